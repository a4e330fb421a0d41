// Stand-in for the Weex engine (no registry serves it): one Weex page. It stands where the page's
// JS calls a module: callModule makes the registered module once and invokes its @JSMethod.
package org.apache.weex;

import android.content.Context;
import android.content.Intent;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes each module once per instance on its first callModule and passes result, pause and destroy
 * events to the modules made so far, unlike Weex, which also passes stop events and reaches
 * modules from the page's JS through its bridge.
 */
public class WXSDKInstance {

    private final Context mContext;
    private final Map<String, WXModule> mModules = new LinkedHashMap<String, WXModule>();

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Invokes the public @JSMethod named method, with as many parameters as args, of the module
     * registered under moduleName; returns what it returns.
     */
    public Object callModule(String moduleName, String method, Object... args) {
        Object[] params = args == null ? new Object[0] : args;
        WXModule module = getModule(moduleName);
        // A method is matched by name and parameter count only, and args are passed as given,
        // while the Weex bridge converts JSON arguments to the parameter types.
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JSMethod.class)
                    && m.getParameterTypes().length == params.length) {
                try {
                    return m.invoke(module, params);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException("No @JSMethod " + method + " with " + params.length
                + " parameters in module " + moduleName);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityPause() {
        for (WXModule module : modules()) {
            module.onActivityPause();
        }
    }

    public void onActivityDestroy() {
        for (WXModule module : modules()) {
            module.onActivityDestroy();
        }
    }

    private synchronized WXModule getModule(String moduleName) {
        WXModule module = mModules.get(moduleName);
        if (module != null) {
            return module;
        }
        Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(moduleName);
        if (moduleClass == null) {
            throw new IllegalArgumentException("No module registered as " + moduleName);
        }
        try {
            module = moduleClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create module " + moduleName, e);
        }
        module.mWXSDKInstance = this;
        mModules.put(moduleName, module);
        return module;
    }

    private synchronized List<WXModule> modules() {
        return new ArrayList<WXModule>(mModules.values());
    }
}
