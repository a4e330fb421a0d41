/*
 * Runtime permission requests built in steps: with returns a Request, the caller sets a code,
 * permissions and listeners, then calls start. start reports success at once when everything is
 * already granted. Otherwise it may ask the rationale listener first, then stores the Request in
 * PENDING under a new key and launches PermissionActivity with that key. When the activity has the
 * system result it calls onRequestResult, which removes the entry and lets the Request sort each
 * permission into granted or denied for a single listener callback. The static factories build the
 * settings and rationale dialogs.
 */
package com.vellavo.travel.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限申请。系统的结果经 PermissionActivity 交回这里。
 */
public class AndPermission {

    // 等待系统结果的申请，按 PermissionActivity 的 key 存放。
    private static final Map<Integer, Request> PENDING = new HashMap<>();
    /**
     * Keys start at 1 and only increase. PermissionActivity reads a missing key as 0, which never
     * matches an entry.
     */
    private static int sNextKey = 1;

    private AndPermission() {
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    /**
     * 是否有被拒绝且系统不再提示（用户选了不再询问）的权限。
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        // Rationale state can only be queried on an Activity, so other contexts and a null list
        // give false.
        if (!(context instanceof Activity) || deniedPermissions == null) {
            return false;
        }
        Activity activity = (Activity) context;
        for (String permission : deniedPermissions) {
            // Counts as always denied when the permission is not granted and the system would not
            // show a rationale for it.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去设置页授权的对话框。
     */
    public static PermissionDialog defaultSettingDialog(Context context) {
        // A null rationale makes PermissionDialog.show pick the settings dialog.
        return new PermissionDialog(context, null);
    }

    /**
     * 拒绝过权限后的提示对话框：好的继续申请，拒绝则取消。
     */
    public static PermissionDialog rationaleDialog(Context context, Rationale rationale) {
        return new PermissionDialog(context, rationale);
    }

    private static int addPending(Request request) {
        // The increment and the insert happen under one lock, so two requests never share a key.
        synchronized (PENDING) {
            int key = sNextKey++;
            PENDING.put(key, request);
            return key;
        }
    }

    // PermissionActivity 收到系统结果后调用。
    static void onRequestResult(Context context, int key, String[] permissions, int[] grantResults) {
        Request request;
        synchronized (PENDING) {
            // remove rather than get, so each key delivers at most once.
            request = PENDING.remove(key);
        }
        if (request != null) {
            request.deliver(context, permissions, grantResults);
        }
    }

    /**
     * Checks the current state of each permission and keeps the input order.
     */
    private static List<String> deniedOf(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static class Request {

        private final Context mContext;
        /**
         * Stays 0 if requestCode is never called.
         */
        private int mRequestCode;
        private List<String> mPermissions = new ArrayList<>();
        private PermissionListener mListener;
        private RationaleListener mRationaleListener;

        Request(Context context) {
            mContext = context;
        }

        public Request requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            // 去掉重复的权限。
            mPermissions = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(permissions)));
            return this;
        }

        public Request callback(PermissionListener listener) {
            mListener = listener;
            return this;
        }

        public Request rationale(RationaleListener listener) {
            mRationaleListener = listener;
            return this;
        }

        public void start() {
            final List<String> denied = deniedOf(mContext, mPermissions);
            if (denied.isEmpty()) {
                if (mListener != null) {
                    // Success with nothing to ask reports a copy of the full requested list.
                    mListener.onSucceed(mRequestCode, new ArrayList<>(mPermissions));
                }
                return;
            }
            // The prompt is shown only when a rationale listener is set and at least one denied
            // permission has a rationale to show.
            if (mRationaleListener != null && shouldShowRationale(denied)) {
                mRationaleListener.showRequestPermissionRationale(mRequestCode, new Rationale() {
                    // Makes the Rationale single-use: whichever of cancel or resume comes first
                    // wins and later calls are ignored. So a dialog that fires both a button and a
                    // cancel event cannot report twice.
                    private boolean mUsed;

                    @Override
                    public void cancel() {
                        if (mUsed) {
                            return;
                        }
                        mUsed = true;
                        if (mListener != null) {
                            // Failure here reports only the subset found denied when start ran.
                            mListener.onFailed(mRequestCode, denied);
                        }
                    }

                    @Override
                    public void resume() {
                        if (mUsed) {
                            return;
                        }
                        mUsed = true;
                        requestFromSystem();
                    }
                });
                return;
            }
            // The system is asked for the full list, already granted permissions included.
            requestFromSystem();
        }

        private boolean shouldShowRationale(List<String> denied) {
            if (!(mContext instanceof Activity)) {
                return false;
            }
            for (String permission : denied) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, permission)) {
                    return true;
                }
            }
            return false;
        }

        // 启动透明的 PermissionActivity 向系统申请。
        private void requestFromSystem() {
            int key = addPending(this);
            Intent intent = new Intent(mContext, PermissionActivity.class);
            intent.putExtra(PermissionActivity.EXTRA_PERMISSIONS, mPermissions.toArray(new String[0]));
            intent.putExtra(PermissionActivity.EXTRA_REQUEST_CODE, mRequestCode);
            intent.putExtra(PermissionActivity.EXTRA_KEY, key);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        void deliver(Context context, String[] permissions, int[] grantResults) {
            Map<String, Integer> results = new HashMap<>();
            // Results are paired by index up to the shorter array. Example: permissions [A, B]
            // with grants [0] give a result for A only, and B falls back to its current state.
            // Empty arrays, as sent from onDestroy, make every permission use its current state.
            if (permissions != null && grantResults != null) {
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    results.put(permissions[i], grantResults[i]);
                }
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String permission : mPermissions) {
                Integer result = results.get(permission);
                // 没有结果（申请被打断）时看当前状态。
                int state = result != null ? result : ContextCompat.checkSelfPermission(context, permission);
                if (state == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            if (mListener == null) {
                return;
            }
            // Success only when every requested permission is granted. The granted list then
            // follows the order of mPermissions.
            if (denied.isEmpty()) {
                mListener.onSucceed(mRequestCode, granted);
            } else {
                mListener.onFailed(mRequestCode, denied);
            }
        }
    }
}
