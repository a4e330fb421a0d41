/*
 * Holds the state of one identification session and filters the events a concrete reader reports.
 * startIdentify resets the counters and then calls doIdentify. Subclasses report through the
 * protected on* methods. mIsCanceledIdentify is the single gate: once a success, failure, lockout,
 * exhausted mismatch or cancelIdentify sets it, later events are dropped. So the listener gets at
 * most one ending callback per session.
 */
package com.telmeno.travel.fingerprint.base;

/**
 * 指纹识别基类：失败次数计数和结果回调
 */
public abstract class BaseFingerprint {

    private FingerprintIdentifyListener mIdentifyListener;
    /**
     * Default of 3, replaced by every startIdentify call.
     */
    private int mMaxAvailableTimes = 3;
    private int mNumberOfFailures = 0;
    private boolean mIsCanceledIdentify = false;
    /**
     * Becomes true at the first mismatch. onFailed uses it to tell a lockout before any attempt
     * from one that came after attempts.
     */
    private boolean mIsTried = false;

    /**
     * 开始识别，最多允许 maxAvailableTimes 次不匹配
     */
    public void startIdentify(int maxAvailableTimes, FingerprintIdentifyListener listener) {
        mMaxAvailableTimes = maxAvailableTimes;
        mIdentifyListener = listener;
        mNumberOfFailures = 0;
        mIsCanceledIdentify = false;
        mIsTried = false;
        // State is reset before doIdentify because a subclass may call back synchronously, as
        // FingerprintIdentify does when it has no manager.
        doIdentify();
    }

    public void cancelIdentify() {
        // The flag is set before doCancelIdentify, so any callback fired while cancelling is
        // ignored.
        mIsCanceledIdentify = true;
        doCancelIdentify();
    }

    public abstract boolean isHardwareEnable();

    public abstract boolean isRegisteredFingerprint();

    protected abstract void doIdentify();

    protected abstract void doCancelIdentify();

    protected void onSucceed() {
        if (mIsCanceledIdentify) {
            return;
        }
        mIsCanceledIdentify = true;
        if (mIdentifyListener != null) {
            mIdentifyListener.onSucceed();
        }
    }

    /**
     * 一次不匹配，次数用完时取消识别
     */
    protected void onNotMatch() {
        if (mIsCanceledIdentify) {
            return;
        }
        mIsTried = true;
        mNumberOfFailures++;
        // Example with max 3: mismatches 1, 2 and 3 report 2, 1 and 0 left, and the third ends the
        // session. A max of 0 or less clamps to 0 on the first mismatch.
        int availableTimes = Math.max(mMaxAvailableTimes - mNumberOfFailures, 0);
        if (mIdentifyListener != null) {
            mIdentifyListener.onNotMatch(availableTimes);
        }
        if (availableTimes == 0) {
            // cancelIdentify has already set the gate, so onFailed would return early. That is why
            // the listener's onFailed is called directly here.
            cancelIdentify();
            if (mIdentifyListener != null) {
                mIdentifyListener.onFailed(false, "指纹验证失败次数过多");
            }
        }
    }

    /**
     * 系统报错；尚未尝试就锁定时视为启动失败
     */
    protected void onFailed(boolean isDeviceLocked, String errMsg) {
        if (mIsCanceledIdentify) {
            return;
        }
        mIsCanceledIdentify = true;
        if (mIdentifyListener == null) {
            return;
        }
        // Locked while mIsTried is still false means no finger was ever compared.
        if (isDeviceLocked && !mIsTried) {
            mIdentifyListener.onStartFailedByDeviceLocked();
        } else {
            mIdentifyListener.onFailed(isDeviceLocked, errMsg);
        }
    }

    protected void onStartFailedByDeviceLocked() {
        if (mIsCanceledIdentify) {
            return;
        }
        mIsCanceledIdentify = true;
        if (mIdentifyListener != null) {
            mIdentifyListener.onStartFailedByDeviceLocked();
        }
    }

    public interface FingerprintIdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked, String errMsg);

        void onStartFailedByDeviceLocked();
    }
}
