/*
 * Opens app pages from route strings and reads the login state saved by H5 pages. jumpTo splits a
 * route of the form app#id#page and hands it to ToolsPlugin. toLogin routes to the login constant.
 * isLogin is true only when getUserInfo finds a non-empty JSON object under the user-info key in
 * the NebulaBiz preferences.
 */
package com.vellavo.travel.Uitls;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.vellavo.travel.Nebula.plugin.ToolsPlugin;
import com.vellavo.travel.config.Constant;

/**
 * 路由跳转与登录状态
 */
public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /**
     * 路由跳转，格式 app#<appId>#<page>，打开对应应用的页面
     */
    public static void jumpTo(Context context, String route) {
        String target = route == null ? "" : route.trim();
        // A limit of 3 keeps any further '#' inside the page part. Example: "app#12#home#x" gives
        // ["app", "12", "home#x"]. "app#12#" gives an empty page, which still passes the check.
        String[] parts = target.split("#", 3);
        if (parts.length == 3 && "app".equals(parts[0]) && !TextUtils.isEmpty(parts[1])) {
            new ToolsPlugin().openMpaasById(parts[1], parts[2], null);
        } else {
            // 非应用页面的路由（如 vip#、allOrder#）不处理
            Log.e(TAG, "未处理的路由: " + target);
        }
    }

    /**
     * 跳转登录页面
     */
    public static void toLogin() {
        // jumpTo never reads its context, so passing null here is accepted.
        jumpTo(null, Constant.LOGIN_ROUTE);
    }

    /**
     * 是否登录：H5保存了用户信息即为已登录
     */
    public static boolean isLogin(Context context) {
        return getUserInfo(context) != null;
    }

    /**
     * H5通过setShareData保存在NebulaBiz中的用户信息，没有时返回null
     */
    public static JSONObject getUserInfo(Context context) {
        if (context == null) {
            return null;
        }
        String value = SharedPreferencesManager.getInstance(context, "NebulaBiz")
                .getString(Constant.USER_INFO_KEY, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            JSONObject userInfo = JSONObject.parseObject(value);
            // Missing text, an empty object "{}", a null parse result and malformed text that
            // throws all count as logged out.
            return userInfo == null || userInfo.isEmpty() ? null : userInfo;
        } catch (RuntimeException e) {
            Log.e(TAG, "用户信息解析失败: " + value);
            return null;
        }
    }
}
