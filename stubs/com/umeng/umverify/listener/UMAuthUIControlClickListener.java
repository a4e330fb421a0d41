// Stand-in for the Umeng one-tap sign-in SDK (no registry serves it): clicks on the auth page
// (codes 700000..700004) with their details as JSON.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
