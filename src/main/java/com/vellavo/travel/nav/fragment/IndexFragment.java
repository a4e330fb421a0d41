/*
 * Builds a home screen from two JSON array strings given to the constructor. The ad list is read
 * by position: slot 0 feeds a banner carousel, slot 1 a row of image tiles, slot 2 one wide image,
 * slot 3 a sideways activity strip, and slot 4 and later feed a two-column recommendation grid
 * that the tabs switch between. The menu list fills a five-column icon grid. onCreateView inflates
 * the layout and then calls init, recommendHint and getLocation in that order. Once location
 * permission is granted, a listener writes the city into the title text, and onDestroyView
 * unregisters that listener.
 */
package com.vellavo.travel.nav.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.basic.banner.BannerView;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.bumptech.glide.Glide;
import com.vellavo.travel.R;
import com.vellavo.travel.Uitls.DeviceUtils;
import com.vellavo.travel.Uitls.ScreenUtil;
import com.vellavo.travel.Uitls.Utils;
import com.vellavo.travel.nav.adpter.HotRecyclerAdapter;
import com.vellavo.travel.nav.adpter.MenuRecyclerAdapter;
import com.vellavo.travel.nav.adpter.RecyclerAdapter;
import com.vellavo.travel.permission.AndPermission;
import com.vellavo.travel.permission.PermissionListener;
import com.vellavo.travel.permission.Rationale;
import com.vellavo.travel.permission.RationaleListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.weex.WXEnvironment;

public class IndexFragment extends Fragment implements View.OnClickListener {
    /**
     * Root of the inflated layout. menuView, hotActivity, recommend and recommendHint look up
     * their RecyclerViews and tabs through it, so it must be assigned before any of them runs.
     */
    private View contentView;
    private TextView location;
    private LinearLayout banner_container, menu_container, other_container;
    /**
     * The ad list parsed by init. recommendHint and the tab listener index into it by slot number,
     * so init must run before recommendHint.
     */
    private JSONArray mJsonArray;
    private String[] permissions = {
            // 定位权限（模糊和高精度定位）
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    };
    private ImageView message;//分享按钮
    /**
     * Raw JSON text for the ad slots. It is parsed only in init, so each call to onCreateView
     * parses it again.
     */
    private String mAdList;
    /**
     * Raw JSON text for the menu entries, parsed in init and passed unchanged to the menu adapter.
     */
    private String mMenuList;
    /**
     * Set inside the permission grant callback, so that onDestroyView can pass the same listener
     * object to removeUpdates.
     */
    private LBSLocationListener locationListener;
    /**
     * Only stores the two strings; nothing is parsed or drawn until the view is created.
     */
    public IndexFragment(String mAdList, String mMenuList){
        this.mAdList =mAdList;
        this.mMenuList =mMenuList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment implementation returns no view, so in practice the layout is inflated
        // on the next lines; the null check keeps any view a superclass does supply.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_index, container, false);
        }
        location = (TextView) contentView.findViewById(R.id.location);
        location.setOnClickListener(this);
        banner_container = (LinearLayout) contentView.findViewById(R.id.banner_container);

        menu_container = (LinearLayout) contentView.findViewById(R.id.menu_container);
        other_container = (LinearLayout) contentView.findViewById(R.id.other_container);
        message = (ImageView) contentView.findViewById(R.id.message);
        // ---获取状态栏高度----
        int navHeight = ScreenUtil.getStateBar(getActivity());
        RelativeLayout titleRl = (RelativeLayout) contentView.findViewById(R.id.titleRl);
        titleRl.setPadding(0, navHeight, 0, 0);//导航栏和手机的状态栏重合的处理
        message.setOnClickListener(this);
        // Order matters here: init draws the content and sets mJsonArray, recommendHint reads
        // mJsonArray to hide tabs, and getLocation starts the permission request last.
        init();
        recommendHint();
        getLocation();
        return contentView;
    }

    /**
     * Each slot is drawn only when the array is long enough to reach it. For example, a 3-entry
     * list draws the banner, the tiles and the single image, and skips the activity strip and the
     * recommendations. Slots 1 and 2 both append to other_container, so the tile row appears above
     * the single image.
     */
    private void init() {
        // An empty list "[]" gives size 0, so every slot is skipped, but the menu grid below is
        // still built.
        mJsonArray = JSONArray.parseArray(mAdList);
        Log.e("IndexFrgment", "===============" + mJsonArray.toJSONString());
        if (mJsonArray.size() > 0) {
            //轮播图数据
            bannerView(mJsonArray.getJSONObject(0));
        }
        if (mJsonArray.size() > 1) {
            //三张图片数据
            menu3View(mJsonArray.getJSONObject(1));
        }
        if (mJsonArray.size() > 2) {
            //单独一张图片数据
            adSingle(mJsonArray.getJSONObject(2));
        }
        if (mJsonArray.size() > 3) {
            //近期活动 推荐视图图片数据
            hotActivity(mJsonArray.getJSONObject(3));
        }
        if (mJsonArray.size() > 4) {
            //精品推荐数据
            recommend(mJsonArray.getJSONObject(4));
        }
        //初始化菜单数据
        menuView(JSONArray.parseArray(mMenuList));
    }

    /**
     * In every slot, the entries sit under the key advertInfos, and each entry has an advertImgUrl
     * and a route. A missing or empty array returns before anything is added to the screen.
     */
    private void bannerView(JSONObject json) {
        final JSONArray jsonArray = json.getJSONArray("advertInfos");
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }
        Log.e(IndexFragment.class.getName(), "轮播图数据" + jsonArray.toJSONString());
        final BannerView bannerView = new BannerView(getActivity(), 4000L);
        // Width and height come from the dp_350 and dp_175 dimension resources, converted to
        // pixels and truncated to int.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.dp_350),
                (int) getResources().getDimension(R.dimen.dp_175));
        bannerView.setLayoutParams(layoutParams);
        banner_container.addView(bannerView);
        // One empty item per entry gives the adapter its page count; the page content itself is
        // built from jsonArray by position in getView.
        List<BannerView.BannerItem> realDatas = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            realDatas.add(new BannerView.BannerItem());
        }

        BannerView.BaseBannerPagerAdapter pagerAdapter = new BannerView.BaseBannerPagerAdapter(bannerView, realDatas) {
            @Override
            public View getView(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(IndexFragment.this.getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                Glide.with(IndexFragment.this.getActivity()).load(jsonObject.getString("advertImgUrl")).into(imageView);
                container.addView(imageView);
                return imageView;
            }
        };

        // 图片被点击
        pagerAdapter.setItemClickListener(new BannerView.BannerItemClickListener() {

            @Override
            public void onBannerAdClick(View v, int position) {
                // The click position indexes the same jsonArray the pages were drawn from, so
                // tapping page 2 opens the route of entry 2.
                String routing = jsonArray.getJSONObject(position).getString("route");
                Utils.jumpTo(IndexFragment.this.getActivity(), routing);
            }
        });
        bannerView.setAdapter(pagerAdapter);

    }

    /**
     * Shows the menu entries in a vertical staggered grid with five columns, so ten entries form
     * two rows of five. The parsed menu array goes to the adapter as it is.
     */
    private void menuView(JSONArray menuJson) {
        RecyclerView menuRV = (RecyclerView) contentView.findViewById(R.id.MenuRecyclerView);
        //创建并设置LayoutManager
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        final int width = DeviceUtils.getWidth(getActivity());
        final float dp_50 = getResources().getDimension(R.dimen.dp_50);
        // Splits the width left over after five dp_50 cells into ten gaps, one on each side of
        // every cell. The cast is applied before the division, so the division is integer and
        // truncates: a width of 1080 px with dp_50 = 150 px gives (1080 - 750) / 10 = 33.
        int space = (int) (width - dp_50 * 5) / 10;
        Log.e("============", "宽度" + width + "=菜单宽度" + dp_50 + "空间" + space);
        menuRV.setLayoutManager(staggeredGridLayoutManager);

        MenuRecyclerAdapter adapter = new MenuRecyclerAdapter(getActivity(), menuJson);
        menuRV.setAdapter(adapter);
    }

    /**
     * Adds a five-column GridView to menu_container; no adapter is set on it in this method.
     */
    private void menu2View() {
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(5);
        gridView.setColumnWidth(10);
        menu_container.addView(gridView);

    }

    /**
     * Builds one horizontal row with one image per entry. Each image has a dp_106 by dp_70 base
     * size, a weight of 1 and 10 px margins, and tapping it opens that entry's route. The row is
     * then appended to other_container.
     */
    private void menu3View(JSONObject json) {
        JSONArray jsonArray = json.getJSONArray("advertInfos");
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }
        Log.e(IndexFragment.class.getName(), "三个图片菜单数据" + jsonArray.toJSONString());
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.dp_106),
                (int) getResources().getDimension(R.dimen.dp_70), 1);
        // A single LayoutParams object is shared by every image in the row, so any change to it
        // reaches all of them.
        layoutParams.setMargins(10, 10, 10, 10);
        for (int i = 0; i < jsonArray.size(); i++) {
            ImageView view = new ImageView(getActivity());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            Glide.with(getActivity()).load(jsonObject.getString("advertImgUrl")).into(view);
            view.setLayoutParams(layoutParams);
            linearLayout.addView(view);
            // The route is copied into a final local so that each click listener keeps the route
            // of its own entry rather than the last one in the loop.
            final String routing = jsonObject.getString("route");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.jumpTo(getActivity(), routing);
                }
            });
        }
        other_container.addView(linearLayout);
    }

    /**
     * Shows only the first entry of the slot, as a dp_360 by dp_95 image with a 5 px top margin;
     * any further entries are not displayed.
     */
    private void adSingle(JSONObject json) {
        JSONArray jsonArray = json.getJSONArray("advertInfos");
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }
        Log.e(IndexFragment.class.getName(), "单张广告数据" + jsonArray.toJSONString());
        ImageView imageView = new ImageView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.dp_360),
                (int) getResources().getDimension(R.dimen.dp_95));
        layoutParams.topMargin = 5;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(getActivity()).load(((JSONObject) jsonArray.get(0)).getString("advertImgUrl")).into(imageView);
        other_container.addView(imageView);
        final String routing = ((JSONObject) jsonArray.get(0)).getString("route");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.jumpTo(getActivity(), routing);
            }
        });
    }

    /**
     * 近期活动数据
     */
    private void hotActivity(JSONObject json) {
        JSONArray jsonArray = json.getJSONArray("advertInfos");
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }
        Log.e(IndexFragment.class.getName(), "近期活动数据" + jsonArray.toJSONString());
        // The HORIZONTAL orientation with a span of 2 gives two rows that scroll sideways. Entries
        // fill the rows in pairs, so six entries make three columns.
        RecyclerView hotView = (RecyclerView) contentView.findViewById(R.id.HotView);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        hotView.setLayoutManager(staggeredGridLayoutManager);
        HotRecyclerAdapter adapter = new HotRecyclerAdapter(getActivity(), jsonArray);
        hotView.setAdapter(adapter);
    }

    private void recommendHint() {
        RadioGroup radgroup = (RadioGroup) contentView.findViewById(R.id.mradiogroup);
        final RadioButton recommond = (RadioButton) contentView.findViewById(R.id.recommond);
        // Slots 4 to 7 of the ad list feed the four tabs in order: recommend, near, food, scenic.
        // Nothing is drawn here: slot 4, drawn by init, stays on screen under the checked
        // recommend tab. Tabs without a slot are made INVISIBLE, which keeps their place in the row.
        if (mJsonArray.size() <= 4) {
            recommond.setVisibility(View.INVISIBLE);
        }
        final RadioButton near = (RadioButton) contentView.findViewById(R.id.near);
        if (mJsonArray.size() <= 5) {
            near.setVisibility(View.INVISIBLE);
        }
        final RadioButton food = (RadioButton) contentView.findViewById(R.id.food);
        if (mJsonArray.size() <= 6) {
            food.setVisibility(View.INVISIBLE);
        }
        final RadioButton scenic = (RadioButton) contentView.findViewById(R.id.scenic);
        if (mJsonArray.size() <= 7) {
            scenic.setVisibility(View.INVISIBLE);
        }

        // A tab press sets the chosen label to size 18 and the other three to 14, then redraws the
        // shared recommendation grid from that tab's slot. If the slot is missing, the tab shows a
        // toast instead and the grid keeps its previous content.
        radgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.recommond:
                        //动态修改字体大小
                        recommond.setTextSize(18);
                        near.setTextSize(14);
                        food.setTextSize(14);
                        scenic.setTextSize(14);
                        recommend(mJsonArray.getJSONObject(4));
                        break;
                    case R.id.near:
                        // This uses the same threshold as the visibility check above: the near tab
                        // needs at least 6 slots, so that index 5 exists.
                        if (mJsonArray.size() > 5) {
                            recommond.setTextSize(14);
                            near.setTextSize(18);
                            food.setTextSize(14);
                            scenic.setTextSize(14);
                            recommend(mJsonArray.getJSONObject(5));
                        } else {
                            Toast.makeText(getActivity(), "无可用信息", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.food:
                        if (mJsonArray.size() > 6) {
                            recommond.setTextSize(14);
                            near.setTextSize(14);
                            food.setTextSize(18);
                            scenic.setTextSize(14);
                            recommend(mJsonArray.getJSONObject(6));
                        } else {
                            Toast.makeText(getActivity(), "无可用信息", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.scenic:
                        if (mJsonArray.size() > 7) {
                            recommond.setTextSize(14);
                            near.setTextSize(14);
                            food.setTextSize(14);
                            scenic.setTextSize(18);
                            recommend(mJsonArray.getJSONObject(7));
                        } else {
                            Toast.makeText(getActivity(), "无可用信息", Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * init calls this for slot 4, and each tab change calls it again for that tab's slot. Every
     * call installs a new layout manager and a new adapter on the same RecyclerView, replacing
     * whatever the previous tab showed. An empty slot returns early and leaves the previous
     * content in place.
     */
    private void recommend(JSONObject json) {
        JSONArray jsonArray = json.getJSONArray("advertInfos");
        if (jsonArray == null || jsonArray.size() == 0) {
            return;
        }
        Log.e(IndexFragment.class.getName(), "精品推荐数据" + jsonArray.toJSONString());
        RecyclerView mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);//控制RecyclerView和外层ScrollView的滚动冲突的问题
        // Tells RecyclerView that changes to the adapter's content do not change the view's own
        // size, so it can skip re-laying out its parent.
        mRecyclerView.setHasFixedSize(true);
        RecyclerAdapter adapter = new RecyclerAdapter(getActivity(), jsonArray);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Starts the location permission request with request code 100090. On grant, the city listener
     * is registered. On denial, the settings dialog opens only if some permission was denied
     * permanently. When a rationale is due, the default rationale dialog is shown.
     */
    private void getLocation() {
        // 申请定位权限
        AndPermission.with(getActivity())
                .requestCode(100090)
                .permission(permissions)
                .callback(new PermissionListener() {
                    // The MissingPermission lint warning is suppressed because the location call
                    // below runs only inside the grant callback.
                    @SuppressWarnings("MissingPermission")
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedPermissions) {

                        // The listener is assigned to the field inline so onDestroyView can remove
                        // it. Each location update replaces the title text with the reported city.
                        LBSLocationManagerProxy.getInstance().requestLocationUpdates(getActivity(), locationListener = new LBSLocationListener() {
                            @Override
                            public void onLocationUpdate(LBSLocation loc) {
                                location.setText(loc.getCity());
                            }

                            @Override
                            public void onLocationFailed(int type) {
                                // The failure type is shown as a raw number appended to the toast
                                // text.
                                Toast.makeText(getContext(), "onLocationFailed" + type, Toast.LENGTH_SHORT).show();
                                // 定位失败回调
                                // type为错误类型
                            }
                        });
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // 是否有不再提示并拒绝的权限。
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                            // 用AndPermission默认的提示语。
                            AndPermission.defaultSettingDialog(
                                            WXEnvironment.getApplication()
                                                    .getApplicationContext())
                                    .show();
                        }
                    }
                })
                .rationale(new RationaleListener() {

                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // 用默认的提示语。
                        AndPermission.rationaleDialog(
                                getActivity(), rationale)
                                .show();
                    }
                })
                .start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A location request that has not answered yet no longer reaches this view.
        LBSLocationManagerProxy.getInstance().removeUpdates(getActivity(), locationListener);
    }

    /**
     * Only the message icon is handled here. The location text also uses this listener, but its
     * clicks match no branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.message) {
            UMWeb web = new UMWeb("http://baidu.com.cn");
            web.setTitle("描述");//标题
            web.setDescription("描述");//描述

            // The share panel offers three platforms and shares plain text; the outcome is
            // reported through umShareListener.
            new ShareAction(getActivity()).withText("我是内容")
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.ALIPAY)
                    .setCallback(umShareListener)
                    .open();

        }
    }

    /**
     * Callbacks for the share panel. Every callback logs the event, and onResult also shows a
     * success toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享将要开始的回调
            //platform为平台类型
            Log.d("tag", "onStart: "+platform);
        }
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("tag", "onResult: "+platform );
            Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_SHORT).show();

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("tag", "onError: "+t.toString() );
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("tag", "onCancel: "+platform);
        }
    };

    /**
     * Checks whether the WEIXIN client is installed and logs the result. It then turns on
     * authorization before user-info requests and asks for the platform profile, with the outcome
     * delivered to authListener.
     */
    private void weixin() {
        /**
         * 判断是否安装微信
         */
        UMShareAPI api = UMShareAPI.get(getActivity());
        boolean wxInstall = api.isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
        Log.e("====", "是否安装微信" + wxInstall);
        /**
         * 获取微信用户信息前需要授权
         */
        UMShareConfig umShareConfig = new UMShareConfig();
        umShareConfig.isNeedAuthOnGetUserInfo(true);
        // The config is applied before getPlatformInfo so that the request below runs with
        // authorization switched on.
        UMShareAPI.get(getActivity()).setShareConfig(umShareConfig);
        api.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * Authorization callbacks for the profile request in weixin. onComplete logs the returned map,
     * onError logs and prints the stack trace, and onCancel does nothing.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("微信授权onStart", "share_media" + share_media + "===");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e("微信授权onComplete", "share_media" + share_media + "===" + map.toString());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.e("微信授权onError", "share_media" + share_media + "===");
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the share SDK, so share and authorization flows that
        // return through another screen can reach their listeners.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
