/*
 * Serves four page actions: setting and getting strings in the "NebulaBiz" preferences, opening a
 * Umeng share panel, and launching another mPaaS app by ID. The get action answers at once; the
 * other three send no bridge result, and share outcomes are only logged by the shared listener.
 * The bridge context from the latest call supplies the Activity for preferences and sharing.
 */
package com.vellavo.travel.Nebula.plugin;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * @description 友盟分享
 */
@SuppressWarnings("unused")
public class ToolsPlugin extends H5SimplePlugin {

    private H5BridgeContext mContext;
    private IWXAPI api;
    private static final String TAG = ToolsPlugin.class.getSimpleName();


    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction("setShareData");        //保存分享数据
        filter.addAction("getShareData");        //获取分享数据
        filter.addAction("shareUM");             //友盟分享
        filter.addAction("openMpaasById");       //打开应用
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext mContext) {
        this.mContext = mContext;
        JSONObject parm = event.getParam();
        // The same "key" names the entry for both setShareData and getShareData.
        String key = parm.getString("key");


        if (event.getAction().equals("setShareData")) {
            String value = parm.getString("value");
            //local保存SharedPreference数据
            APSharedPreferences sp = SharedPreferencesManager.getInstance(mContext.getActivity(), "NebulaBiz");
            // Both branches open the same "NebulaBiz" store, so a value set here is what
            // getShareData later returns for that key.
            sp.putString(key, value);
            //执行保存
            sp.commit();
            return true;
        } else if (event.getAction().equals("getShareData")) {

            //读取local保存的SharedPreference数据
            APSharedPreferences sp = SharedPreferencesManager.getInstance(mContext.getActivity(), "NebulaBiz");
            // An unset key yields "". For example, after setShareData {key:"city",value:"Paris"},
            // getShareData {key:"city"} returns {"value":"Paris"}, while {key:"x"} returns
            // {"value":""}.
            String saveValue = sp.getString(key, "");

            //通过key来寻找
            JSONObject json = new JSONObject();
            json.put("value", saveValue);
            mContext.sendBridgeResult(json);
            return true;
        } else if (event.getAction().equals("shareUM")) {
            Log.e("ToolsPlugin", "分享参数" + parm.toJSONString());
            if (parm != null) {
                shareUM(parm);
            }
            // Returns true without a bridge result, so the page never learns whether sharing
            // succeeded.
            return true;
        } else if (event.getAction().equals("openMpaasById")) {
            String H5Id = parm.getString("H5Id");
            String params = parm.getString("params");
            String url = parm.getString("url");
            // The argument order is H5Id, url, params, matching openMpaasById's (appId, accessUrl,
            // param).
            openMpaasById(H5Id,url,params);
            return true;
        }
        return super.handleEvent(event, mContext);
    }

    /**
     * Builds a web card from webUrl with a title, a description and a thumbnail loaded from
     * imageUrl, then adds the text. It opens a panel limited to WeChat and WeChat Moments, and
     * umShareListener receives the outcome.
     */
    private void shareUM(JSONObject parm) {
        String title = parm.getString("title");             //分享标题
        String text = parm.getString("text");               //分享内容
        String webUrl = parm.getString("webUrl");           //分享链接
        String imageUrl = parm.getString("imageUrl");       //分享图片链接
        String description = parm.getString("description");       //分享简介

        UMWeb web = new UMWeb(webUrl);
        UMImage thumb = new UMImage(mContext.getActivity(), imageUrl);
        web.setTitle(title);//标题
        web.setDescription(description);
        web.setThumb(thumb);
        new ShareAction(mContext.getActivity()).withText(text)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).open();
    }

    /**
     * Shared by every share; each callback only writes a log line.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * 平台类型 [SHARE_MEDIA]
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("tag", "onStart: " + platform);
        }

        /**
         * @descrption 分享成功的回调
         * 平台类型 [SHARE_MEDIA]
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("tag", "onResult: " + platform);
        }

        /**
         * @descrption 分享失败的回调
         * 平台类型 [SHARE_MEDIA]
         * 错误原因 [Throwable]
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("tag", "onError: " + t.toString());
        }

        /**
         * @descrption 分享取消的回调
         * 平台类型 [SHARE_MEDIA]
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("tag", "onCancel: " + platform);
        }
    };

    /**
     * 打开小程序
     * @param appId App Id
     * @param accessUrl 打开时访问的地址
     * @param param 打开小程序时携带的参数
     */
    public void openMpaasById(String appId, String accessUrl, String param) {
        // "u" and "params" are added only when non-empty, so a blank url or params leaves that key
        // out; "es" and "pd" are always set to "false".
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(accessUrl)) {
            bundle.putString("u", accessUrl);
        }
        if (!TextUtils.isEmpty(param)) {
            bundle.putString("params", param);
        }
        bundle.putString("es", "false");
        bundle.putString("pd", "false");
        // The launch uses only the app ID and this bundle; nothing is sent back to the page.
        MPNebula.startApp(appId, bundle);
    }
}
