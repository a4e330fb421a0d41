/*
 * Exposes phone-number one-tap login to Weex JavaScript through the UMVerify SDK, answering JS
 * with a token or an empty string. getPhoneNumToken builds the helper with an environment-check
 * listener and prepares the custom page config. A 600024 result leads to getLoginToken, which
 * swaps in a second listener on the same helper and shows the page. On a 600000 result or on
 * failure, the second listener answers JS, closes the page and releases the config.
 */
package com.telmeno.travel.weexsupport.module;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.vellavo.travel.config.AuthPageConfig;
import com.vellavo.travel.config.BaseUIConfig;
import com.vellavo.travel.config.Constant;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class PhoneModule extends WXModule {
    private static final String TAG = PhoneModule.class.getSimpleName();
    /**
     * Created only by getPhoneNumToken, and getLoginToken dereferences it, so JS must call
     * getPhoneNumToken before it calls getLoginToken directly.
     */
    private UMVerifyHelper authHelper;
    private AuthPageConfig mUIConfig;


    @JSMethod
    public void getPhoneNumToken(final JSCallback jsCallback) {
        UMTokenResultListener mTokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                try {
                    Log.i(TAG, "checkEnvAvailable：" + ret);
                    UMTokenRet tokenRet = JSON.parseObject(ret, UMTokenRet.class);
                    // Only code 600024 continues to the login step, which reuses this same JS
                    // callback with a timeout argument of 5000; any other code answers with an
                    // empty string.
                    if ("600024".equals(tokenRet.getCode())) {
                        // 终端支持认证，调起授权页面
                        getLoginToken(5000, jsCallback);
                    } else {
                        // 终端不支持认证
                        jsCallback.invoke("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    jsCallback.invoke("");
                }

            }

            @Override
            public void onTokenFailed(String ret) {
                Log.e(TAG, "checkEnvAvailable：" + ret);
                jsCallback.invoke("");
            }
        };
        // getInstance receives this environment-check listener; getLoginToken later replaces it on
        // the same helper through setAuthListener.
        authHelper = UMVerifyHelper.getInstance(mWXSDKInstance.getContext(), mTokenResultListener);
        authHelper.setAuthSDKInfo(Constant.phoneKey);
        // mUIConfig is assigned only after this check is issued, and getLoginToken, reached from
        // the success listener above, relies on it.
        authHelper.checkEnvAvailable(2);
        // 初始化自定义配置页面
        mUIConfig = BaseUIConfig.init((Activity) mWXSDKInstance.getContext(), authHelper);
    }

    @JSMethod
    public void getLoginToken(int timeOut, final JSCallback jsCallback) {
        // 配置自定义页面
        mUIConfig.configAuthPage();
        UMTokenResultListener mTokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                Log.e("onTokenSuccess", "onTokenSuccess: " + ret);
                try {
                    UMTokenRet tokenRet = JSON.parseObject(ret, UMTokenRet.class);
                    // Only 600000 hands a token to JS and tears the page down; any other code
                    // reported through onTokenSuccess sends nothing to JS from this listener.
                    if ("600000".equals(tokenRet.getCode())) {
                        // 获取token成功
                        String token = tokenRet.getToken();
                        Log.i(TAG, "获取token成功：" + ret + "----token" + token);
                        jsCallback.invoke(token);
                        // 调用该接口，认证页面消失
                        authHelper.quitLoginPage();
                        // 认证页面销毁时，也要释放资源
                        mUIConfig.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    jsCallback.invoke("");
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                // The empty-string answer goes out before the page is closed and the config
                // released, the same order as the success path.
                jsCallback.invoke("");
                Log.e("onTokenFailed", "onTokenFailed: " + ret);
                // 调用该接口，认证页面消失
                authHelper.quitLoginPage();
                // 认证页面销毁时，也要释放资源
                mUIConfig.release();
            }
        };
        authHelper.setAuthListener(mTokenResultListener);
        authHelper.getLoginToken(mWXSDKInstance.getContext(), timeOut);
    }

}
