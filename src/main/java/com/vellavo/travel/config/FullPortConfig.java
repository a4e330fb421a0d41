/*
 * Sets up a full-screen portrait login authorization page on the UMVerify helper inherited from
 * BaseUIConfig. configAuthPage first registers a click listener that reacts to control codes from
 * the page. It then clears the helper's earlier XML and view registrations, picks a screen
 * orientation, and builds and applies one UI config. Nothing reaches the helper until each of
 * these calls is made.
 */
package com.vellavo.travel.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.vellavo.travel.R;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.view.UMAuthUIConfig;

/**
 * 全屏竖屏授权页UI样式
 */
public class FullPortConfig extends BaseUIConfig {

    private final String TAG = "全屏竖屏样式";

    public FullPortConfig(Activity activity, UMVerifyHelper mAuthHelper) {
        super(activity, mAuthHelper);
    }

    /**
     * 全屏竖屏授权页样式设置
     * 设置授权页点击事件
     */
    @Override
    public void configAuthPage() {
        // Codes not listed in the switch do nothing. Only 700000 closes the page, and 700002 shows
        // a toast when the payload's isChecked is false.
        mAuthHelper.setUIClickListener(new UMAuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                Log.e("返回结果", jsonString) ;
                // The payload is parsed once before the switch, and the cases that read isChecked,
                // name or url share the result.
                JSONObject jsonObj = JSONObject.parseObject(jsonString);
                switch (code) {
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮") ;
                        mAuthHelper.quitLoginPage();
                        break;
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式") ;
                        break;
                    case "700002":
                        // getBoolean gives a Boolean that is unboxed into a primitive here, so
                        // payloads for 700002 and 700003 need an isChecked key.
                        boolean isChecked = jsonObj.getBoolean("isChecked") ;
                        if (!isChecked) {
                            Toast.makeText(mContext, R.string.custom_toast,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700003" :
                        isChecked = jsonObj.getBoolean("isChecked") ;
                        Log.e(TAG, "checkbox状态变为" +isChecked) ;
                        break ;
                    case "700004" :
                        String name = jsonObj.getString("name") ;
                        String url = jsonObj.getString("url") ;
                        Log.e(TAG, "点击协议，name: "+ name + ", url: " + url) ;
                        break;
                }
            }
        });


        // This drops custom XML and view registrations made earlier through the same helper, for
        // example by another config class, so only this builder's settings apply.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();


        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Only on API level 26 does the orientation follow the activity behind. Every other level
        // keeps sensor portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//Android 8.0 需特殊处理
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }


        // The builder is only a local until create() is handed to setAuthUIConfig at the end, so
        // none of these settings affects the helper before then.
        UMAuthUIConfig.Builder mUiConfigBuilder = new UMAuthUIConfig.Builder()
                .setSwitchAccHidden(true) //是否隐藏默认的切换其他登录方式
                .setLogBtnToastHidden(true)//隐藏默认toast
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(1)
                .setNavColor(Color.parseColor("#F6B71D"))
// 设置状态栏颜色
                .setStatusBarColor(Color.parseColor("#F6B71D"))

// 设置WebView状态栏颜色
                .setWebViewStatusBarColor(Color.parseColor("#F6B71D"))
// 设置WebView导航栏颜色
                .setWebNavColor(Color.parseColor("#F6B71D"))
// 设置导航栏标题字体大小
                .setNavTextSize(15)
                .setLightColor(true)
// 设置WebView导航栏标题的字体大小
                .setWebNavTextSize(15)
// 设置协议文字颜色
                .setAppPrivacyColor(Color.TRANSPARENT,Color.parseColor(
                        "#F6B71D"))

// 设置登录按钮背景
                .setLogBtnBackgroundPath("rectangle_yellow")

                .setScreenOrientation(screenOrientation);//屏幕方向



        mAuthHelper.setAuthUIConfig(mUiConfigBuilder.create());
    }



}
