/*
 * Builds grid cells for user menu entries from a fastjson array. Like MyGridViewAdapter it reuses
 * convertView through a tagged holder, but it reads menu_name, menu_pic_url and menu_url. Icons
 * come either from a network address or from a mipmap resource named by the entry. A tap opens the
 * entry's route only when Utils.isLogin reports a login; otherwise it calls Utils.toLogin.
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
import com.vellavo.travel.Uitls.Utils;

/**
 * 说明：图标+文字
 */
public class UserGridViewAdapter extends BaseAdapter {
    private int iconWith = 99;
    private int iconHeigth = 99;
    private Context context;
    private JSONArray mList;


    public UserGridViewAdapter(Context context, int iconWith, int iconHeigth, JSONArray mlist) {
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
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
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
        // Both sizes are the constructor's pixel values, and they are applied again on every call
        // so recycled cells keep them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWith, iconHeigth);

        vh.imageView.setLayoutParams(params);
        vh.textView.setText(jsono.getString("menu_name")); //设置文本


        // menu_pic_url must be present, because contains is called on it below.
        String url = jsono.getString("menu_pic_url");

        String route = jsono.getString("menu_url");
        //加载图片，这里使用Glide
        if (!url.contains("http")) {
            // A value without "http" is treated as a mipmap name in com.vellavo.travel, e.g.
            // "ic_menu" loads R.mipmap.ic_menu; an unknown name gives id 0.
            int uiicon = context.getResources().getIdentifier(url, "mipmap", "com.vellavo.travel");
            Glide.with(context).load(uiicon).into(vh.imageView);
        } else {
            //HTTP网络图片
            Glide.with(context).load(url).into(vh.imageView);
        }

        // The login check runs on every tap rather than at bind time, so a user who logs in later
        // gets the jump without the grid being rebuilt.
        vh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isLogin(context)) {
                    Utils.jumpTo(context, route);
                } else {
                    Utils.toLogin();
                }

            }
        });
        return view;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}
