// Stand-in for the mPaaS Nebula container (no registry serves it): the bridge back to the calling
// page. What a plugin sends is kept in order (from any thread), as it was when sent, instead of
// going to a web view.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class H5BridgeContext {

    private final Activity activity;
    private final List<Object> results = Collections.synchronizedList(new ArrayList<Object>());

    public H5BridgeContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean sendBridgeResult(JSONObject result) {
        results.add(result.clone());
        return true;
    }

    /** Sends {key: value}, as the container does. */
    public boolean sendBridgeResult(String key, Object value) {
        JSONObject result = new JSONObject();
        result.put(key, value);
        results.add(result);
        return true;
    }

    /** A copy of what was sent so far, in order. */
    public List<Object> getResults() {
        synchronized (results) {
            return new ArrayList<Object>(results);
        }
    }
}
