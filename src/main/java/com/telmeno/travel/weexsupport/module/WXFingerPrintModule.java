/*
 * Runs fingerprint checks for Weex JavaScript and reports each outcome to the JS callback as a
 * string: "1" for a match, otherwise a readable message. identify checks hardware, then enrolled
 * fingerprints, before starting recognition; a failed check answers once and returns. The current
 * FingerprintIdentify is kept in a field so a new identify call, an activity pause or a destroy
 * can cancel recognition in progress. isHardwareEnable uses its own separate instance and answers
 * "0" or "1".
 */
package com.telmeno.travel.weexsupport.module;

import com.telmeno.travel.fingerprint.FingerprintIdentify;
import com.telmeno.travel.fingerprint.base.BaseFingerprint;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.apache.weex.utils.WXLogUtils;

public class WXFingerPrintModule extends WXModule {

    /**
     * Null until the first identify call, then replaced by each later one.
     */
    private FingerprintIdentify mFingerprintIdentify;

    @JSMethod
    public void identify(final JSCallback jsCallback) {
        // A new identifier for each call, kept so pause and destroy can cancel the identify still
        // running. The one before it is cancelled first.
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
        mFingerprintIdentify = new FingerprintIdentify(mWXSDKInstance.getContext());
        // 不可用
        if (!mFingerprintIdentify.isHardwareEnable()) {
            if (jsCallback != null) {
                WXLogUtils.e("WXFingerPrintModule：指纹设备不可用");
                jsCallback.invoke("指纹设备不可用");
            }

            return;
        }

        // Reached only after the hardware check passes, so JS sees at most one of the two setup
        // messages.
        if (!mFingerprintIdentify.isRegisteredFingerprint()) {
            if (jsCallback != null) {
                WXLogUtils.e("WXFingerPrintModule：您没有设置手指指纹");
                jsCallback.invoke("您没有设置手指指纹");
            }
            return;
        }
        // onSucceed, onFailed and onStartFailedByDeviceLocked answer with invoke, which ends the
        // callback, while only mismatches keep it alive.
        mFingerprintIdentify.startIdentify(5, new BaseFingerprint.FingerprintIdentifyListener() {
            @Override
            public void onSucceed() {
                // 指纹识别成功

                if (jsCallback != null) {
                    // JS can tell success from every failure only by the exact string "1", since
                    // every other answer is a message.
                    jsCallback.invoke("1");
                }
            }

            @Override
            public void onNotMatch(int availableTimes) {
                // 指纹识别失败

                if (jsCallback != null) {
                    WXLogUtils.e("WXFingerPrintModule：指纹不匹配,availableTimes:" + availableTimes);
                    // invokeAndKeepAlive keeps the Weex callback usable, so each mismatch can be
                    // reported and a later outcome can still be sent with invoke. When availableTimes
                    // is 0, nothing is sent from here.
                    if (availableTimes != 0) {
                        jsCallback.invokeAndKeepAlive("指纹不匹配");
                    }
                }
            }

            @Override
            public void onFailed(boolean isDeviceLocked, String errMsg) {
                // 指纹多次失败

                if (jsCallback != null) {
                    WXLogUtils.e("WXFingerPrintModule：onFailed isDeviceLocked:" + isDeviceLocked + " ,errMsg:" + errMsg);
                    if (isDeviceLocked) {
                        jsCallback.invoke("您指纹输入错误次数太多，设备暂时已锁定");
                    } else {
                        // A null errMsg falls back to a fixed message, so JS never receives null
                        // from this branch.
                        jsCallback.invoke(errMsg == null ? "指纹验证失败，请稍后再试" : errMsg);
                    }
                }
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                //设备被锁定，指纹无法工作
                if (jsCallback != null) {
                    WXLogUtils.e("WXFingerPrintModule：onStartFailedByDeviceLocked：设备暂时已锁定");
                    jsCallback.invoke("设备暂时已锁定");
                }

            }
        });
    }


    @JSMethod
    public void isHardwareEnable(final JSCallback callback) {
        // A fresh instance separate from mFingerprintIdentify, so this query does not cancel or
        // replace an identify in progress.
        FingerprintIdentify fingerprintIdentify = new FingerprintIdentify(mWXSDKInstance.getContext());
        if (!fingerprintIdentify.isHardwareEnable()) {
            if (callback != null) {
                callback.invoke("0");
            }
        } else {
            if (callback != null) {
                callback.invoke("1");
            }
        }

    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // The field is null if JS never called identify.
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The same cancel as on pause, so recognition started by identify does not run on after
        // the activity is destroyed.
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
    }
}
