/*
 * Bridges page JavaScript in a WebView to native features: location, a device identifier, opening
 * and closing windows, the clipboard, device details and payment. getCurrentLocation and
 * getDeviceId first request runtime permissions. They then block the calling bridge thread on a
 * CountDownLatch until a permission or location callback releases it, and return what that
 * callback stored in the shared result or deviceId field. Continuous tracking reuses
 * getCurrentLocation after setting interval and onceLocation, and each new request destroys the
 * running client first. tradePay hands the order to a one-thread executor and waits on its Future.
 */
package com.telmeno.travel.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.MapsInitializer;
import com.vellavo.travel.permission.AndPermission;
import com.vellavo.travel.permission.PermissionListener;
import com.vellavo.travel.permission.Rationale;
import com.vellavo.travel.permission.RationaleListener;
import com.ta.utdid2.android.utils.PhoneInfoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.weex.WXEnvironment;
import org.apache.weex.utils.WXLogUtils;

class JSInterface {
    private static final String TAG = JSInterface.class.getSimpleName();

    private WebView mWebview;
    /**
     * Update period handed to the location option; it stays 0 until startContinuousLocation parses
     * a value, and then persists for all later requests.
     */
    private long interval;
    private String[] permissions = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"};
    private Context activity;
    /**
     * True asks for a single fix and destroys the client after its first answer; false keeps the
     * client delivering updates.
     */
    private Boolean onceLocation = true;
    /**
     * At most one client is kept here: each granted request stops and destroys the previous one
     * before storing its replacement.
     */
    private AMapLocationClient locationClient;
    /**
     * Last location JSON or failure text, shared by all calls; when permission is denied the page
     * gets whatever this held before, which is "{}" on the first call.
     */
    private String result = "{}";
    /**
     * Stays empty until READ_PHONE_STATE is granted; a denial returns the previous value.
     */
    String deviceId = "";

    /**
     * 构造方法
     *
     * @param mWebview
     */
    public JSInterface(WebView mWebview, Context activity) {
        this.activity = activity;
        this.mWebview = mWebview;
    }

    @JavascriptInterface
    public String getCurrentLocation() {
        Log.e(TAG, "getCurrentLocation");
        // Both the map and location SDKs get the key before a client is created in the permission
        // callback.
        MapsInitializer.setApiKey("YOUR_AMAP_API_KEY");
        AMapLocationClient.setApiKey("YOUR_AMAP_API_KEY");
        // The page waits (on the bridge's thread) for this request's first answer.
        final CountDownLatch answered = new CountDownLatch(1);
        // Request code 100090 marks this location request; onSucceed starts locating, while
        // onFailed only releases the latch and may show the settings dialog.
        AndPermission.with(activity)
                .requestCode(100090)
                .permission(permissions)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        // Tears down any earlier client, so stopContinuousLocation ends a running
                        // stream just by calling here again with onceLocation set back to true.
                        if (locationClient != null) {
                            locationClient.stopLocation();
                            locationClient.onDestroy();
                        }
                        // Snapshot of the mode at start, so the listener keeps behaving as this
                        // request was configured even after the field changes.
                        final boolean once = onceLocation;
                        final AMapLocationClient client = locationClient = new AMapLocationClient(WXEnvironment.getApplication().getApplicationContext());
                        AMapLocationClientOption option = new AMapLocationClientOption();
                        client.setLocationListener(new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation location) {
                                // On success four keys are serialised with fastjson, for example
                                // {"longitude":120.1,"latitude":30.2,"cityAdcode":...,"city":...}.
                                if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                                    Map<String, Object> map = new HashMap<>(2);
                                    map.put("longitude", location.getLongitude());
                                    map.put("latitude", location.getLatitude());
                                    map.put("cityAdcode", location.getCityCode());
                                    map.put("city", location.getCity());
                                    result = JSON.toJSONString(map);
                                    Log.e(TAG, "getCurrentLocation" + result);

                                } else {
                                    WXLogUtils.e("WXMapModule", "定位失败," + (location == null ? null : location.getErrorCode() + ": " + location.getErrorInfo()));
                                    // A null fix gives the fixed failure text; otherwise the SDK's
                                    // error description reaches the page as plain text, not JSON.
                                    result = location == null ? "定位失败" : location.getErrorInfo();
                                }
                                // Only the first answer releases the waiting bridge call; in
                                // continuous mode later updates still overwrite result, and
                                // further countDown calls on the spent latch do nothing.
                                answered.countDown();
                                // Single-fix clients are destroyed right after answering;
                                // continuous ones keep running until a later request replaces
                                // them.
                                if (once && client != null) {
                                    client.stopLocation();
                                    client.onDestroy();

                                }
                            }
                        });
                        // High-accuracy mode with address lookup, which supplies the city fields
                        // read in the listener; the interval only matters when onceLocation is
                        // false.
                        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        option.setOnceLocation(onceLocation);
                        option.setNeedAddress(true);
                        option.setInterval(interval);
                        client.setLocationOption(option);
                        client.startLocation();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // Releasing the latch on denial lets the bridge call return instead of
                        // waiting forever; the settings dialog opens only when a permission was
                        // permanently denied.
                        answered.countDown();
                        if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                            // Display permission setting box.
                            AndPermission.defaultSettingDialog(WXEnvironment.getApplication().getApplicationContext()).show();
                        }
                    }
                })
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // This is here to guide the user to allow the application to call Location.
                        AndPermission.rationaleDialog(activity, rationale).show();
                    }
                }).start();
        // Blocks until one of the callbacks above counts down.
        await(answered);
        return result;
    }

    /**
     * Waits for the latch; on interruption it restores the interrupt flag and returns at once, so
     * the caller hands back whatever its field holds.
     */
    private static void await(CountDownLatch answered) {
        try {
            answered.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @JavascriptInterface
    public void startContinuousLocation(String time) {
        // A non-numeric time throws NumberFormatException here, before the mode changes, so no
        // continuous tracking starts.
        interval = Long.parseLong(time);
        onceLocation = false;
        // The returned result is dropped; this call still blocks until the first fix or a denial.
        getCurrentLocation();
    }

    @JavascriptInterface
    public void stopContinuousLocation() {
        // Switching back to single mode and calling getCurrentLocation destroys the running client
        // and takes one more fix, and that new client's once-mode listener then destroys it.
        onceLocation = true;
        getCurrentLocation();
    }


    @JavascriptInterface
    public String getDeviceId() {
        // Same blocking pattern as location, with request code 100020 for READ_PHONE_STATE.
        final CountDownLatch answered = new CountDownLatch(1);
        AndPermission.with(activity)
                .requestCode(100020)
                .permission(
                        "android.permission.READ_PHONE_STATE"
                )
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        // The identifier is stored in the field before the latch is released, so
                        // the waiting call returns the new value.
                        deviceId = PhoneInfoUtils.getImei(activity);
                        Log.e(TAG, "getDeviceId" + deviceId);
                        answered.countDown();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        answered.countDown();
                    }
                })
                // Customize rationale dialog, optional.
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale).show();
                    }
                }).start();
        await(answered);
        return deviceId;
    }

    /**
     * Closes the hosting activity; the Context given to the constructor must be an Activity, as
     * pushWindow and PayResult also cast it.
     */
    @JavascriptInterface
    public void popWindow() {
        ((Activity) activity).finish();
    }

    @JavascriptInterface
    public void pushWindow(String paramerJson) {
        // Expects JSON with a "url" string and an optional "param" string.
        JSONObject data = JSONObject.parseObject(paramerJson);
        // Only a page of this page's own site is opened with the bridge.
        Uri from = Uri.parse(String.valueOf(((Activity) activity).getIntent().getStringExtra("url")));
        Uri to = Uri.parse(String.valueOf(data.getString("url")));
        // Scheme and authority (host and port) of the target must equal those of this activity's
        // own url extra; for example, an https page asking to open an http page on the same host
        // is ignored.
        if (!TextUtils.equals(from.getScheme(), to.getScheme()) || !TextUtils.equals(from.getAuthority(), to.getAuthority())) {
            return;
        }
        // The new WebActivity reads the target url and the "param" value, which is passed on under
        // the extra name "params".
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", data.getString("url"));
        intent.putExtra("params", data.getString("param"));
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void setClipboard(String data) {
        // The clip gets an empty label and replaces the current primary clip.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("", data);
        cm.setPrimaryClip(mClipData);

    }

    @JavascriptInterface
    public String getSystemInfo() {
        // Returns JSON with model, brand, system version and a fixed version of 5.
        Map<String, Object> map = new HashMap<>();
        map.put("model", DeviceInfo.createInstance(activity).getmMobileModel());
        map.put("version", 5);
        map.put("brand", DeviceInfo.createInstance(activity).getmMobileBrand());
        map.put("system", DeviceInfo.createInstance(activity).getmSystemVersion());
        String str = JSON.toJSONString(map);
        Log.e(TAG, "getSystemInfo" + str);
        return str;
    }

    @JavascriptInterface
    public String tradePay(String paramerJson) {
        JSONObject data = JSONObject.parseObject(paramerJson);
        // The order string is handed unchanged to the payment SDK.
        String orderInfo = data.getString("orderStr");
        // Returned unchanged when the payment task fails.
        String result = "{}";
        // 准备好支付参数
        Log.e("===", "=========" + orderInfo);
        // 开启线程池
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        // 提交任务
        Future<String> future = executorService.submit(new JSInterface.PayResult(orderInfo));
        // 释放
        executorService.shutdown();
        // future.get blocks the bridge thread until the payment flow finishes; any failure,
        // including an exception thrown inside PayResult, leaves result as "{}".
        try {
            result = future.get();
            Log.e("===", "=========result:" + future.get());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;

    }

    /**
     * Does nothing; the flag sent by the page is ignored.
     */
    @JavascriptInterface
    public void setGestureBack(Boolean isPrevent) {

    }


    /**
     * Does nothing when the page calls it.
     */
    @JavascriptInterface
    public void hideTopBar() {

    }

    /**
     * 在后台线程调用支付宝支付，返回支付结果
     */
    class PayResult implements Callable<String> {
        /**
         * Order string passed to the payment SDK.
         */
        private String order;

        public PayResult(String order) {
            this.order = order;
        }

        @Override
        public String call() throws Exception {
            // The payment task needs the hosting Activity, and payV2 runs synchronously here on
            // the executor thread instead of on the thread that called tradePay.
            PayTask payTask = new PayTask((Activity) activity);
            // 调用支付请求，获取支付结果
            Map<String, String> result = payTask.payV2(order, true);
            Log.e("===", "=========test result:" + result.toString());
            WXLogUtils.d("支付宝返回数据", result.toString());
            // Returns the map in Map.toString form, key=value pairs inside braces, which is not
            // JSON.
            return result.toString();
        }
    }


}
