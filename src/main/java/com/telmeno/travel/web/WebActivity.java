/*
 * Shows one web page in a MADWebView with a title bar and a back button. onCreate registers
 * JSInterface under the name sqkbgdjsbridge, reads the url and params extras, and sets the title
 * from the defaultTitle field in params. It then loads the url, so the bridge exists when the page
 * first runs. Back presses walk the WebView history before closing the activity, and
 * JSInterface.pushWindow opens further instances with the same extras.
 */
package com.telmeno.travel.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vellavo.travel.R;
import com.vellavo.travel.statusbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class WebActivity extends AppCompatActivity {
    private MADWebView webView;

    private String url;
    private String params;
    private ImageView back_button;
    private TextView titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is applied before the layout is inflated: a transparent bar with dark
        // icons, leaving the navigation bar alone.
        translucentConfig();
        setContentView(R.layout.activity_web);
        webView = (MADWebView) findViewById(R.id.webview);
        back_button = (ImageView) findViewById(R.id.back_button);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through page history first and finishes the activity only from the
                // first page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        titleName = (TextView) findViewById(R.id.titleName);
        //添加js交互接口类，并起别名 sqkbgdjsbridge
        webView.addJavascriptInterface(new JSInterface(webView, this), "sqkbgdjsbridge");
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            params = intent.getStringExtra("params");
            Log.e("WebActivity", "参数" + params);
            // params is JSON carrying defaultTitle; when it parses to null the title is set to
            // null and shows empty.
            JSONObject data = JSONObject.parseObject(params);
            //设置title
            titleName.setText(data == null ? null : data.getString("defaultTitle"));
        }
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser; both overrides only call super.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // Loads through the analytics helper, using whatever url the launching intent carried.
        SensorsDataAutoTrackHelper.loadUrl(webView, url);


    }

    private void translucentConfig() {
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .keyboardEnable(true)
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .flymeOSStatusBarFontColor("#000000")
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Hardware back mirrors the title bar button, except that on the first page it falls
        // through to the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
