/*
 * Sends GET requests through one shared OkHttpClient and reports results to a two-method callback.
 * getBody builds the URL from Constant.baseUrl, the path and the URL-encoded reqData, then
 * enqueues the call. A URL that cannot be built is reported to onFailure before any network use.
 * Otherwise OkHttp's failure or response callback maps the result to onSuccess with the body text,
 * or to onFailure with a message.
 */
package com.vellavo.travel.Uitls.http;

import android.content.Context;

import com.vellavo.travel.config.Constant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求，回调在OkHttp的线程上
 */
public class OkHttpUtils {

    /**
     * One client for all calls, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface HttpCallback {
        void onSuccess(String result);

        void onFailure(String errorMsg);
    }

    /**
     * GET 请求 baseUrl + path + 编码后的 reqData
     */
    public static void getBody(Context context, String path, String reqData, final HttpCallback callback) {
        Request request;
        try {
            // The whole reqData is form-encoded, so its '&', '=' and '/' become escapes. Example:
            // "a b&c" becomes "a+b%26c".
            String url = Constant.baseUrl + path + URLEncoder.encode(reqData, "UTF-8");
            request = new Request.Builder().url(url).get().build();
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // 地址不合法
            callback.onFailure(e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response.body().string());
                    } else {
                        // A non-2xx status is reported as text such as "HTTP 404", and the body is
                        // not read.
                        callback.onFailure("HTTP " + response.code());
                    }
                } catch (IOException e) {
                    callback.onFailure(e.getMessage());
                } finally {
                    // Closing in finally releases the connection whether the body was read,
                    // skipped or failed to read.
                    response.close();
                }
            }
        });
    }
}
