/*
 * Turns a WeChat login callback into user info for the rest of the app. onCreate and onNewIntent
 * hand the incoming intent to the IWXAPI, which calls onReq or onResp. A successful SendAuth
 * response starts two chained HTTP GETs on the shared OkHttp client: the code-for-token exchange,
 * then the user-info request. get calls its JsonCallback only for an HTTP success whose JSON
 * carries errcode 0; otherwise fail logs the problem and closes the screen. The user info is
 * wrapped in a WebTokenBean, posted on EventBus from the main thread, and the activity finishes.
 */
package com.vellavo.travel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellavo.travel.beans.WebTokenBean;
import com.vellavo.travel.config.Constant;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信登录回调：code 换 access_token，再取用户信息，以 WebTokenBean 交给 LoginPlugin。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = WXEntryActivity.class.getSimpleName();
    private IWXAPI api;
    /**
     * Static, so one client and its connection pool serve every instance, including the pay
     * subclass.
     */
    private static final OkHttpClient client = new OkHttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.APP_ID, false);
        // handleIntent returns false when the intent holds no WeChat message; the screen then
        // closes at once instead of staying open with nothing to do.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it, since this activity can receive a
        // new intent instead of being recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled here; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses continue; any other response type closes the screen. The pay
        // subclass overrides this whole method.
        if (!(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        String code = ((SendAuth.Resp) resp).code;
        // A failed or cancelled authorization, or a response without a code, ends here and nothing
        // is posted on EventBus.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || TextUtils.isEmpty(code)) {
            Log.e(TAG, "微信授权失败 errCode=" + resp.errCode + " errStr=" + resp.errStr);
            finish();
            return;
        }
        getAccessToken(code);
    }

    //code 换 access_token
    private void getAccessToken(String code) {
        String url = Constant.wxApiUrl + "/sns/oauth2/access_token?appid=" + encode(Constant.APP_ID)
                + "&secret=" + encode(Constant.APP_Secret)
                + "&code=" + encode(code)
                + "&grant_type=authorization_code";
        get(url, new JsonCallback() {
            @Override
            public void onJson(JSONObject json) {
                // Runs on an OkHttp worker thread. A token or openid absent from the reply reaches
                // getUserInfo as null, and encode sends it as an empty parameter.
                getUserInfo(json.getString("access_token"), json.getString("openid"));
            }
        });
    }

    //获取微信用户信息
    private void getUserInfo(String accessToken, String openid) {
        String url = Constant.wxApiUrl + "/sns/userinfo?access_token=" + encode(accessToken)
                + "&openid=" + encode(openid);
        get(url, new JsonCallback() {
            @Override
            public void onJson(JSONObject json) {
                final WebTokenBean bean = new WebTokenBean(json);
                // OkHttp callbacks run off the main thread, so the EventBus post and finish are
                // moved to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(bean);
                        finish();
                    }
                });
            }
        });
    }

    private void get(String url, final JsonCallback callback) {
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail("请求失败 " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so that error logs include it; a null
                // body is treated as empty text.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    fail("HTTP " + response.code() + " " + body);
                    return;
                }
                JSONObject json;
                try {
                    json = JSONObject.parseObject(body);
                } catch (Exception e) {
                    fail("返回数据无法解析 " + body);
                    return;
                }
                // A null parse result counts as failure. getIntValue gives 0 when errcode is
                // absent, so a normal reply without errcode passes, while any nonzero errcode
                // fails.
                if (json == null || json.getIntValue("errcode") != 0) {
                    fail("微信接口返回错误 " + body);
                    return;
                }
                callback.onJson(json);
            }
        });
    }

    /**
     * Called from OkHttp's worker thread, so finish is posted to the UI thread.
     */
    private void fail(String msg) {
        Log.e(TAG, msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private static String encode(String value) {
        try {
            // null becomes an empty value before encoding. Every JVM supports UTF-8, so the catch
            // only wraps a checked exception that cannot occur.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface JsonCallback {
        void onJson(JSONObject json);
    }
}
