/*
 * Shows a list of promoted items from a fastjson array, one hot_item row per entry. Each row is
 * filled with the entry's image, title, text, tag and minimum price. A tap on a row opens the
 * entry's route through Utils.jumpTo. The array is held by reference, so the list shows later
 * changes to it only after the adapter is notified.
 */
package com.vellavo.travel.nav.adpter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.vellavo.travel.R;
import com.vellavo.travel.Uitls.Utils;

public class HotRecyclerAdapter extends RecyclerView.Adapter {

    private Context mActvity;
    private JSONArray mlist = new JSONArray();

    public HotRecyclerAdapter(Context activity, JSONArray mlist) {
        this.mActvity = activity;
        // The caller's array replaces the empty default. It must not be null, because getItemCount
        // calls size() on it.
        this.mlist = mlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so that RecyclerView adds the row itself, while the parent still
        // supplies layout params.
        return new HotHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hot_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HotHolder hotHolder = (HotHolder) viewHolder;
        // HotHolder keeps nothing but itemView, so the five child views are looked up again on
        // every bind.
        ImageView titleImage = hotHolder.itemView.findViewById(R.id.titleImage);
        TextView titleView = hotHolder.itemView.findViewById(R.id.activitytile);
        TextView hintView = hotHolder.itemView.findViewById(R.id.activityhint);
        TextView tagtv = hotHolder.itemView.findViewById(R.id.tagtv);
        TextView price = hotHolder.itemView.findViewById(R.id.price);
        JSONObject jsonObject =mlist.getJSONObject(i);
        Log.e("===","===="+jsonObject.toJSONString());
        Glide.with(mActvity).load(jsonObject.getString("advertImgUrl")).into(titleImage);
        titleView.setText(jsonObject.getString("advertName"));
        hintView.setText(jsonObject.getString("textContent"));
        tagtv.setText(jsonObject.getString("tag"));
        price.setText(jsonObject.getString("priceMin"));
        // The route is read at bind time and captured by the listener, so a tap uses the route of
        // the entry most recently bound to this row.
        String routing = jsonObject.getString("route");
        hotHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The context passed to the constructor must be an Activity for this cast to succeed.
            Utils.jumpTo((Activity)mActvity,routing);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    private class HotHolder extends RecyclerView.ViewHolder {
        public HotHolder(View itemView) {
            super(itemView);
        }
    }
}
