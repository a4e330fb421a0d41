/*
 * Takes a JSON string from Weex script code, checks that it holds origin and destination objects
 * each with a non-empty lat and lon, and then offers a dialog listing whichever of two supported
 * map apps are installed. Choosing an entry builds that app's route URI from the same parsed
 * objects and starts it with an explicit package. Installation checks and the app label both come
 * from the package manager of the Weex instance's context. Bad input ends in an error log instead
 * of an exception reaching the caller, and with neither app installed the user sees a toast
 * instead of the dialog.
 */
package com.telmeno.travel.loction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;
import org.apache.weex.utils.WXLogUtils;
import org.json.JSONObject;

/**
 * Weex module whose annotated method is callable from script; it takes its Android context from
 * the mWXSDKInstance it inherits from WXModule.
 */
public class WXMapNaviModule extends WXModule {

    /**
     * Holds the most recently created chooser dialog; each openMap call that reaches the dialog
     * step replaces it, and the click handler reads it only to dismiss it.
     */
    private  AlertDialog alertDialog ;

    /**
     * Returns nothing, so callers learn about rejected input only through the log. Example:
     * {"origin":{"lat":"11","lon":"11"},"destination":{"lat":"11","lon":"11"},"mode":"2"} passes
     * every check, and picking the Baidu entry then yields mode=walking.
     */
    @JSMethod
    public void openMap(String params) {
        //1.判断参数是否为空
        //2.判断是否安装地图软件

        if (TextUtils.isEmpty(params)) {
            // Null or empty input stops here, before any parsing; the logged text shows the
            // expected JSON shape, with mode optional and defaulting to 0.
            WXLogUtils.e("准备调起系统已安装的地图应用 参数不能为空,请参考格式：" +
                    "{\n" +
                    "\t\"origin\"： {\n" +
                    "\t\t\"lat\"：\n" +
                    "\t\t\"11\", //纬度(必输)\n" +
                    "\t\t\"lon\"：\n" +
                    "\t\t\"11\", //经度(必输)\n" +
                    "\t\t\"name\"：\n" +
                    "\t\t\"起点名称\" //(可选)\n" +
                    "\t},\n" +
                    "\t\"destination\"： {\n" +
                    "\t\t\"lat\"：\n" +
                    "\t\t\"11\", //纬度(必输)\n" +
                    "\t\t\"lon\"：\n" +
                    "\t\t\"11\", //经度(必输)\n" +
                    "\t\t\"name\"：\n" +
                    "\t\t\"终点名称\" //(可选)\n" +
                    "\t},\n" +
                    "\tmode: \"0\" //可选  0 驾车（默认）1(公交) 2(步行） 3(骑行)\n" +
                    "}");
            return;
        }

        // Malformed JSON, or an origin or destination that is not an object (getJSONObject throws
        // then), lands in the catch below and is logged rather than thrown to script.
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.has("origin")) {
                WXLogUtils.e("准备调起系统已安装的地图应用 origin参数不能为空,请参考格式：" +
                        "{\n" +
                        "\t\"origin\"： {\n" +
                        "\t\t\"lat\"：\n" +
                        "\t\t\"11\", //纬度(必输)\n" +
                        "\t\t\"lon\"：\n" +
                        "\t\t\"11\", //经度(必输)\n" +
                        "\t\t\"name\"：\n" +
                        "\t\t\"起点名称\" //(可选)\n" +
                        "\t},\n" +
                        "\t\"destination\"： {\n" +
                        "\t\t\"lat\"：\n" +
                        "\t\t\"11\", //纬度(必输)\n" +
                        "\t\t\"lon\"：\n" +
                        "\t\t\"11\", //经度(必输)\n" +
                        "\t\t\"name\"：\n" +
                        "\t\t\"终点名称\" //(可选)\n" +
                        "\t},\n" +
                        "\tmode: \"0\" //可选  0 驾车（默认）1(公交) 2(步行） 3(骑行)\n" +
                        "}");
                return;
            }
            final JSONObject origon = jsonObject.getJSONObject("origin");
            if (origon == null) {
                WXLogUtils.e("准备调起系统已安装的地图应用 参数不能为空,请参考格式：" +
                        "{\n" +
                        "\t\"origin\"： {\n" +
                        "\t\t\"lat\"：\n" +
                        "\t\t\"11\", //纬度(必输)\n" +
                        "\t\t\"lon\"：\n" +
                        "\t\t\"11\", //经度(必输)\n" +
                        "\t\t\"name\"：\n" +
                        "\t\t\"起点名称\" //(可选)\n" +
                        "\t},\n" +
                        "\t\"destination\"： {\n" +
                        "\t\t\"lat\"：\n" +
                        "\t\t\"11\", //纬度(必输)\n" +
                        "\t\t\"lon\"：\n" +
                        "\t\t\"11\", //经度(必输)\n" +
                        "\t\t\"name\"：\n" +
                        "\t\t\"终点名称\" //(可选)\n" +
                        "\t},\n" +
                        "\tmode: \"0\" //可选  0 驾车（默认）1(公交) 2(步行） 3(骑行)\n" +
                        "}");
                return;
            }
            // optString turns numbers into text, so lat given as 11 or "11" both pass; a key that
            // is present with an empty string fails the same way as a missing key.
            if (!origon.has("lat") || TextUtils.isEmpty(origon.optString("lat"))
                    || !origon.has("lon") || TextUtils.isEmpty(origon.optString("lon"))) {
                WXLogUtils.e("准备调起系统已安装的地图应用 lat或者lon参数不能为空,请参考格式：" +
                        "{\n" +
                        "\t\"origin\"： {\n" +
                        "\t\t\"lat\"：\n" +
                        "\t\t\"11\", //纬度(必输)\n" +
                        "\t\t\"lon\"：\n" +
                        "\t\t\"11\", //经度(必输)\n" +
                        "\t\t\"name\"：\n" +
                        "\t\t\"起点名称\" //(可选)\n" +
                        "\t},\n" +
                        "\t\"destination\"： {\n" +
                        "\t\t\"lat\"：\n" +
                        "\t\t\"11\", //纬度(必输)\n" +
                        "\t\t\"lon\"：\n" +
                        "\t\t\"11\", //经度(必输)\n" +
                        "\t\t\"name\"：\n" +
                        "\t\t\"终点名称\" //(可选)\n" +
                        "\t},\n" +
                        "\tmode: \"0\" //可选  0 驾车（默认）1(公交) 2(步行） 3(骑行)\n" +
                        "}");
                return;
            }

            // The destination goes through the same checks as the origin, so both ends have a lat
            // and lon before any app lookup happens.
            if (!jsonObject.has("destination")) {
                WXLogUtils.e("准备调起系统已安装的地图应用 destination参数不能为空,请参考格式：" +
                        "{\n" +
                        "\t\"origin\"： {\n" +
                        "\t\t\"lat\"：\n" +
                        "\t\t\"11\", //纬度(必输)\n" +
                        "\t\t\"lon\"：\n" +
                        "\t\t\"11\", //经度(必输)\n" +
                        "\t\t\"name\"：\n" +
                        "\t\t\"起点名称\" //(可选)\n" +
                        "\t},\n" +
                        "\t\"destination\"： {\n" +
                        "\t\t\"lat\"：\n" +
                        "\t\t\"11\", //纬度(必输)\n" +
                        "\t\t\"lon\"：\n" +
                        "\t\t\"11\", //经度(必输)\n" +
                        "\t\t\"name\"：\n" +
                        "\t\t\"终点名称\" //(可选)\n" +
                        "\t},\n" +
                        "\tmode: \"0\" //可选  0 驾车（默认）1(公交) 2(步行） 3(骑行)\n" +
                        "}");
                return;
            }
            final JSONObject destination = jsonObject.getJSONObject("destination");
            if (destination == null) {
                WXLogUtils.e("准备调起系统已安装的地图应用 参数不能为空,请参考格式：" +
                        "{\n" +
                        "\t\"origin\"： {\n" +
                        "\t\t\"lat\"：\n" +
                        "\t\t\"11\", //纬度(必输)\n" +
                        "\t\t\"lon\"：\n" +
                        "\t\t\"11\", //经度(必输)\n" +
                        "\t\t\"name\"：\n" +
                        "\t\t\"起点名称\" //(可选)\n" +
                        "\t},\n" +
                        "\t\"destination\"： {\n" +
                        "\t\t\"lat\"：\n" +
                        "\t\t\"11\", //纬度(必输)\n" +
                        "\t\t\"lon\"：\n" +
                        "\t\t\"11\", //经度(必输)\n" +
                        "\t\t\"name\"：\n" +
                        "\t\t\"终点名称\" //(可选)\n" +
                        "\t},\n" +
                        "\tmode: \"0\" //可选  0 驾车（默认）1(公交) 2(步行） 3(骑行)\n" +
                        "}");
                return;
            }
            // Same lat and lon rule as for the origin.
            if (!destination.has("lat") || TextUtils.isEmpty(destination.optString("lat"))
                    || !destination.has("lon") || TextUtils.isEmpty(destination.optString("lon"))) {
                WXLogUtils.e("准备调起系统已安装的地图应用 lat或者lon参数不能为空,请参考格式：" +
                        "{\n" +
                        "\t\"origin\"： {\n" +
                        "\t\t\"lat\"：\n" +
                        "\t\t\"11\", //纬度(必输)\n" +
                        "\t\t\"lon\"：\n" +
                        "\t\t\"11\", //经度(必输)\n" +
                        "\t\t\"name\"：\n" +
                        "\t\t\"起点名称\" //(可选)\n" +
                        "\t},\n" +
                        "\t\"destination\"： {\n" +
                        "\t\t\"lat\"：\n" +
                        "\t\t\"11\", //纬度(必输)\n" +
                        "\t\t\"lon\"：\n" +
                        "\t\t\"11\", //经度(必输)\n" +
                        "\t\t\"name\"：\n" +
                        "\t\t\"终点名称\" //(可选)\n" +
                        "\t},\n" +
                        "\tmode: \"0\" //可选  0 驾车（默认）1(公交) 2(步行） 3(骑行)\n" +
                        "}");
                return;
            }
            // Names are added in a fixed order, Baidu first, so the dialog lists at most two
            // entries, and the click handler tells them apart by the displayed text rather than by
            // position.
            final List<String> mapStringList = new ArrayList<>();
            if (isInstallPackage("com.baidu.BaiduMap")) {
                mapStringList.add("百度地图");
            }
            if (isInstallPackage("com.autonavi.minimap")) {
                mapStringList.add("高德地图");
            }
            // With neither package installed the user sees a short toast and no dialog is built,
            // so alertDialog keeps whatever it held before.
            if (mapStringList.isEmpty()) {
                Toast.makeText(mWXSDKInstance.getContext(), "未安装高德高徒或者百度地图", Toast.LENGTH_SHORT).show();
            } else {
                // The array is sized to the list, so it holds one or two names; the listener
                // captures this same array, so which indexes exactly the entries that were shown.
                final String[] items = mapStringList.toArray(new String[mapStringList.size()]);
                if (items != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mWXSDKInstance.getContext());
                    builder.setTitle("请选择地图");
                    // A list set with setItems closes the dialog after a tap, so each tap launches
                    // at most one app; the origin, destination and root JSON read here are the
                    // objects validated above.
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if ("百度地图".equals(items[which])) {
                                // Coordinates go in as given, while names are URI-encoded so that
                                // spaces or separators such as | and & cannot break the query; an
                                // absent name becomes an empty string. The mode key goes through
                                // convertBaiduMode, so for example "1" becomes transit.
                                String baiduUri = "baidumap://map/direction?origin=latlng:"
                                        + origon.optString("lat") // 纬度
                                        + ","
                                        + origon.optString("lon") //经度
                                        + "|name:" + Uri.encode(origon.optString("name", "")) //起始点名称
                                        + "&destination=latlng:" + destination.optString("lat")  //纬度
                                        + ","
                                        + destination.optString("lon") // 经度
                                        + "|name:" + Uri.encode(destination.optString("name", "")) //目的地名称
                                        + "&mode=" + convertBaiduMode(jsonObject.optString("mode", "")) //导航类型 （driving 驾车、transit 公交、riding 骑行、walking步行）
                                        ;
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baiduUri));
                                // Setting the package makes the intent resolve only to the map app
                                // that was just chosen, not to any other handler of the scheme.
                                intent.setPackage("com.baidu.BaiduMap");
                                mWXSDKInstance.getContext().startActivity(intent);
                            } else if ("高德地图".equals(items[which])) {
                                /**
                                 * t 导航类型
                                 * 0 驾车导航
                                 * 1 公交导航
                                 * 2 步行导航
                                 * 3 骑行导航
                                 */
                                String amapUri = "androidamap://route/" + getAppName(mWXSDKInstance.getContext()) //应用名称 sourceApplication
                                        + "/?slat=" + origon.optString("lat") //起点纬度lat
                                        + "&slon=" + origon.optString("lon") //起点经度lon
                                        + "&sname=" + Uri.encode(origon.optString("name", "")) //起点名称name
                                        + "&dlat=" + destination.optString("lat") //终点纬度lat Latitude
                                        + "&dlon=" + destination.optString("lon") //终点经度lon Longitude
                                        + "&dname=" + Uri.encode(destination.optString("name", "")) //终点名称name
                                        + "&dev=" + "0" //dev 固定传0
                                        + "&t=" + jsonObject.optString("mode", "0") // 导航类型mode
                                        ;
                                // Unlike the Baidu branch, mode is passed through unchanged as t
                                // and defaults to "0" only when the key is missing; the path
                                // segment is the app label from getAppName.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(amapUri));
                                intent.setPackage("com.autonavi.minimap");
                                mWXSDKInstance.getContext().startActivity(intent);
                            } else {
                                // Reached only for a name that matches neither branch; the null
                                // guard matters because the field stays null until a dialog has
                                // been created.
                                if (null != alertDialog) {
                                    alertDialog.dismiss();
                                }
                            }
                            // Runs after whichever branch was taken, so the analytics SDK records
                            // every tap in the chooser.
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    // The field is assigned before show, so the listener's dismissal branch can
                    // reach this dialog.
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            }

        } catch (Exception e) {
            // Catches failures from parsing and from building the dialog; code inside onClick runs
            // later, outside this try.
            WXLogUtils.e("准备调起系统已安装的地图应用 ", e);
        }
    }

    /**
     * Maps the shared numeric mode to Baidu's direction words: 0 driving, 1 transit, 2 walking, 3
     * riding. Any other value, including empty or "5", falls back to driving, so the URI always
     * gets one of these four words.
     */
    private String convertBaiduMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return "driving";
        }
        if ("0".equals(mode)) {
            return "driving";
        }
        if ("3".equals(mode)) {
            return "riding";
        }
        if ("1".equals(mode)) {
            return "transit";
        }
        if ("2".equals(mode)) {
            return "walking";
        }
        return "driving";
    }

    /**
     * An app counts as installed when the package manager knows its package; the manifest's
     * queries name the map packages so that Android 11 and later let it see them.
     */
    private boolean isInstallPackage(String pckName) {
        try {
            // Flags 0 asks for no extra package data, since only whether the lookup succeeds
            // matters; a missing package throws NameNotFoundException, which becomes false.
            mWXSDKInstance.getContext().getPackageManager().getPackageInfo(pckName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取应用程序名称
     */
    private String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Looks up this app's own package info to reach its application label resource.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // 获取android:label="@string/app_name"里的 @string/app_name
            int labelRes = packageInfo.applicationInfo.labelRes;
            // 根据@string/app_name 获取字符串
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            // If the label is a literal rather than a resource, labelRes is 0 and getString
            // throws; that and any other failure is logged and gives null.
            WXLogUtils.e(WXMapNaviModule.class.getSimpleName(), e);
            return null;
        }
    }

}
