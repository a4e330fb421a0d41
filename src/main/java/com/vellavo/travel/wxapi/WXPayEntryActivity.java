/*
 * Handles WeChat pay results, reusing the intent handling inherited from WXEntryActivity. onResp
 * is replaced: a pay response is posted on EventBus as a WebPayBean holding the error code as text
 * and the error string. The screen then closes for every response type.
 */
package com.vellavo.travel.wxapi;

import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vellavo.travel.beans.WebPayBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调：结果以 WebPayBean 交给 PayPlugin；接收微信回调的方式同 WXEntryActivity。
 */
public class WXPayEntryActivity extends WXEntryActivity {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp || resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.e(TAG, "支付结果 errCode=" + resp.errCode + " errStr=" + resp.errStr);
            EventBus.getDefault().post(new WebPayBean(String.valueOf(resp.errCode), resp.errStr));
        }
        finish();
    }
}
