/*
 * Drives WebActivity under Robolectric, with CityGeocoder standing in for Geocoder. open starts
 * the activity with "url" and "params" extras. webView and bridge then reach the MADWebView and
 * the JSInterface registered on it, so tests call bridge methods directly, as page script would.
 * Bridge calls that block until main-thread work answers them run through bridgeCall on a thread
 * of their own. answer then pumps the main looper until they return. Location tests grant
 * LOCATION, enable GPS in the shadow and set the geocoded city with city.
 */
package com.telmeno.travel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vellavo.travel.CityGeocoder;
import com.vellavo.travel.R;
import com.vellavo.travel.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** The web screen and the page's JS bridge "sqkbgdjsbridge". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityGeocoder.class)
public class WebTest {

    /**
     * Granted in the location tests before the activity opens.
     */
    private static final String[] LOCATION = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"};

    private final Application app = RuntimeEnvironment.getApplication();

    private static WebActivity open(String url, String params) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("params", params);
        // setup runs create, start and resume, so the page has been loaded before any assertion.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static MADWebView webView(WebActivity activity) {
        return (MADWebView) activity.findViewById(R.id.webview);
    }

    private static JSInterface bridge(WebActivity activity) {
        // Reads the object the activity added to the WebView under that name back through the
        // WebView shadow.
        return (JSInterface) shadowOf(webView(activity)).getJavascriptInterface("sqkbgdjsbridge");
    }

    private static void pressBack(WebActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Calls the bridge on a thread of its own, as the WebView does; back once the call waits or ends. */
    private static <T> FutureTask<T> bridgeCall(Callable<T> call) throws InterruptedException {
        FutureTask<T> task = new FutureTask<>(call);
        Thread thread = new Thread(task);
        thread.start();
        // Spins until the thread blocks (the call waits for main-thread work) or ends (the call
        // answered at once). A timed wait shows as TIMED_WAITING rather than WAITING, so such a
        // call is only returned once it ends.
        while (thread.getState() != Thread.State.WAITING && thread.isAlive()) {
            Thread.sleep(1);
        }
        return task;
    }

    /** Runs the main looper until the bridge call returns. */
    private static <T> T answer(FutureTask<T> task) throws Exception {
        // Runs up to 1000 rounds of one idle and a 1 ms sleep, giving the worker time to post and
        // the main thread time to run the posted work. task.get then waits at most one more second
        // and throws TimeoutException if the call has still not returned.
        for (int i = 0; i < 1000 && !task.isDone(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(1);
        }
        return task.get(1, TimeUnit.SECONDS);
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private ShadowLocationManager gps() {
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Enables GPS in the shadow so it counts as an enabled provider for the activity's
        // location requests.
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    private static void city(String name, String code) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(name);
        address.setPostalCode(code);
        // Replaces the list on each call, so only the last city set is returned, for any
        // coordinates.
        CityGeocoder.addresses = new ArrayList<>();
        CityGeocoder.addresses.add(address);
    }

    @Test
    public void loadsUrlWithTitleAndBackGoesBackOrCloses() {
        // The defaultTitle in the params JSON becomes the title bar text.
        WebActivity activity = open("https://h5.example.com/a", "{\"defaultTitle\":\"行程\"}");
        MADWebView webView = webView(activity);
        assertEquals("https://h5.example.com/a", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("行程", ((TextView) activity.findViewById(R.id.titleName)).getText().toString());

        // the page navigates from a to b
        shadowOf(webView).pushEntryToHistory("https://h5.example.com/a");
        shadowOf(webView).pushEntryToHistory("https://h5.example.com/b");
        // With two history entries, the back key goes to the previous page instead of finishing.
        pressBack(activity);
        assertEquals("https://h5.example.com/a", webView.getUrl());
        assertFalse(activity.isFinishing());
        // b is pushed again because the back step removed it from the shadow history.
        shadowOf(webView).pushEntryToHistory("https://h5.example.com/b");
        activity.findViewById(R.id.back_button).performClick();
        assertEquals("https://h5.example.com/a", webView.getUrl());
        assertFalse(activity.isFinishing());

        // With only a in history there is nothing to go back to, so the button finishes the
        // activity. A page opened with null params finishes on the back key the same way.
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
        WebActivity other = open("https://h5.example.com/c", null);
        pressBack(other);
        assertTrue(other.isFinishing());
    }

    @Test
    public void currentLocationWaitsForTheCity() throws Exception {
        shadowOf(app).grantPermissions(LOCATION);
        gps().setLastKnownLocation(LocationManager.GPS_PROVIDER, location(30.25, 120.16));
        city("杭州市", "330100");
        JSInterface bridge = bridge(open("https://h5.example.com/a", "{}"));

        // getCurrentLocation blocks until the city is known. Its JSON reply holds the last known
        // coordinates, the shadowed locality as city, and the address's postal code as cityAdcode,
        // e.g. 330100.
        JSONObject answer = JSONObject.parseObject(answer(bridgeCall(bridge::getCurrentLocation)));
        assertEquals(120.16, answer.getDoubleValue("longitude"), 1e-9);
        assertEquals(30.25, answer.getDoubleValue("latitude"), 1e-9);
        assertEquals("330100", answer.getString("cityAdcode"));
        assertEquals("杭州市", answer.getString("city"));
    }

    @Test
    public void continuousLocationTakesUpdatesUntilStopped() throws Exception {
        shadowOf(app).grantPermissions(LOCATION);
        ShadowLocationManager manager = gps();
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(30.25, 120.16));
        city("上海市", "310000");
        JSInterface bridge = bridge(open("https://h5.example.com/a", "{}"));

        // continuous: waits for updates instead of the last known location, and takes each in turn
        FutureTask<Object> start = bridgeCall(Executors.callable(() -> bridge.startContinuousLocation("1000")));
        for (double latitude : new double[]{31.23, 31.24}) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the asked interval
            manager.simulateLocation(location(latitude, 121.47));
            ShadowLooper.idleMainLooper();
            // The start call may finish only after the first update. In the second round the task
            // is already done and answer returns at once.
            answer(start);
            JSONObject answer = JSONObject.parseObject(ReflectionHelpers.<String>getField(bridge, "result"));
            assertEquals(latitude, answer.getDoubleValue("latitude"), 1e-9);
            assertEquals("上海市", answer.getString("city"));
        }

        // stop: one fix (the geocoder now fails), then no more
        CityGeocoder.addresses = new ArrayList<>();
        // The geocoder is emptied before stopping, so the update the stop call produces finds no
        // address. The city is set again afterwards; the no-address result still being there
        // proves no later update was geocoded.
        answer(bridgeCall(Executors.callable(bridge::stopContinuousLocation)));
        city("上海市", "310000");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        manager.simulateLocation(location(31.25, 121.47));
        ShadowLooper.idleMainLooper();
        assertEquals("no address for this location", ReflectionHelpers.getField(bridge, "result"));
    }

    @Test
    public void deviceIdAfterPhoneStateGrantedIsTheImei() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("865166020000001");
        WebActivity activity = open("https://h5.example.com/a", "{}");
        JSInterface bridge = bridge(activity);

        // getDeviceId blocks while the permission screen it started is open. The test builds that
        // screen from the started intent, grants READ_PHONE_STATE and reports the result 0
        // (PERMISSION_GRANTED); the blocked call then returns the shadowed IMEI.
        FutureTask<String> deviceId = bridgeCall(bridge::getDeviceId);
        Intent request = shadowOf(activity).getNextStartedActivity();
        PermissionActivity pa = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        String[] perms = {"android.permission.READ_PHONE_STATE"};
        shadowOf(app).grantPermissions(perms);
        pa.onRequestPermissionsResult(100020, perms, new int[]{0});
        assertTrue(pa.isFinishing());
        assertEquals("865166020000001", answer(deviceId));
    }

    @Test
    public void pushWindowOpensWebActivityAndPopWindowCloses() {
        WebActivity activity = open("https://h5.example.com/a", "{}");
        // A URL on a different host than the current page starts no activity. One on the same host
        // opens a new WebActivity whose param object supplies the title.
        bridge(activity).pushWindow("{\"url\":\"https://other.example.com/next\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        bridge(activity).pushWindow("{\"url\":\"https://h5.example.com/next\",\"param\":{\"defaultTitle\":\"下一页\"}}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity pushed = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals("https://h5.example.com/next", shadowOf(webView(pushed)).getLastLoadedUrl());
        assertEquals("下一页", ((TextView) pushed.findViewById(R.id.titleName)).getText().toString());

        // popWindow finishes only the pushed screen; the one that pushed it stays open.
        bridge(pushed).popWindow();
        assertTrue(pushed.isFinishing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void setClipboardPutsTheText() {
        WebActivity activity = open("https://h5.example.com/a", "{}");
        bridge(activity).setClipboard("ORDER-2024-001");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ORDER-2024-001", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void systemInfoGivesModelVersionBrandSystem() {
        JSONObject info = JSONObject.parseObject(bridge(open("https://h5.example.com/a", "{}")).getSystemInfo());
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(5, info.getIntValue("version"));
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals(Build.VERSION.RELEASE, info.getString("system"));
    }

    @Test
    public void tradePayReturnsAlipayResult() {
        // tradePay answers synchronously with the pay result text; the test only looks for the
        // status field in it.
        String result = bridge(open("https://h5.example.com/a", "{}")).tradePay("{\"orderStr\":\"app_id=1&biz_content=x\"}");
        assertTrue(result, result.contains("resultStatus=6001"));
    }
}
