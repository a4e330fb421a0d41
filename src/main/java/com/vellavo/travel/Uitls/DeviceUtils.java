/*
 * Reads the width in pixels from the display metrics of the context's resources.
 */
package com.vellavo.travel.Uitls;

import android.content.Context;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
