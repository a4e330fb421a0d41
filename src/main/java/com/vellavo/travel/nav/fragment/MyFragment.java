/*
 * Builds the user profile tab: a logged-out panel, or a logged-in panel with avatar, name, level,
 * points and coupon count, plus grids of order shortcuts, wallet entries and tools. onCreateView
 * inflates the layout and binds views, fixed grids and click handlers. onResume then calls init,
 * which reads login state and user info through Utils and, when logged in, fills the header and
 * starts three requests. Each request callback packs its response string into a Message with its
 * own what code (200 tools, 201 points, 202 coupons) and sends it to uiHandler, which parses the
 * JSON and updates the matching view.
 */
package com.vellavo.travel.nav.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vellavo.travel.R;
import com.vellavo.travel.Uitls.Utils;
import com.vellavo.travel.Uitls.http.OkHttpUtils;
import com.vellavo.travel.nav.adpter.UserGridViewAdapter;

public class MyFragment extends Fragment {

    private View contentView;

    private RelativeLayout unlogin;

    private RelativeLayout login_rl;

    private ImageView userImage;

    private TextView username;

    private TextView level_name;

    private TextView gouliang;

    private TextView coupon;

    private TextView trace;

    private TextView signtv;

    /**
     * Cached by init on every resume. member()'s click handler reads this cached value, whereas
     * the sign-in label checks Utils.isLogin again at click time.
     */
    private boolean islogin;

    /**
     * Reloaded on every resume. Its uid goes into all three requests, and headImgUrl, nickname and
     * identityName fill the header.
     */
    private JSONObject userInfo;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fragment's default onCreateView returns null, so the branch below inflates the layout
        // and runs the binding methods.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // login() must run here, before onResume calls init, because init writes to the views
            // that login() looks up. Passing false leaves attaching the view to the fragment
            // manager.
            contentView = inflater.inflate(R.layout.activity_my, container, false);

            //填充各控件的数据
            login();
            title();
            fastMenu();
            myWallet();
            member();

        }

        return contentView;
    }




    public void init(){

        // Both values are read again on every resume, so a login state changed elsewhere shows
        // when the tab becomes visible again.
        islogin = Utils.isLogin(getActivity());
        userInfo = Utils.getUserInfo(getActivity());

        if (!islogin) {
            // INVISIBLE rather than GONE keeps both panels' space in the layout, so swapping them
            // does not shift the views around them.
            unlogin.setVisibility(View.VISIBLE);
            login_rl.setVisibility(View.INVISIBLE);
        } else {
            unlogin.setVisibility(View.INVISIBLE);
            login_rl.setVisibility(View.VISIBLE);
            // getDimension returns pixels as a float, and the cast truncates it. The result is the
            // corner radius used for the avatar.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_70)));
            Glide.with(this).load(userInfo.getString("headImgUrl")).apply
                    (requestOptions).into(userImage);
            username.setText(userInfo.getString("nickname"));

            level_name.setText(userInfo.getString("identityName"));


            Log.e("======================", userInfo.toJSONString());

            // The three requests run independently. Their answers may arrive in any order, and
            // each one updates only its own view through uiHandler.
            getUserMenu();     //获取工具

            getCoupon();       //获取优惠券

            getGoFood();       //获取狗粮积分
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreateView, so every view that init touches is already bound.
        init();

    }

    private void login() {
        TextView login = (TextView) contentView.findViewById(R.id.login);

        unlogin = contentView.findViewById(R.id.unlogin);
        login_rl = contentView.findViewById(R.id.login_rl);

        userImage = contentView.findViewById(R.id.userImage);

        username = contentView.findViewById(R.id.username);

        // A tap on the avatar opens the profile edit route.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.jumpTo(getActivity(), "app#1000000000000100#personal/pages/edit-data/index ");
            }
        });


        level_name = (TextView) contentView.findViewById(R.id.level_name);
        gouliang = (TextView) contentView.findViewById(R.id.gouliang);
        coupon = (TextView) contentView.findViewById(R.id.coupon);
        trace = (TextView) contentView.findViewById(R.id.trace);

        // A tap on the points figure opens the sign-in detail route, and a tap on the coupon count
        // opens the coupon route.
        gouliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.jumpTo(getActivity(), "app#1000000000000100#personal/pages/signin-detailed/index");
            }
        });

        coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.jumpTo(getActivity(), "app#1000000000000100#personal/pages/coupon/index");
            }
        });

        //点击跳转登录界面
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.toLogin();
            }
        });


    }

    private void title() {
        // Unlike the member entry, this listener checks login state when tapped rather than
        // reading islogin.
        signtv = (TextView) contentView.findViewById(R.id.qiandaotv);
        signtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isLogin(getActivity())) {
                    Utils.jumpTo(getActivity(), "app#1000000000000100#personal/pages/mine-signin/index\n");
                } else {
                    //跳转登录界面
                    Utils.toLogin();
                }
            }
        });
    }

    //获取工具列表
    private void getUserMenu(){
        JSONObject params = new JSONObject();
        // The request body is the JSON {"user_id": uid, "type": "0"}, passed as a string with the
        // path to OkHttpUtils.getBody.
        params.put("user_id", userInfo.getString("uid"));
        params.put("type", "0");
        OkHttpUtils.getBody(getActivity(), "/User/Normal/GetUserMenuInfo?reqData=", params.toJSONString(), new OkHttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The response text travels in the Bundle under "result". The code 200 selects the
                // tools branch of uiHandler.
                Message message = uiHandler.obtainMessage();
                message.what = 200;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                message.setData(bundle);
                uiHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    //根据接口返回数据渲染数据
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String result = msg.getData().getString("result");
            switch (msg.what){
                case 200:
                    // The user may have left before the answer came; myTools needs the context.
                    if (!isAdded()) {
                        break;
                    }
                    Log.e(MyFragment.class.getName(), "我的工具数据" + result);
                    // Expects a JSON array of menu objects shaped like those that fastMenu builds.
                    JSONArray tools = JSONArray.parseArray(result);
                    myTools(tools);
                    break;
                case 201:
                    Log.e(MyFragment.class.getName(), "我的狗粮数据" + result);
                    // Expects an object with a points field and shows its text unchanged.
                    String gouFood = JSONObject.parseObject(result).getString("points");
                    gouliang.setText(gouFood);
                    break;
                case 202:
                    JSONObject couponJson = JSONObject.parseObject(result);
                    // For example, {"total":"3"} shows 3, while a response with no total, or an
                    // empty one, shows 0 because TextUtils.isEmpty also accepts null.
                    String couponlength = couponJson.getString("total");
                    if (TextUtils.isEmpty(couponlength)){
                        coupon.setText("0");
                    }else {
                        coupon.setText(couponlength);
                    }

                    break;


            }
        }
    };


    /**
     * 快捷入口 手动填充
     */
    public void fastMenu(){

        // Four fixed entries, each with menu_name, menu_pic_url and menu_url. With four columns
        // they fill one row. Only the pageType value differs between the routes, and it is empty
        // for the first entry.
        JSONArray fastmenus = JSONArray.parseArray("[{\"menu_name\":\"全部订单\",\"menu_pic_url\":\"allorders\",\"menu_url\":\"app#1000000000000100#personal/pages/my-order-list/index?pageType=\"}, " +
                "{\"menu_name\":\"待支付\",\"menu_pic_url\":\"daizhifu\",\"menu_url\":\"app#1000000000000100#personal/pages/my-order-list/index?pageType=UNPAY\"}," +
                "{\"menu_name\":\"待出行\",\"menu_pic_url\":\"daichuxing\",\"menu_url\":\"app#1000000000000100#personal/pages/my-order-list/index?pageType=NOUSE\"}," +
                "{\"menu_name\":\"退款单\",\"menu_pic_url\":\"tuikuandan\",\"menu_url\":\"app#1000000000000100#personal/pages/my-order-list/index?pageType=REFUND\"}]");
        GridView mymenu = (GridView) contentView.findViewById(R.id.mymenu);

        mymenu.setNumColumns(4);//设置列数
        mymenu.setColumnWidth(10);//设置列宽

        // Both size arguments are the same dimension converted to whole pixels, and the adapter
        // receives them with the entries.
        UserGridViewAdapter userGridViewAdapter = new UserGridViewAdapter(getActivity(),
                (int) getResources().getDimension(R.dimen.dp_36), (int)
                getResources().getDimension(R.dimen.dp_36), fastmenus);
        mymenu.setAdapter(userGridViewAdapter);

    }

    /**
     * 我的钱包
     */
    public void myWallet(){

        // Five fixed entries laid out in five columns, so they also fill a single row.
        JSONArray myWallet = JSONArray.parseArray("[{\"menu_name\":\"首页\",\"menu_pic_url\":\"myindex\",\"menu_url\":\"allOrder#www\"}, " +
                "{\"menu_name\":\"提现管理\",\"menu_pic_url\":\"tixianmag\",\"menu_url\":\"allOrder#www\"}," +
                "{\"menu_name\":\"银行卡\",\"menu_pic_url\":\"bankcard\",\"menu_url\":\"allOrder#www\"}," +
                "{\"menu_name\":\"交易记录\",\"menu_pic_url\":\"shouyitongji\",\"menu_url\":\"allOrder#ww\"}," +
                "{\"menu_name\":\"其他\",\"menu_pic_url\":\"others\",\"menu_url\":\"allOrder#www\"},]");

        GridView mywallet = (GridView) contentView.findViewById(R.id.mywallet);

        mywallet.setNumColumns(5);//设置列数
        mywallet.setColumnWidth(10);//设置列宽

        UserGridViewAdapter userGridViewAdapter = new UserGridViewAdapter(getActivity(), (int) getResources().getDimension(R.dimen.dp_36), (int) getResources().getDimension(R.dimen.dp_36), myWallet);
        mywallet.setAdapter(userGridViewAdapter);
    }


    /**
     * tools
     */
    public void myTools(JSONArray mytools){

        // Called on each tools response, so a later response replaces the adapter set by an
        // earlier one.
        GridView mymenu = (GridView) contentView.findViewById(R.id.mytools);

        mymenu.setNumColumns(5);//设置列数
        mymenu.setColumnWidth(10);//设置列宽

        UserGridViewAdapter userGridViewAdapter = new UserGridViewAdapter(getActivity(),
                (int) getResources().getDimension(R.dimen.dp_36),
                (int) getResources().getDimension(R.dimen.dp_36), mytools);
        mymenu.setAdapter(userGridViewAdapter);
    }



    /**
     * VIP会员特权
     */
    private void member() {

        RelativeLayout member = contentView.findViewById(R.id.member);
        member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // islogin is the value cached at the last resume, not a fresh check.
                if (islogin) {
                    //跳转VIP页面
                    Utils.jumpTo(getActivity(), "vip#10000000");

                } else {
                    //跳转登录
                    Utils.toLogin();
                }
            }
        });

    }


    //获取狗粮积分
    private void getGoFood(){
        JSONObject params = new JSONObject();
        // This request body carries only user_id. Its response reaches uiHandler with code 201.
        params.put("user_id", userInfo.getString("uid"));
        OkHttpUtils.getBody(getActivity(), "/Integral/Query/IntegralGroup?reqData=", params.toJSONString(), new OkHttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Message message = uiHandler.obtainMessage();
                message.what = 201;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                message.setData(bundle);
                uiHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }


    //获取优惠券
    private void getCoupon(){
        JSONObject params = new JSONObject();
        // This endpoint's key is userid, without the underscore used by the other two requests.
        // Its response reaches uiHandler with code 202.
        params.put("userid", userInfo.getString("uid"));
        OkHttpUtils.getBody(getActivity(), "/query/coupon/getReceiveCouponsList?reqData=", params.toJSONString(), new OkHttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Message message = uiHandler.obtainMessage();
                message.what = 202;
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                message.setData(bundle);
                uiHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
}
