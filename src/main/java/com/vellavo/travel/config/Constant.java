/*
 * Process-wide static settings: the sales channel, speech voice and rate, third-party keys and
 * ids, the backend and WeChat API base addresses, a login route and a storage key.
 */
package com.vellavo.travel.config;

public class Constant {
    /**
     * 渠道
     */
    public static String appChannel = "Mi";
    public static int containerHeight = 0;

    public static String chosenVoice="ruoxi";//发音人
    public static int speechRate=50;//语速
    public static String phoneKey="YOUR_PHONE_AUTH_KEY";
    /**
     * 微信开放平台
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String APP_Secret ="YOUR_WECHAT_APP_SECRET";

    public static String SS_adToken = "YOUR_AD_TOKEN";

    public static boolean fistApp = true;

    public static String baseUrl = "YOUR_API_BASE_URL";//后台接口地址
    public static String wxApiUrl = "https://api.weixin.qq.com";//微信接口地址
    public static String LOGIN_ROUTE = "app#1000000000000100#personal/pages/login/index";//登录页路由
    public static String USER_INFO_KEY = "userInfo";//H5保存的用户信息key
}
