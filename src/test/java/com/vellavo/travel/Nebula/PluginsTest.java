/*
 * Drives the H5 bridge plugins under Robolectric by dispatching H5Event objects through MPNebula
 * against a plain Activity, then reading what each handler sends back into its H5BridgeContext.
 * The call helper parses the JSON parameter, dispatches, asserts the event was handled and drains
 * the main looper, so answers given on the main thread are in place on return. await instead polls
 * for answers that arrive from another thread or from a WeChat entry activity started later.
 * WeChat flows need installWeChat first; sentToWeChat then reads the outgoing request and
 * fromWeChat builds the reply intent. tearDown restores the static token, the WeChat API URL and
 * any started server, because these outlive a single test.
 */
package com.vellavo.travel.Nebula;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.vellavo.travel.Nebula.plugin.CommPlugin;
import com.vellavo.travel.Nebula.plugin.LoginPlugin;
import com.vellavo.travel.Nebula.plugin.PayPlugin;
import com.vellavo.travel.Nebula.plugin.ToolsPlugin;
import com.vellavo.travel.R;
import com.vellavo.travel.config.Constant;
import com.vellavo.travel.permission.PermissionActivity;
import com.vellavo.travel.stub.StubServer;
import com.vellavo.travel.wxapi.WXEntryActivity;
import com.vellavo.travel.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The H5 plugins as the container hands them a page's events. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    /**
     * Package name used three ways: installed by installWeChat, expected as the target of outgoing
     * requests, and named as the sender of replies.
     */
    private static final String WX = "com.tencent.mm";
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Lenient JSON with single quotes and unquoted keys; the pay test expects appId, mchId,
     * prepay_id, nonceStr, timeStamp, package and paySign to land in PayReq's appId, partnerId,
     * prepayId, nonceStr, timeStamp, packageValue and sign.
     */
    private static final String PAY = "{payInfo:{appId:'wxapp1',mchId:'mch1',nonceStr:'n1',timeStamp:'1700000000',"
            + "'package':'Sign=WXPay',paySign:'sg1',prepay_id:'pp1'}}";
    private Activity page;
    private StubServer server;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume; idling then runs anything it
        // posted, so every test begins from a quiet looper.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        // These statics are overwritten by single tests and would leak into later tests if left
        // set.
        UMVerifyHelper.setTokenForTest(null);
        Constant.wxApiUrl = "https://api.weixin.qq.com";
        // Only the WeChat login test starts a server, so the field is null in the other tests.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void jsapiRegistersEachPluginWithItsEvents() {
        // Each bracketed list is one plugin's events in registration order, concatenated for
        // LoginPlugin, PayPlugin, ToolsPlugin and CommPlugin in that order.
        assertEquals("[wechatLogin, oneKeyLogin][wechatPay, aliPay][setShareData, getShareData, shareUM, openMpaasById]"
                + "[getSPermission]", events(LoginPlugin.class) + events(PayPlugin.class) + events(ToolsPlugin.class)
                + events(CommPlugin.class));
    }

    @Test
    public void shareDataIsKeptByKeyInNebulaBiz() {
        // The value lands in the "NebulaBiz" preferences under the given key; reading a key never
        // set answers an empty string rather than null.
        call("setShareData", "{key:'k1',value:'v1'}");
        assertEquals("v1", page.getSharedPreferences("NebulaBiz", 0).getString("k1", null));
        assertEquals("v1", only(call("getShareData", "{key:'k1'}")).getString("value"));
        assertEquals("", only(call("getShareData", "{key:'k2'}")).getString("value"));
    }

    @Test
    public void openMpaasByIdOpensTheAppWithUrlAndParams() {
        // The page's url is passed on under the key "u", while params keeps its own name.
        call("openMpaasById", "{H5Id:'2021',url:'/pages/a',params:'x=1'}");
        assertEquals("2021", MPNebula.getLastAppId());
        Bundle opened = MPNebula.getLastParams();
        assertEquals("/pages/a", opened.getString("u"));
        assertEquals("x=1", opened.getString("params"));
    }

    @Test
    public void shareUMHandsEveryFieldToTheSendIntent() {
        // Registers one handler for text/plain ACTION_SEND so the share panel has a target to
        // start.
        ResolveInfo sender = new ResolveInfo();
        sender.activityInfo = new ActivityInfo();
        sender.activityInfo.packageName = "com.share";
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sender);
        call("shareUM", "{title:'T1',text:'X1',webUrl:'http://w/1',imageUrl:'http://i/1.png',description:'D1'}");
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("微信", "微信朋友圈"), Arrays.asList(shadowOf(panel).getItems()));
        shadowOf(panel).clickOnItem(0);
        // The started intent carries the real send intent in EXTRA_INTENT, the way a chooser wraps
        // it.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Every field must appear somewhere in the shared text; only the title is also expected as
        // the subject.
        for (String part : new String[]{"T1", "X1", "http://w/1", "http://i/1.png", "D1"}) {
            assertTrue(text, text.contains(part));
        }
        assertEquals("T1", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void storagePermissionAnswersTrueOrFalse() {
        // The answer's "data" is the string "true" or "false", not a boolean.
        assertEquals("true", askStorage(PERMISSION_GRANTED).getString("data"));
        assertEquals("false", askStorage(PERMISSION_DENIED).getString("data"));
    }

    @Test
    public void withoutWeChatLoginAndPayToastAndEmptyPayInfoDoesNothing() {
        // An empty payInfo yields neither a result nor a toast, while a full one without WeChat
        // installed shows the same toast as login and starts no activity.
        assertTrue(call("wechatPay", "{payInfo:''}").getResults().isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(call("wechatLogin", null).getResults().isEmpty());
        assertEquals("没安装微信或者版本太低", ShadowToast.getTextOfLatestToast());
        // Clears the login toast so the next assertion can only pass on the toast from the pay
        // call.
        ShadowToast.reset();
        call("wechatPay", PAY);
        assertEquals("没安装微信或者版本太低", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void wechatLoginAsksWeChatAndItsAnswerReachesThePageAsUserInfo() throws Exception {
        // WeChat must look installed before the call, and the API base URL must point at the local
        // server before the reply asks it for the user info.
        installWeChat();
        server = StubServer.start(0);
        Constant.wxApiUrl = server.url();
        H5BridgeContext ctx = call("wechatLogin", null);
        SendAuth.Req req = new SendAuth.Req();
        req.fromBundle(sentToWeChat().getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        // A cancelled reply only finishes the entry activity; the page's answer comes from the
        // later reply carrying code "wxcode1".
        SendAuth.Resp cancel = new SendAuth.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(cancel)).setup().get().isFinishing());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode1";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup();
        JSONObject user = (JSONObject) await(ctx);
        assertEquals("oWX_u1001", user.getString("openid"));
        assertEquals("微信甲", user.getString("nickname"));
        assertEquals(Constant.APP_ID, user.getString("appid"));
    }

    @Test
    public void oneKeyLoginSendsTheTokenOrTheFailure() {
        // Without a token the helper fails with 600008, which appears in both msg and the toast;
        // with a token the plugin answers success with it as msg and leaves no login page shown.
        JSONObject failed = only(call("oneKeyLogin", null));
        assertEquals("fail", failed.getString("code"));
        assertTrue(failed.getString("msg").contains("600008"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("600008"));
        UMVerifyHelper.setTokenForTest("tok1");
        JSONObject sent = only(call("oneKeyLogin", null));
        assertEquals("success", sent.getString("code"));
        assertEquals("tok1", sent.getString("msg"));
        assertFalse(UMVerifyHelper.getInstance(page, null).isLoginPageShown());
    }

    @Test
    public void authPageClicksQuitToastOrLog() {
        UMVerifyHelper.setTokenForTest("tok2");
        H5BridgeContext ctx = new H5BridgeContext(page);
        assertTrue(MPNebula.dispatch(new H5Event("oneKeyLogin", null, page), ctx));
        shadowOf(Looper.getMainLooper()).runOneTask(); // env check: FullPortConfig sets the page up
        UMVerifyHelper helper = UMVerifyHelper.getInstance(page, null); // the token won't close the page
        shadowOf(Looper.getMainLooper()).runOneTask(); // the auth page shows
        assertTrue(helper.isLoginPageShown());
        UMAuthUIControlClickListener clicks = helper.getUIClickListener();
        for (String code : new String[]{"700001", "700002", "700003", "700004"}) { // logged only
            clicks.onClick(code, page, "{isChecked:true,name:'n',url:'http://p'}");
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(helper.isLoginPageShown());
        // An unchecked agreement on 700002 shows the custom toast; 700000 then closes the auth
        // page and the page still gets no result.
        clicks.onClick("700002", page, "{isChecked:false}");
        assertEquals(page.getString(R.string.custom_toast), ShadowToast.getTextOfLatestToast());
        clicks.onClick("700000", page, "{}");
        assertFalse(helper.isLoginPageShown());
        assertTrue(ctx.getResults().isEmpty());
    }

    @Test
    public void wechatPaySendsThePayReqAndWeChatsAnswerReachesThePage() throws Exception {
        installWeChat();
        H5BridgeContext ctx = call("wechatPay", PAY);
        PayReq req = new PayReq();
        req.fromBundle(sentToWeChat().getExtras());
        assertEquals(Arrays.asList("wxapp1", "mch1", "pp1", "n1", "1700000000", "Sign=WXPay", "sg1"), Arrays.asList(
                req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        // A cancel reply is expected to reach the page with errCode as the string "-2" and the
        // reply's errStr as errMsg.
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(resp)).setup();
        JSONObject bean = (JSONObject) await(ctx);
        assertEquals("-2", bean.getString("errCode"));
        assertEquals("cancelled", bean.getString("errMsg"));
    }

    @Test
    public void aliPayResultFromItsThreadReachesThePage() throws Exception {
        // The answer comes from a worker thread, so it is polled for; the expected status is 6001.
        JSONObject sent = (JSONObject) await(call("aliPay", "{payInfo:'order1'}"));
        assertEquals("6001", sent.getString("resultStatus"));
    }

    @Test
    public void titleViewMakesTheStatusBarTransparentWithDarkText() {
        Window window = page.getWindow();
        // Starting from red means the transparent assertion can only pass if creating the title
        // view changed the colour.
        window.setStatusBarColor(Color.RED);
        assertTrue(MPNebula.getCustomViewProvider().createTitleView(page) instanceof NewH5TitleViewImpl);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        // A non-zero bit means the light status bar flag is set, which gives dark status bar text.
        assertNotEquals(0, window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static String events(Class<?> plugin) {
        // toString of the registered list gives the "[a, b]" form compared above.
        return MPNebula.getRegisteredEvents(plugin.getName()).toString();
    }

    private H5BridgeContext call(String action, String param) {
        H5BridgeContext ctx = new H5BridgeContext(page);
        // param may be null for events that take no arguments; dispatch must report the event
        // handled or the test fails here.
        assertTrue(MPNebula.dispatch(new H5Event(action, JSON.parseObject(param), page), ctx));
        // Runs what the handler posted to the main thread before results are read.
        ShadowLooper.idleMainLooper();
        return ctx;
    }

    private static JSONObject only(H5BridgeContext ctx) {
        // Exactly one result is required; none or a second answer fails.
        assertEquals(1, ctx.getResults().size());
        return (JSONObject) ctx.getResults().get(0);
    }

    private static Object await(H5BridgeContext ctx) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds; each round drains the main looper because
        // answers from other threads are posted there. On timeout only() fails on the empty result
        // list.
        for (int i = 0; i < 100 && ctx.getResults().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return only(ctx);
    }

    private JSONObject askStorage(int answer) {
        H5BridgeContext ctx = call("getSPermission", null);
        Intent request = shadowOf(page).getNextStartedActivity();
        if (answer == PERMISSION_DENIED) { // a plain denial, not for good
            shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        }
        // Replays the system's answer into a PermissionActivity built from the intent the plugin
        // started, with request code 100090 and the single storage permission.
        Robolectric.buildActivity(PermissionActivity.class, request).setup().get()
                .onRequestPermissionsResult(100090, new String[]{STORAGE}, new int[]{answer});
        return only(ctx);
    }

    /** com.tencent.mm signed with the certificate the SDK checks for. */
    private void installWeChat() throws Exception {
        // ISO-8859-1 maps each byte to one char, so the regex can find the hex certificate text
        // inside the SDK class; that text becomes the fake package's signature.
        byte[] sdk = getClass().getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class").readAllBytes();
        Matcher cert = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(sdk, StandardCharsets.ISO_8859_1));
        assertTrue(cert.find());
        PackageInfo wx = new PackageInfo();
        wx.packageName = WX;
        wx.signatures = new Signature[]{new Signature(cert.group())};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = WX;
        wx.applicationInfo.metaData = new Bundle();
        // Meta-data naming a pay entry class inside the fake package, read from its application
        // info.
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WX + ".pay.OrderUI");
        shadowOf(page.getPackageManager()).installPackage(wx);
    }

    /** The request the SDK started in WeChat (by a PendingIntent). */
    private Intent sentToWeChat() {
        Intent sent = shadowOf(page).getNextStartedActivity();
        // Fails if the SDK's request went to any package other than WX.
        assertEquals(WX, sent.getComponent().getPackageName());
        return sent;
    }

    /** WeChat's answer: the response, the message extras and their checksum. */
    private static Intent fromWeChat(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The content string, version and package all feed the checksum extra, so they must match
        // what the entry activities receive.
        String content = "weixin://sendresp?appid=" + Constant.APP_ID;
        int version = 638058496;
        return new Intent().putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, version)
                .putExtra(ConstantsAPI.APP_PACKAGE, WX)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, version, WX));
    }
}
