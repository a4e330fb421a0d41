/*
 * Answers the page's getSPermission call by running an AndPermission request for the storage
 * permission list. The reply is asynchronous, with "data" set to "true" or "false". The bridge
 * context is stored on each event so the permission callbacks, which fire later, can answer
 * through the most recent call's context. Other actions go to the base class.
 */
package com.vellavo.travel.Nebula.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.vellavo.travel.permission.AndPermission;
import com.vellavo.travel.permission.PermissionListener;
import com.vellavo.travel.permission.Rationale;
import com.vellavo.travel.permission.RationaleListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

import org.apache.weex.WXEnvironment;

/**
 * @description 通用
 */
@SuppressWarnings("unused")
public class CommPlugin extends H5SimplePlugin {

    private H5BridgeContext mContext;
    private IWXAPI api;
    /**
     * One JSON object is shared by every request; each callback overwrites its "data" entry before
     * sending it.
     */
    JSONObject result = new JSONObject();
    private static final String TAG = CommPlugin.class.getSimpleName();
    // 所需权限
    private String[] permissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction("getSPermission");             //授权
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext mContext) {
        // Stored so the anonymous callbacks below send their result through this bridge context
        // after handleEvent has returned.
        this.mContext = mContext;
        JSONObject parm = event.getParam();
        String key = parm.getString("key");

        if (event.getAction().equals("getSPermission")) {
            // The builder chain sets the request code, permissions, result callback and rationale
            // handler before start() launches the request.
            AndPermission.with(event.getActivity())
                    .requestCode(100090)
                    .permission(permissions)
                    .callback(new PermissionListener() {
                        // 权限申请成功回调。
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            result.put("data", "true");
                            CommPlugin.this.mContext.sendBridgeResult(result);
                        }

                        // 权限申请失败回调。
                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            // The failure is reported first. The settings dialog is offered only
                            // when the denial is permanent, and it is built from the application
                            // context rather than the page's Activity.
                            result.put("data", "false");
                            CommPlugin.this.mContext.sendBridgeResult(result);
                            // 如果用户勾选了不再提示并且拒绝授权。
                            if (AndPermission.hasAlwaysDeniedPermission(event.getActivity(), deniedPermissions)) {
                                AndPermission.defaultSettingDialog(WXEnvironment.getApplication().getApplicationContext())
                                        .show();
                            }
                        }
                    })
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            AndPermission.rationaleDialog(event.getActivity(), rationale).show();
                        }
                    })
                    .start();
            // Returning true claims the event; the actual answer arrives later from a callback.
            return true;
        }
        return super.handleEvent(event, mContext);
    }

}
