/*
 * Takes the page's "payInfo" string and starts one of two payments. A WeChat payment reports its
 * outcome later as a WebPayBean on the default EventBus. An Alipay payment blocks on a worker
 * thread and returns its result map directly. Both paths answer through the bridge context saved
 * by the latest handleEvent call, and onRelease drops the EventBus registration.
 */
package com.vellavo.travel.Nebula.plugin;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.sdk.app.PayTask;
import com.vellavo.travel.beans.WebPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.utils.WXLogUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 支付插件
 */

@SuppressWarnings("unused")
public class PayPlugin extends H5SimplePlugin {


    private H5BridgeContext mContext;
    private IWXAPI api;
    private static final String TAG = PayPlugin.class.getSimpleName();

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction("wechatPay");          //微信支付
        filter.addAction("aliPay");             //支付宝支付
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext mContext) {
        this.mContext = mContext;
        JSONObject parm = event.getParam();
        // Both actions read the same "payInfo" parameter: a JSON string for WeChat, and the order
        // string passed unchanged to Alipay.
        String params = parm.getString("payInfo");
        Log.e("===========","handleEvent");

        if (event.getAction().equals("wechatPay")) {
            wechatPay(params,event);
            return true;
        } else if (event.getAction().equals("aliPay")) {
            startAlipay(params,event);
            return true;

        }
        return super.handleEvent(event, mContext);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payChatEventBus(final WebPayBean mWebPayBean) {
        // Sends the posted bean, converted to a JSON object, as the wechatPay result.
        mContext.sendBridgeResult((JSONObject) JSON.toJSON(mWebPayBean));
    }

    /*微信支付*/
    @JSMethod
    public void wechatPay(String payInfo, H5Event event) {
        // A null or empty payInfo returns silently, with no bridge result.
        if(TextUtils.isEmpty(payInfo)) {
            return ;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        JSONObject object = JSONObject.parseObject(payInfo);
        Log.e("支付状态","===="+"2=="+payInfo);
        // The app ID is taken from the payload on each call, not from a constant.
        api = WXAPIFactory.createWXAPI(mContext.getActivity(), object.getString("appId"));
        api.registerApp(object.getString("appId"));
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext.getActivity(), "没安装微信或者版本太低", Toast.LENGTH_SHORT).show();
        } else {
            PayReq req = new PayReq();
            // Payload keys map onto PayReq fields: mchId to partnerId, package to packageValue,
            // paySign to sign, and prepay_id to prepayId.
            req.appId = object.getString("appId");
            req.partnerId = object.getString("mchId");
            req.nonceStr = object.getString("nonceStr");
            req.timeStamp = object.getString("timeStamp");
            req.packageValue = object.getString("package");
            req.sign = object.getString("paySign");
            req.prepayId = object.getString("prepay_id");
            req.extData = "app data"; //通过key读出
            // The boolean is logged, not sent to the page; the payment outcome reaches the page
            // only through payChatEventBus.
            boolean result = api.sendReq(req);
            Log.e("支付状态",result+"======");
        }
    }

    @Override
    public void onRelease() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onRelease();
    }

    /*支付宝支付*/
    public void startAlipay(final String orderInfo, H5Event event) {
        // payV2 runs on a new thread so the call can block until the Alipay flow finishes. The
        // result map is turned into a JSON object by serialising and reparsing it, then sent from
        // that thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 获取支付结果
                PayTask alipay = new PayTask(mContext.getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                WXLogUtils.d("支付宝返回数据",result.toString());
                JSONObject dataJson = JSONObject.parseObject(JSONObject.toJSONString(result));
                mContext.sendBridgeResult(dataJson);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
