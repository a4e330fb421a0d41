/*
 * Holds the activity and verify helper shared by the auth page configurations. init always returns
 * the full-screen portrait subclass, and onResume does nothing by default. release detaches the
 * auth listener and the UI click listener and removes the registered XML and view configs. After
 * that the helper no longer calls back into this activity.
 */
package com.vellavo.travel.config;

import android.app.Activity;
import android.content.Context;

import com.umeng.umverify.UMVerifyHelper;

/**
 * 授权页UI配置的基类
 */
public abstract class BaseUIConfig implements AuthPageConfig {

    protected Activity mActivity;
    protected Context mContext;
    protected UMVerifyHelper mAuthHelper;

    public BaseUIConfig(Activity activity, UMVerifyHelper authHelper) {
        mActivity = activity;
        // mContext is the same activity object as mActivity.
        mContext = activity;
        mAuthHelper = authHelper;
    }

    /**
     * 全屏竖屏样式
     */
    public static BaseUIConfig init(Activity activity, UMVerifyHelper authHelper) {
        return new FullPortConfig(activity, authHelper);
    }

    @Override
    public void onResume() {
        // 全屏竖屏样式无需处理
    }

    /**
     * 释放授权页的监听和自定义配置
     */
    @Override
    public void release() {
        mAuthHelper.setAuthListener(null);
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.setUIClickListener(null);
    }
}
