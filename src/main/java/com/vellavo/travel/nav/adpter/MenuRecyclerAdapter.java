/*
 * Binds a fastjson array of menu entries to grid_item rows. Each row shows the entry's name and an
 * icon loaded from icoUrl. The icon size depends on the position, and only the icon, not the whole
 * row, opens the entry's routing through Utils.jumpTo.
 */
package com.vellavo.travel.nav.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.vellavo.travel.R;
import com.vellavo.travel.Uitls.Utils;

public class MenuRecyclerAdapter extends RecyclerView.Adapter {

    private Context mActvity;
    private JSONArray mlist = new JSONArray();

    public MenuRecyclerAdapter(Context activity, JSONArray mlist) {
        this.mActvity = activity;
        this.mlist = mlist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated with the adapter's own context rather than the parent's.
        // attachToRoot is false so that RecyclerView attaches it.
        return new MenuHolder(LayoutInflater.from(mActvity).inflate(R.layout.grid_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MenuHolder menuHolder = (MenuHolder) viewHolder;
        ImageView iconView = menuHolder.itemView.findViewById(R.id.iv_gridView_item);
        // Positions 5 and later get a dp_30 square icon; the first five get grid_item's dp_36 back,
        // as a recycled view may carry dp_30. getDimension returns pixels and the cast truncates,
        // e.g. 30dp at density 2.75 is 82.5, giving 82.
        int iconSize = (int) mActvity.getResources().getDimension(i > 4 ? R.dimen.dp_30 : R.dimen.dp_36);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView title = menuHolder.itemView.findViewById(R.id.tv_gridView_item);
        // Each entry is read by the keys name, icoUrl and routing, and a missing key gives null
        // from getString.
        title.setText(mlist.getJSONObject(i).getString("name"));
        Glide.with(mActvity).load(mlist.getJSONObject(i).getString("icoUrl")).into(iconView);
        String routing =mlist.getJSONObject(i).getString("routing");
        // Taps on the title do nothing. The captured routing belongs to the entry most recently
        // bound to this row.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Utils.jumpTo(mActvity,routing);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    private class MenuHolder extends RecyclerView.ViewHolder {
        public MenuHolder(View itemView) {
            super(itemView);
        }
    }
}
