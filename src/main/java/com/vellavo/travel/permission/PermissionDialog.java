/*
 * Shows one of two AlertDialogs for AndPermission. show chooses by mRationale. A non-null
 * rationale gives a prompt whose buttons forward to Rationale.resume or cancel. A null rationale
 * gives the settings dialog, shown directly on an Activity. For any other context it launches
 * PermissionActivity in settings-dialog mode, since a dialog needs an activity window.
 * PermissionActivity also calls createSettingDialog, the builder that show uses.
 */
package com.vellavo.travel.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * AndPermission 的默认对话框：设置页对话框（rationale 为 null）或提示对话框。
 */
public class PermissionDialog {

    private final Context mContext;
    private final Rationale mRationale;

    PermissionDialog(Context context, Rationale rationale) {
        mContext = context;
        mRationale = rationale;
    }

    /**
     * mRationale is checked first, so a rationale prompt is shown whatever the context type.
     */
    public void show() {
        if (mRationale != null) {
            showRationale();
        } else if (mContext instanceof Activity) {
            createSettingDialog((Activity) mContext).show();
        } else {
            // 非 Activity 不能弹框，交给透明的 PermissionActivity。
            Intent intent = new Intent(mContext, PermissionActivity.class);
            intent.putExtra(PermissionActivity.EXTRA_SETTING_DIALOG, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Back or an outside touch triggers onCancel and so cancel. A button click dismisses without
     * cancelling. Each way of closing therefore calls exactly one of resume or cancel.
     */
    private void showRationale() {
        new AlertDialog.Builder(mContext)
                .setTitle("友好提醒")
                .setMessage("您已拒绝过权限，没有权限将无法继续！")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues the request, which starts PermissionActivity to ask the
                        // system.
                        mRationale.resume();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mRationale.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mRationale.cancel();
                    }
                })
                .show();
    }

    /**
     * Returns the dialog unshown, so PermissionActivity can attach its dismiss listener before
     * calling show.
     */
    static AlertDialog createSettingDialog(final Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle("权限申请失败")
                .setMessage("您拒绝了我们必要的一些权限，请在设置中授权！")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI opens this app's own details page in system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                            // 没有设置页可打开。
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
