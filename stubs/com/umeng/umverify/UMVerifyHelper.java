// Stand-in for the Umeng one-tap sign-in SDK (no registry serves it). The carrier's number check
// can't be had here, so checkEnvAvailable and getLoginToken answer, later on the main looper,
// through onTokenFailed with {"code":"600008"} (cellular network not on). Only a test's own
// setTokenForTest makes them answer 600024 (supported) and 600000 with that token.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthUIConfig;

public class UMVerifyHelper {
    private static UMVerifyHelper instance;
    private static volatile String testToken;

    private UMTokenResultListener listener;
    private UMAuthUIControlClickListener clickListener;
    private UMAuthUIConfig uiConfig;
    private String sdkInfo;
    private boolean loginPageShown;

    private UMVerifyHelper() {
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null) {
            instance = new UMVerifyHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /** Test-only: a token makes the service available; null (the default) makes it unavailable. */
    public static void setTokenForTest(String token) {
        testToken = token;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthListener(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
        this.clickListener = listener;
    }

    public UMAuthUIControlClickListener getUIClickListener() {
        return clickListener;
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        this.uiConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        // No XML views are registered on the auth page here.
    }

    public void removeAuthRegisterViewConfig() {
        // No custom views are registered on the auth page here.
    }

    public void checkEnvAvailable(int type) {
        answerLater("600024", "终端支持认证", false);
    }

    public void getLoginToken(Context context, int timeout) {
        answerLater("600000", "获取token成功", true);
    }

    // Answers later on the main looper: the failure without a test token, else the given success.
    private void answerLater(final String code, final String msg, final boolean withToken) {
        final String token = testToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null) {
                    fail();
                } else {
                    loginPageShown |= withToken;
                    succeed(answer(code, msg, withToken ? token : null));
                }
            }
        });
    }

    public void quitLoginPage() {
        loginPageShown = false;
    }

    public boolean isLoginPageShown() {
        return loginPageShown;
    }

    private void fail() {
        if (listener != null) {
            listener.onTokenFailed(answer("600008", "蜂窝网络未开启，本机号码认证不可用", null));
        }
    }

    private void succeed(String json) {
        if (listener != null) {
            listener.onTokenSuccess(json);
        }
    }

    private static String answer(String code, String msg, String token) {
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("msg", msg);
        if (token != null) {
            json.put("token", token);
        }
        return json.toJSONString();
    }
}
