// Stand-in for the Weex engine (no registry serves it): the application the engine was started in.
package org.apache.weex;

import android.app.Application;

public class WXEnvironment {

    private static Application sApplication;

    /** Set by WXSDKEngine.initialize; null before. */
    public static Application getApplication() {
        return sApplication;
    }

    static void setApplication(Application application) {
        sApplication = application;
    }
}
