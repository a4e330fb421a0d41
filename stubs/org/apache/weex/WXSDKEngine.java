// Stand-in for the Weex engine (no registry serves it): starts the engine with the app's adapters
// and keeps the module classes by name; WXSDKInstance makes and calls them.
package org.apache.weex;

import android.app.Application;

import org.apache.weex.appfram.navigator.IActivityNavBarSetter;
import org.apache.weex.common.WXModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> sModules =
            new ConcurrentHashMap<String, Class<? extends WXModule>>();

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.setApplication(application);
        if (config != null) {
            WXSDKManager.getInstance().setIWXImgLoaderAdapter(config.getImgAdapter());
        }
    }

    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        sModules.put(moduleName, moduleClass);
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        WXSDKManager.getInstance().setActivityNavBarSetter(setter);
    }

    static Class<? extends WXModule> getModuleClass(String moduleName) {
        return sModules.get(moduleName);
    }
}
