/*
 * Exercises Weex modules and adapters the way the Weex host calls them, under Robolectric. setUp
 * builds a bare Activity and a WXSDKInstance on it. call appends a Cb as the module method's last
 * argument and idles the main looper, so each test reads what JS would have received as a list.
 * Other tests drive Robolectric shadows for the fingerprint manager, the package manager, toasts
 * and dialogs, or a local HTTP server for image loading. tearDown clears the UMVerifyHelper test
 * token so it cannot reach the next test.
 */
package com.telmeno.travel.weexsupport;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;
import com.telmeno.travel.weexsupport.adapter.ImageAdapter;
import com.telmeno.travel.weexsupport.adapter.NavigatorAdapter;
import com.umeng.umverify.UMVerifyHelper;
import com.vellavo.travel.R;
import com.wildma.pictureselector.PictureSelectActivity;

import org.apache.weex.*;
import org.apache.weex.appfram.navigator.IActivityNavBarSetter;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.view.WXImageView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;

/** Weex modules and adapters, reached as the Weex host reaches them. */
@RunWith(RobolectricTestRunner.class)
public class WeexTest {

    /**
     * Origin coordinates are strings and destination coordinates numbers, so openMap must accept
     * both. Mode "1" shows up as transit in the first map URL and as t=1 in the second.
     */
    private static final String ROUTE = "{\"origin\":{\"lat\":\"31.2\",\"lon\":\"121.4\",\"name\":\"A\"},"
            + "\"destination\":{\"lat\":39.9,\"lon\":116.4,\"name\":\"B\"},\"mode\":\"1\"}";

    private Activity activity;
    private WXSDKInstance weex;

    /** What JS got; "alive:" marks a kept-alive answer. */
    static class Cb extends ArrayList<Object> implements JSCallback {
        public void invoke(Object data) {
            add(data);
        }

        /**
         * The prefix tells repeated answers apart from a final answer within the same list.
         */
        public void invokeAndKeepAlive(Object data) {
            add("alive:" + data);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        weex = new WXSDKInstance(activity);
    }

    @After
    public void tearDown() {
        UMVerifyHelper.setTokenForTest(null);
    }

    private Cb call(String module, String method, Object... args) {
        Cb cb = new Cb();
        // Copies args into an array one slot longer and puts cb last, where module methods expect
        // their callback.
        Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
        all[args.length] = cb;
        weex.callModule(module, method, all);
        ShadowLooper.idleMainLooper();
        return cb;
    }

    @Test
    public void phoneTokenAfterEnvCheckOrEmpty() {
        // With no token the module answers an empty string, and with the test token it answers
        // that token. getLoginToken with a 5000 timeout answers empty again once the token is
        // cleared.
        assertEquals(asList(""), call("phone", "getPhoneNumToken"));
        UMVerifyHelper.setTokenForTest("tok-1");
        assertEquals(asList("tok-1"), call("phone", "getPhoneNumToken"));
        UMVerifyHelper.setTokenForTest(null);
        assertEquals(asList(""), call("phone", "getLoginToken", 5000));
    }

    @Test
    public void photoSendsPickedImageAsBase64Jpeg() throws Exception {
        File src = new File(activity.getCacheDir(), "src.png");
        Files.write(src.toPath(), png(Color.RED));
        Cb cb = call("photo", "startPhoto");
        ShadowActivity.IntentForResult selector = shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity select = shadowOf(Robolectric.buildActivity(PictureSelectActivity.class, selector.intent).setup().get());
        // The picker starts its own activity, whose result carries the file Uri. The picker then
        // finishes with a result, which is handed to the Weex instance as the hosting activity
        // would forward it.
        select.receiveResult(select.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        weex.onActivityResult(selector.requestCode, select.getResultCode(), select.getResultIntent());
        // JPEG data starts with the bytes FF D8. Pixel (9, 9) of the decoded image must stay
        // mostly red (red above 240 of 255), which leaves room for JPEG loss.
        byte[] jpeg = Base64.decode((String) cb.get(0), Base64.NO_WRAP);
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        assertTrue(Color.red(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(9, 9)) > 240);

        Cb cancelled = call("photo", "startPhoto");
        // Two results without a picture follow: a cancel and an OK with an empty intent. By now
        // two toasts have been shown, the first callback still holds only its image, and the new
        // callback got null.
        weex.onActivityResult(21, Activity.RESULT_CANCELED, null);
        weex.onActivityResult(7, Activity.RESULT_OK, new Intent());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("读取图片失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cb.size());
        assertEquals(asList((Object) null), cancelled);
    }

    @Test
    @Config(qualifiers = "w320dp-h570dp-hdpi")
    public void screenAnswersRealSize() {
        Point real = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(real);
        assertEquals(new Point(480, 855), real);
        assertEquals(asList((Object) real.x), call("screen", "getScreenRealWidth"));
        assertEquals(asList((Object) real.y), call("screen", "getScreenRealHeight"));
    }

    @Test
    public void fingerPrintChecksThenIdentifies() {
        ShadowFingerprintManager fp = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        // With no hardware, identify answers at once with an error text and isHardwareEnable
        // answers "0". With hardware but no enrolled fingerprint, identify gives a different text
        // and the check gives "1".
        fp.setIsHardwareDetected(false);
        assertEquals(asList("指纹设备不可用"), call("fingerPrint", "identify"));
        assertEquals(asList("0"), call("fingerPrint", "isHardwareEnable"));
        fp.setIsHardwareDetected(true);
        assertEquals(asList("您没有设置手指指纹"), call("fingerPrint", "identify"));
        assertEquals(asList("1"), call("fingerPrint", "isHardwareEnable"));

        fp.setDefaultFingerprints(1);
        Cb cb = call("fingerPrint", "identify");
        fp.authenticationSucceeds();
        assertEquals(asList("1"), cb);

        cb = call("fingerPrint", "identify");
        // The first four failures are kept-alive answers, so JS keeps listening. The fifth ends
        // the callback with a final text.
        for (int i = 0; i < 5; i++) {
            fp.authenticationFails();
        }
        String alive = "alive:指纹不匹配";
        assertEquals(asList(alive, alive, alive, alive, "指纹验证失败次数过多"), cb);

        cb = call("fingerPrint", "identify");
        // A lockout error with no failure before it and one after a failure end the callback with
        // different texts.
        pending().onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "locked");
        assertEquals(asList("设备暂时已锁定"), cb);
        cb = call("fingerPrint", "identify");
        fp.authenticationFails();
        pending().onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "locked");
        assertEquals(asList(alive, "您指纹输入错误次数太多，设备暂时已锁定"), cb);

        // A pending authentication is cancelled both on pause and on destroy, which clears the
        // shadow's pending callback.
        call("fingerPrint", "identify");
        assertTrue(pending() != null);
        weex.onActivityPause();
        assertNull(pending());
        call("fingerPrint", "identify");
        weex.onActivityDestroy();
        assertNull(pending());
    }

    /** The system's pending callback; null once cancelled. */
    private static FingerprintManager.AuthenticationCallback pending() {
        // Reads the shadow's private static field through reflection.
        return ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
    }

    @Test
    public void openMapChecksJson() {
        String p = "{\"lat\":\"1\",\"lon\":\"2\"}";
        // Each string lacks something openMap needs: the empty string, no origin, an origin
        // without lon, no destination, and a destination with an empty lat. Each must log a format
        // hint under tag "weex" and show no toast.
        String[] bad = {"", "{\"destination\":" + p + "}", "{\"origin\":{\"lat\":\"1\"},\"destination\":" + p + "}",
                "{\"origin\":" + p + "}", "{\"origin\":" + p + ",\"destination\":{\"lat\":\"\",\"lon\":\"2\"}}"};
        for (String json : bad) {
            ShadowLog.clear();
            weex.callModule("mapNavi", "openMap", json);
            assertTrue(json, ShadowLog.getLogsForTag("weex").get(0).msg.contains("请参考格式"));
        }
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void openMapHandsRouteToInstalledMapApp() {
        // With neither map package installed, a toast is shown. After both are installed, the
        // dialog lists two items in the order checked below.
        weex.callModule("mapNavi", "openMap", ROUTE);
        assertEquals("未安装高德高徒或者百度地图", ShadowToast.getTextOfLatestToast());
        for (String map : new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = map;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        Intent baidu = chooseMap(0);
        assertArrayEquals(new CharSequence[]{"百度地图", "高德地图"},
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // The first package gets a direction URL with lat,lon pairs and names, and mode "1"
        // becomes transit. The second gets a route URL carrying the app name and t=1.
        assertEquals("baidumap://map/direction?origin=latlng:31.2,121.4|name:A"
                + "&destination=latlng:39.9,116.4|name:B&mode=transit", baidu.getDataString());
        Intent amap = chooseMap(1);
        assertEquals("com.autonavi.minimap", amap.getPackage());
        assertEquals("androidamap://route/" + activity.getString(R.string.app_name)
                + "/?slat=31.2&slon=121.4&sname=A&dlat=39.9&dlon=116.4&dname=B&dev=0&t=1", amap.getDataString());
    }

    private Intent chooseMap(int item) {
        weex.callModule("mapNavi", "openMap", ROUTE);
        // Each chooseMap call opens a new dialog. Clicking an item starts the chosen app, and the
        // intent is read from the activity's started list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the rounded corners
    public void imageAdapterLoadsWithGlideRoundedOrSkips() throws Exception {
        assertTrue(WXSDKManager.getInstance().getIWXImgLoaderAdapter() instanceof ImageAdapter);
        byte[] png = png(Color.BLUE);
        String base64 = "data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP);
        // Port 0 lets the system pick a free port, which is read back for the URL. Every request
        // gets the same PNG.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", ex -> {
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
        // Glide is torn down before and after, so this test gets a fresh Glide and leaves none
        // behind.
        Glide.tearDown();
        try {
            // A protocol-relative URL with radius 20 must be fetched from the server and drawn
            // with rounded corners, and a data URL without radius loads plainly. An empty URL and
            // a zero size make the adapter skip, so those views hold no Glide request in their
            // tag.
            WXImageView round = load("//127.0.0.1:" + server.getAddress().getPort() + "/p.png", 100, 20);
            WXImageView plain = load(base64, 100, 0);
            WXImageView noUrl = load("", 100, 0);
            WXImageView noSize = load(base64, 0, 0);
            Bitmap r = awaitBitmap(round);
            // The top-left corner lies outside the rounded shape and is transparent, while the
            // centre stays blue.
            assertEquals(0, Color.alpha(r.getPixel(0, 0)));
            assertEquals(Color.BLUE, r.getPixel(r.getWidth() / 2, r.getHeight() / 2));
            assertEquals(Color.BLUE, awaitBitmap(plain).getPixel(0, 0));
            assertTrue(plain.getTag() != null); // Glide's request
            assertNull(noUrl.getTag());
            assertNull(noSize.getTag());
        } finally {
            server.stop(0);
            Glide.tearDown();
        }
    }

    private WXImageView load(String url, int size, int radius) {
        WXComponent component = new WXComponent();
        // The borderRadius style is set only for a positive radius, so the other views carry no
        // radius style.
        if (radius > 0) {
            component.getStyles().put("borderRadius", radius);
        }
        WXImageView view = new WXImageView(activity, component);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        WXSDKManager.getInstance().getIWXImgLoaderAdapter().setImage(url, view, null, null);
        return view;
    }

    private static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps (about five seconds), because Glide decodes on
        // its own threads and posts the drawable back to the main looper.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static byte[] png(int color) {
        // A 40x40 bitmap in one color, compressed to PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void navigatorAdapterIsTheNavBarSetter() {
        IActivityNavBarSetter nav = WXSDKManager.getInstance().getActivityNavBarSetter();
        assertTrue(nav instanceof NavigatorAdapter);
        // The adapter answers false for both push and pop.
        assertFalse(nav.push("{\"url\":\"a.js\"}"));
        assertFalse(nav.pop("{}"));
    }
}
