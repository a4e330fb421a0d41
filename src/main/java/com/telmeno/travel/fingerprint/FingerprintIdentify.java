/*
 * Adapts the platform FingerprintManager to BaseFingerprint. The constructor fetches the manager
 * only on API 23 and above, so on older systems it stays null, both queries return false, and
 * doIdentify reports failure at once. doIdentify starts one authenticate call with a fresh
 * CancellationSignal, and its callback turns each platform event into the base class's onSucceed,
 * onNotMatch or onFailed. doCancelIdentify cancels that same signal. The base class decides which
 * of those events still reach the listener.
 */
package com.telmeno.travel.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;

import com.telmeno.travel.fingerprint.base.BaseFingerprint;

/**
 * 系统指纹识别（FingerprintManager）
 */
@SuppressWarnings("deprecation")
public class FingerprintIdentify extends BaseFingerprint {

    private static final String TAG = FingerprintIdentify.class.getSimpleName();

    private FingerprintManager mFingerprintManager;
    private CancellationSignal mCancellationSignal;

    public FingerprintIdentify(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
    }

    @Override
    public boolean isHardwareEnable() {
        try {
            // The null check runs first, so a device below API 23 never calls into the manager. A
            // SecurityException is turned into false rather than passed to the caller.
            return mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
        } catch (SecurityException e) {
            // 没有指纹权限
            Log.e(TAG, "isHardwareEnable: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isRegisteredFingerprint() {
        try {
            // Same rule as isHardwareEnable: no manager or a SecurityException both count as
            // having no enrolled fingerprint.
            return mFingerprintManager != null && mFingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            Log.e(TAG, "isRegisteredFingerprint: " + e.getMessage());
            return false;
        }
    }

    @Override
    protected void doIdentify() {
        if (mFingerprintManager == null) {
            onFailed(false, "指纹设备不可用");
            return;
        }
        // A new signal for each attempt, because a CancellationSignal stays cancelled once
        // cancelled. doCancelIdentify only ever acts on this latest one.
        mCancellationSignal = new CancellationSignal();
        try {
            // No crypto object is passed, so success only proves that a finger matched and is not
            // tied to any key. Flags are 0 and no handler is given.
            mFingerprintManager.authenticate(null, mCancellationSignal, 0,
                    new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            onSucceed();
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            onNotMatch();
                        }

                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            String errMsg = errString == null ? null : errString.toString();
                            // Temporary and permanent lockout both count as locked. Example: the
                            // sensor is already locked when identify starts, so LOCKOUT arrives
                            // before any mismatch and the base class reports
                            // onStartFailedByDeviceLocked instead of onFailed.
                            boolean locked = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                                    || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                            onFailed(locked, errMsg);
                        }
                    }, null);
        } catch (Exception e) {
            // 锁定时部分系统直接抛异常
            Log.e(TAG, "authenticate: " + e.getMessage());
            // Any exception from authenticate, whatever its type, is reported as a start failure
            // caused by lockout.
            onStartFailedByDeviceLocked();
        }
    }

    @Override
    protected void doCancelIdentify() {
        // The guard covers cancelIdentify being called before any doIdentify, when the signal is
        // still null. It also skips a second cancel of the same signal.
        if (mCancellationSignal != null && !mCancellationSignal.isCanceled()) {
            mCancellationSignal.cancel();
        }
    }
}
