/*
 * BaseAdapter for a grid of icon-plus-name cells built from a fastjson array, with every icon
 * sized to the width and height given at construction. getView reuses convertView and a holder
 * stored in its tag, so the two child views are looked up only once for each inflated cell.
 */
package com.vellavo.travel.nav.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.vellavo.travel.R;

/**
 * 说明：图标+文字
 */
public class MyGridViewAdapter extends BaseAdapter {
    /**
     * The only constructor overwrites both defaults. Its arguments go straight into LayoutParams,
     * so they are pixel values.
     */
    private int iconWith = 99;
    private int iconHeigth = 99;
    private Context context;
    private JSONArray mList;


    public MyGridViewAdapter(Context context, int iconWith, int iconHeigth, JSONArray mlist) {
        this.context = context;
        this.iconWith = iconWith;
        this.iconHeigth = iconHeigth;
        this.mList = mlist;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // This returns the position itself rather than the JSON entry, so callers that want the
        // data must read the array.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A null view means the grid has no cell to recycle, so one is inflated and its holder is
        // attached as the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.grid_item, viewGroup, false);
            vh = new ViewHolder();
            vh.imageView = (ImageView) view.findViewById(R.id.iv_gridView_item); // 初始化图片
            vh.textView = (TextView) view.findViewById(R.id.tv_gridView_item); // 初始化文本

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        JSONObject jsono = mList.getJSONObject(i);
        // The layout params are rebuilt on every call, so a recycled cell always gets the
        // configured size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWith, iconHeigth);

        vh.imageView.setLayoutParams(params);
        vh.textView.setText(jsono.getString("name")); //设置文本

        Glide.with(context).load(jsono.getString("icoUrl")).into(vh.imageView);
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
