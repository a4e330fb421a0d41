// Stand-in for the mPaaS Nebula container (no registry serves it): the base of an H5 plugin.
package com.alipay.mobile.h5container.api;

public class H5SimplePlugin {

    /** Called once before the first event; the plugin adds the actions it takes. */
    public void onPrepare(H5EventFilter filter) {
    }

    /** Returns true when the plugin handled the event. */
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    public void onRelease() {
    }
}
