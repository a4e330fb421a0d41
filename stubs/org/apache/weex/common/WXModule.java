// Stand-in for the Weex engine (no registry serves it): base class of a module; the instance that
// made it hands on the activity's events.
package org.apache.weex.common;

import android.content.Intent;

import org.apache.weex.WXSDKInstance;

public class WXModule {

    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }
}
