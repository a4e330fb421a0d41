// Stand-in for the Sensors Data analytics SDK (no registry serves it): loads urls; tracks nothing.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

public class SensorsDataAutoTrackHelper {

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }
}
