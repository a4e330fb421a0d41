// Stand-in for the Weex engine (no registry serves it): the engine's adapters and its UI thread.
package org.apache.weex;

import android.os.Handler;
import android.os.Looper;

import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.appfram.navigator.IActivityNavBarSetter;

public class WXSDKManager {

    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private volatile IWXImgLoaderAdapter mImgLoaderAdapter;
    private volatile IActivityNavBarSetter mActivityNavBarSetter;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the main looper after delayMillis. */
    public void postOnUiThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return mImgLoaderAdapter;
    }

    public IActivityNavBarSetter getActivityNavBarSetter() {
        return mActivityNavBarSetter;
    }

    void setIWXImgLoaderAdapter(IWXImgLoaderAdapter adapter) {
        mImgLoaderAdapter = adapter;
    }

    void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        mActivityNavBarSetter = setter;
    }
}
