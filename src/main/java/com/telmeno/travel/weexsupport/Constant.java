/*
 * Process-wide mutable static settings: app credentials, the fistApp flag, speech rate and voice,
 * an ad token, and a container height starting at 0.
 */
package com.telmeno.travel.weexsupport;

public class Constant {
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    public static String APP_Secret = "YOUR_WECHAT_APP_SECRET";
    public static boolean fistApp = true;
    public static int speechRate = 50;
    public static String chosenVoice = "ruoxi";
    public static String SS_adToken = "YOUR_SS_AD_TOKEN";
    public static int containerHeight = 0;
}
