// Stand-in for the mPaaS Nebula container (no registry serves it): plugin registration, the custom
// view provider, opening an app (kept, as there is no container to open it in) and the container
// side of a page's event (dispatch).
package com.mpaas.nebula.adapter.api;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5ViewProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPNebula {

    private static final String TAG = "MPNebula";

    // event -> plugin class name; class name -> its events; class name -> made plugin and filter
    private static final Map<String, String> pluginByEvent = new HashMap<String, String>();
    private static final Map<String, List<String>> eventsByPlugin = new HashMap<String, List<String>>();
    private static final Map<String, H5SimplePlugin> plugins = new HashMap<String, H5SimplePlugin>();
    private static final Map<String, H5EventFilter> filters = new HashMap<String, H5EventFilter>();

    private static H5ViewProvider viewProvider;
    private static String lastAppId;
    private static Bundle lastParams;

    /**
     * Only the events are kept here: bundleName and scope are ignored, and dispatch makes one
     * plugin instance per class name for every page, whereas the Nebula container uses the scope
     * to decide how long each plugin instance lives.
     */
    public static synchronized void registerH5Plugin(String className, String bundleName, String scope, String[] events) {
        List<String> list = new ArrayList<String>(Arrays.asList(events));
        eventsByPlugin.put(className, list);
        for (String event : list) {
            pluginByEvent.put(event, className);
        }
    }

    public static synchronized List<String> getRegisteredEvents(String className) {
        List<String> list = eventsByPlugin.get(className);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    public static synchronized void setCustomViewProvider(H5ViewProvider provider) {
        viewProvider = provider;
    }

    public static synchronized H5ViewProvider getCustomViewProvider() {
        return viewProvider;
    }

    public static synchronized void startApp(String appId, Bundle params) {
        Log.i(TAG, "startApp " + appId + " " + params);
        lastAppId = appId;
        lastParams = params;
    }

    public static synchronized String getLastAppId() {
        return lastAppId;
    }

    public static synchronized Bundle getLastParams() {
        return lastParams;
    }

    /** Hands a page's event to the plugin registered for its action; false when none takes it. */
    public static boolean dispatch(H5Event event, H5BridgeContext context) {
        H5SimplePlugin plugin;
        H5EventFilter filter;
        synchronized (MPNebula.class) {
            String className = pluginByEvent.get(event.getAction());
            if (className == null) {
                return false;
            }
            plugin = plugins.get(className);
            filter = filters.get(className);
            if (plugin == null) {
                try {
                    plugin = (H5SimplePlugin) Class.forName(className).getDeclaredConstructor().newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot make plugin " + className, e);
                }
                filter = new H5EventFilter();
                plugin.onPrepare(filter);
                plugins.put(className, plugin);
                filters.put(className, filter);
            }
        }
        if (!filter.hasAction(event.getAction())) {
            return false;
        }
        return plugin.handleEvent(event, context);
    }
}
