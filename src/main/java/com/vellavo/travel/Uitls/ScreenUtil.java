/*
 * Measures the status bar and the whole display. getStateBar looks up the platform dimension
 * resource by name and returns 0 when it is absent. The real width and height both come from
 * getRealMetrics. It fills a new DisplayMetrics from the default display, including the system bar
 * areas.
 */
package com.vellavo.travel.Uitls;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * 状态栏高度，没有时为0
     */
    public static int getStateBar(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no resource matches, so only a positive id is read.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 屏幕真实宽度（含系统栏）
     */
    public static int getScreenRealWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * 屏幕真实高度（含系统栏）
     */
    public static int getScreenRealHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full physical size. The metrics from resources may leave out
        // system decorations.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
