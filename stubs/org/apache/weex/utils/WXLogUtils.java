// Stand-in for the Weex engine (no registry serves it): Weex's log, written to android.util.Log.
package org.apache.weex.utils;

import android.util.Log;

public class WXLogUtils {

    private static final String TAG = "weex";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
