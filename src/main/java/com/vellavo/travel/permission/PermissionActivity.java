/*
 * Runs in one of two modes chosen by the intent. In settings-dialog mode it shows the settings
 * dialog and finishes when that is dismissed. In request mode it asks the system for the
 * permissions and hands the result to AndPermission under the request's key. mAnswered makes each
 * instance report at most once, whether from the result callback, an empty permission list, or
 * onDestroy when finishing without a result.
 */
package com.vellavo.travel.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * 透明页：向系统申请权限并把结果交回 AndPermission，或显示设置页对话框。
 */
public class PermissionActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_REQUEST_CODE = "requestCode";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_SETTING_DIALOG = "settingDialog";

    private int mKey;
    private boolean mAnswered;
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_SETTING_DIALOG, false)) {
            // Marked answered so onDestroy does not report a result for key 0 in dialog mode.
            mAnswered = true;
            mDialog = PermissionDialog.createSettingDialog(this);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            mDialog.show();
            return;
        }
        mKey = getIntent().getIntExtra(EXTRA_KEY, 0);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            // An empty list is answered at once with empty arrays, so the Request falls back to
            // the current states.
            answer(new String[0], new int[0]);
            return;
        }
        // 重建时系统会把结果交给新的实例，不再申请。
        if (savedInstanceState == null) {
            int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
            // Negative codes become 0, because requestPermissions rejects negative request codes.
            // Example: -5 is sent as 0.
            ActivityCompat.requestPermissions(this, permissions, requestCode < 0 ? 0 : requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The returned requestCode is not used; mKey alone identifies the pending Request.
        answer(permissions, grantResults);
    }

    private void answer(String[] permissions, int[] grantResults) {
        if (!mAnswered) {
            mAnswered = true;
            AndPermission.onRequestResult(this, mKey, permissions, grantResults);
        }
        // The activity finishes after every answer, including a repeated one.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            // The dismiss listener is removed first, so dismissing here does not call finish again
            // from inside onDestroy.
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
        // 未收到结果就关闭时，按当前状态回调。
        if (isFinishing() && !mAnswered) {
            mAnswered = true;
            AndPermission.onRequestResult(this, mKey, new String[0], new int[0]);
        }
        super.onDestroy();
    }
}
