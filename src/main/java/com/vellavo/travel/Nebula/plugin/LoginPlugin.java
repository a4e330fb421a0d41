/*
 * Bridges two login flows for the page. wechatLogin sends a WeChat auth request and answers later,
 * when a WebTokenBean arrives on the default EventBus. oneKeyLogin runs the Umeng phone-number
 * verifier, whose single listener handles both the environment check and the token result. Both
 * flows answer through the bridge context saved by the latest handleEvent call, and onRelease
 * unregisters from EventBus.
 */
package com.vellavo.travel.Nebula.plugin;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.vellavo.travel.beans.WebTokenBean;
import com.vellavo.travel.config.AuthPageConfig;
import com.vellavo.travel.config.BaseUIConfig;
import com.vellavo.travel.config.Constant;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 登录插件
 */
@SuppressWarnings("unused")
public class LoginPlugin extends H5SimplePlugin {

    private H5BridgeContext mContext;
    private IWXAPI api;
    private UMTokenResultListener mTokenResultListener;
    /**
     * Created for each oneKeyLogin call and read by that call's listener callbacks.
     */
    private UMVerifyHelper mPhoneNumberAuthHelper;
    private AuthPageConfig mUIConfig;
    private static final String TAG = LoginPlugin.class.getSimpleName();

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction("oneKeyLogin");             //一键登录
        filter.addAction("wechatLogin");             //微信登录
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext mContext) {
        // Overwritten on every event, so a result from an earlier request goes to whichever
        // context is current when it arrives.
        this.mContext = mContext;
        if (event.getAction().equals("wechatLogin")) {
            wechatLogin(event);
            return true;
        } else if (event.getAction().equals("oneKeyLogin")) {
            Log.e(TAG, "oneKeyLogin");
            getPhoneNumToken(event);
            return true;
        }
        return super.handleEvent(event, mContext);

    }


    /**
     * Converts the posted bean to a JSON object with fastjson and sends it as the wechatLogin
     * result, on the main thread whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(final WebTokenBean mWebTokenBean) {
        JSONObject obj = (JSONObject) JSON.toJSON(mWebTokenBean);
        Log.e(TAG, "oneKeyLogin" + obj);
        mContext.sendBridgeResult(obj);
    }

    /*登录*/
    public void wechatLogin(H5Event event) {
        // EventBus rejects a second registration of the same subscriber, hence the check.
        // Registration happens before the install check, so the plugin stays subscribed even when
        // WeChat is missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        api = WXAPIFactory.createWXAPI(event.getActivity(), Constant.APP_ID, false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(event.getActivity(), "没安装微信或者版本太低", Toast.LENGTH_SHORT).show();
            // Returns after a toast only; the page receives no bridge result in this case.
            return;
        }
        api.registerApp(Constant.APP_ID);
        final SendAuth.Req req = new SendAuth.Req();
        // sendReq only starts the request; this method sends nothing to the page itself, so any
        // answer comes through messageEventBus.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    @Override
    public void onRelease() {
        // Unregisters so the released plugin stops receiving posted beans.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onRelease();
    }

    /**
     * The order is: get the helper with the listener, set the SDK key, start the environment
     * check, then build the auth page config that the listener uses afterwards.
     */
    public void getPhoneNumToken(H5Event event) {
        UMTokenResultListener tokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                //json在UMTokenRet对象中
                try {
                    Log.i(TAG, "checkEnvAvailable");
                    final UMTokenRet tokenRet = UMTokenRet.fromJson(ret);
                    // The environment-check result leads to configuring the auth page and
                    // requesting the login token with 5000 as the timeout; the token then comes
                    // back in a later call to this same listener.
                    if ("600024".equals(tokenRet.getCode())) {
                        //终端支持认证，调用获取令牌接口
                        mUIConfig.configAuthPage();
                        mPhoneNumberAuthHelper.getLoginToken(event.getActivity(), 5000);
                    } else if ("600000".equals(tokenRet.getCode())) {
                        //获取token成功
                        String token = tokenRet.getToken();
                        Log.i(TAG, "获取token成功");
                        // The page receives {"code":"success","msg":token}; the auth page is then
                        // closed and its config released.
                        JSONObject object = new JSONObject();
                        object.put("code", "success");
                        object.put("msg", token);
                        mContext.sendBridgeResult(object);
                        mPhoneNumberAuthHelper.quitLoginPage();
                        mUIConfig.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(event.getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                Log.e(TAG, "checkEnvAvailable：" + ret);
                Toast.makeText(event.getActivity(), ret, Toast.LENGTH_SHORT).show();
                JSONObject object = new JSONObject();
                object.put("code", "fail");
                object.put("msg", ret);
                mContext.sendBridgeResult(object);
            }
        };
        mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(event.getActivity(), tokenResultListener);
        // 设置AuthSDK信息
        mPhoneNumberAuthHelper.setAuthSDKInfo(Constant.phoneKey);
        // 检测当前终端网络环境是否支持使用认证
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
        mUIConfig = BaseUIConfig.init(event.getActivity(), mPhoneNumberAuthHelper);
    }

}
