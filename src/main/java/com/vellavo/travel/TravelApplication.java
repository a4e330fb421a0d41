/*
 * Process-wide setup that runs once when the application starts. It first registers the H5 items
 * through JSapi and the custom view provider. It then initializes the Weex engine with an image
 * adapter, sets the navigation bar setter and registers five native modules. Because this runs in
 * Application.onCreate, all of it is in place before any activity starts.
 */
package com.vellavo.travel;

import android.app.Application;

import com.mpaas.nebula.adapter.api.MPNebula;
import com.telmeno.travel.loction.WXMapNaviModule;
import com.telmeno.travel.weexsupport.adapter.ImageAdapter;
import com.telmeno.travel.weexsupport.adapter.NavigatorAdapter;
import com.telmeno.travel.weexsupport.module.PhoneModule;
import com.telmeno.travel.weexsupport.module.PhotoModule;
import com.telmeno.travel.weexsupport.module.ScreenModule;
import com.telmeno.travel.weexsupport.module.WXFingerPrintModule;
import com.vellavo.travel.Nebula.H5ViewProviderImpl;
import com.vellavo.travel.Nebula.JSapi;

import org.apache.weex.InitConfig;
import org.apache.weex.WXSDKEngine;

/**
 * 注册H5插件、自定义标题栏和Weex模块
 */
public class TravelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new JSapi().run();
        MPNebula.setCustomViewProvider(new H5ViewProviderImpl());

        WXSDKEngine.initialize(this, new InitConfig.Builder().setImgAdapter(new ImageAdapter()).build());
        WXSDKEngine.setActivityNavBarSetter(new NavigatorAdapter());
        // These strings are the names Weex JavaScript passes to requireModule. Renaming one breaks
        // every page that calls it by the old name.
        WXSDKEngine.registerModule("phone", PhoneModule.class);
        WXSDKEngine.registerModule("photo", PhotoModule.class);
        WXSDKEngine.registerModule("screen", ScreenModule.class);
        WXSDKEngine.registerModule("fingerPrint", WXFingerPrintModule.class);
        WXSDKEngine.registerModule("mapNavi", WXMapNaviModule.class);
    }
}
