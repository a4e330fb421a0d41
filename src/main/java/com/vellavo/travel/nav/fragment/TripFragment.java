/*
 * Builds the trip tab: three service entries, an add-trip label, and a two-column staggered grid
 * of recommended items. The items are taken from an advert list passed to the constructor as JSON
 * text. onCreateView inflates the layout, fills the grid from that text and binds the four click
 * targets to this fragment's onClick. onResume then sets the add-trip label according to login
 * state.
 */
package com.vellavo.travel.nav.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellavo.travel.R;
import com.vellavo.travel.Uitls.Utils;
import com.vellavo.travel.nav.adpter.RecyclerAdapter;

public class TripFragment extends Fragment implements View.OnClickListener{

    private View contentView;

    //飞机标题
    private LinearLayout planeLL;

    //火车标题
    private LinearLayout busLL;

    //汽车标题
    private LinearLayout hotelLL;

    private TextView addTrip;

    /**
     * JSON array text. Only the element at index 4 is read, through its advertInfos array.
     */
    private String mAdList;

    public TripFragment(String adList) {
        mAdList = adList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base method returns null, so the layout is inflated on each call.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_trip, container, false);

        }
        // init needs only contentView, so it can run before setView binds the listeners.
        init();
        setView();


        return contentView;
    }

    private void setView() {
        planeLL = (LinearLayout) contentView.findViewById(R.id.planeLL);

        busLL = (LinearLayout) contentView.findViewById(R.id.busLL);

        hotelLL = (LinearLayout) contentView.findViewById(R.id.hotelLL);

        addTrip = (TextView) contentView.findViewById(R.id.addTrip);


        planeLL.setOnClickListener(this);
        busLL.setOnClickListener(this);
        hotelLL.setOnClickListener(this);
        addTrip.setOnClickListener(this);
    }



    private void init() {
        JSONArray jsonArray = JSONArray.parseArray(mAdList);
        // Index 4 exists only when there are at least five elements. With four or fewer, no
        // adapter is set and the grid stays empty.
        if (jsonArray.size() > 4){
            recommend(jsonArray.getJSONObject(4));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume follows onCreateView, so setView has already bound addTrip.
        if (Utils.isLogin(getActivity())) {
            addTrip.setText("立即添加行程");
        }else {
            addTrip.setText("你还未登陆");
        }
    }

    private void recommend(JSONObject json){
        JSONArray jsonArray = json.getJSONArray("advertInfos");
        // If advertInfos is missing or empty, the grid is left without an adapter.
        if (jsonArray != null && jsonArray.size() != 0) {
            Log.e(IndexFragment.class.getName(), "行程精品推荐数据" + jsonArray.toJSONString());

            RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
            // Two columns that fill vertically, with item heights taken from each item.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            RecyclerAdapter myRecyclerAdapter = new RecyclerAdapter(getActivity(), jsonArray);
            recyclerView.setAdapter(myRecyclerAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves all four targets and picks the route from the view id.
        switch (view.getId()) {
            case R.id.planeLL:
                //跳转飞机到界面
                Utils.jumpTo(getActivity(), "app#1000000000000001#flight/pages/FlightMain/index");
                break;
            case R.id.busLL:
                //跳转火车到界面
                Utils.jumpTo(getActivity(), "app#1000000000000002#train/pages/index/index");
                break;
            case R.id.hotelLL:
                //跳转汽车到界面
                Utils.jumpTo(getActivity(), "app#1000000000000003#gas/pages/index/index");
                break;

            case R.id.addTrip:
                // When logged in, the add-trip label opens the same route as the plane entry.
                // Otherwise it sends the user to login.
                if (Utils.isLogin(getActivity())) {
                    //跳转到添加行程界面
                    Utils.jumpTo(getActivity(), "app#1000000000000001#flight/pages/FlightMain/index");
                } else {
                    //跳转登录界面
                    Utils.toLogin();
                }


            default:
                break;
        }
    }


}
