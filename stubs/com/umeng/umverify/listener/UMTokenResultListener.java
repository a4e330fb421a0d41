// Stand-in for the Umeng one-tap sign-in SDK (no registry serves it): token answers as JSON.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
