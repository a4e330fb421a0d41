/*
 * Hands Weex JavaScript the device's real screen width and height through two separate calls, each
 * computed by ScreenUtil from the instance context and returned as an int.
 */
package com.telmeno.travel.weexsupport.module;

import com.vellavo.travel.Uitls.ScreenUtil;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class ScreenModule extends WXModule {

    @JSMethod
    public void getScreenRealWidth(JSCallback callback) {
        int realWidth = ScreenUtil.getScreenRealWidth(mWXSDKInstance.getContext());
        callback.invoke(realWidth);
    }

    @JSMethod
    public void getScreenRealHeight(JSCallback callback) {
        int height = ScreenUtil.getScreenRealHeight(mWXSDKInstance.getContext());
        callback.invoke(height);
    }
}
