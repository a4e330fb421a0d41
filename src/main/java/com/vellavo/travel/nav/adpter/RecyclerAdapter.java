/*
 * Lists flight and recommendation entries from a fastjson array using two row types.
 * getItemViewType gives type 0 when an entry's childs array is non-empty and 1 otherwise.
 * onCreateViewHolder inflates plane_item or recommd_item for that type. onBindViewHolder fills a
 * plane row with one child view per child entry, or fills a recommendation row with an image,
 * title, text and price. Only recommendation rows respond to taps.
 */
package com.vellavo.travel.nav.adpter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.vellavo.travel.R;
import com.vellavo.travel.Uitls.Utils;

/**
 * 机票
 */

public class RecyclerAdapter extends RecyclerView.Adapter {

    private Context mActvity;
    private JSONArray mlist = new JSONArray();

    public RecyclerAdapter(Context activity, JSONArray mList) {
        this.mActvity = activity;
        this.mlist = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Here i is the view type from getItemViewType, not a position, and any value other than 0
        // builds a recommendation holder.
        if (i == 0) {
            //带子项的机票布局
            return new planeHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.plane_item, viewGroup, false));
        } else {
            //推荐布局
            return new recommdHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommd_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == 0) {
            planeHolder holder = (planeHolder) viewHolder;
            LinearLayout planeLinear = holder.itemView.findViewById(R.id.planelinear);
            // A recycled plane row still holds the child views of its previous entry, so they are
            // removed before the current childs are added.
            planeLinear.removeAllViews();
            // Every entry must carry a childs array, because both getItemViewType and this bind
            // call methods on it.
            JSONArray mArray = mlist.getJSONObject(i).getJSONArray("childs");
            for (int j = 0; j < mArray.size(); j++) {
                JSONObject jsonObject = mArray.getJSONObject(j);
                // The view is inflated with no parent, so the layout_ attributes on
                // plane_item_item's root are not applied when it is added to planeLinear.
                View view =LayoutInflater.from(mActvity).inflate(R.layout.plane_item_item, null, false);
                TextView startStation = view.findViewById(R.id.startStation);
                TextView stopStation = view.findViewById(R.id.stopStation);
                TextView planePrice = view.findViewById(R.id.planePrice);
                // advertName is split on "-": for example "A-B" shows A as the start and B as the
                // stop. The name needs at least one "-" for index 1 to exist.
                startStation.setText(jsonObject.getString("advertName").split("-")[0]);
                stopStation.setText(jsonObject.getString("advertName").split("-")[1]);
                // The suffix 起 is appended to the minimum price, so a priceMin of 599 shows as
                // 599起.
                planePrice.setText(jsonObject.getString("priceMin") + "起");
                planeLinear.addView(view);
            }

        } else {
            JSONObject jsObject = mlist.getJSONObject(i);
            recommdHolder recommdHolder = (RecyclerAdapter.recommdHolder) viewHolder;
            ImageView titleImg = recommdHolder.itemView.findViewById(R.id.titleImg);
            TextView titleTex = recommdHolder.itemView.findViewById(R.id.titleTex);
            TextView placeTv = recommdHolder.itemView.findViewById(R.id.placeTv);
            TextView price = recommdHolder.itemView.findViewById(R.id.price);
            Glide.with(mActvity).load(jsObject.getString("advertImgUrl")).into(titleImg);
            titleTex.setText(jsObject.getString("advertName"));
            placeTv.setText(jsObject.getString("textContent"));
            price.setText(jsObject.getString("priceMin") + "起");
            recommdHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike in HotRecyclerAdapter, the route is read at tap time from the
                    // captured entry. The cast requires the constructor's context to be an
                    // Activity.
                    String  routing=jsObject.getString("route");
                    Utils.jumpTo((Activity) mActvity,routing);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView calls this for each position before creating or binding, so an entry whose
        // childs become empty or non-empty switches layout once the adapter is notified.
        if (mlist.getJSONObject(position).getJSONArray("childs").size()>0) {
            //有子项的条目使用机票布局
            return 0;
        }
        return 1;
    }

    private class planeHolder extends RecyclerView.ViewHolder {
        public planeHolder(View itemView) {
            super(itemView);
        }
    }

    private class recommdHolder extends RecyclerView.ViewHolder {
        public recommdHolder(View itemView) {
            super(itemView);
        }
    }
}
