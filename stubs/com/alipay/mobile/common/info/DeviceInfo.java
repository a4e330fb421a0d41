// Stand-in for mPaaS DeviceInfo (no registry serves it): the device's model, brand and Android
// version from android.os.Build.
package com.alipay.mobile.common.info;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {

    public static DeviceInfo createInstance(Context context) {
        return new DeviceInfo();
    }

    public String getmMobileModel() {
        return Build.MODEL;
    }

    public String getmMobileBrand() {
        return Build.BRAND;
    }

    public String getmSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
