/*
 * A WebView that turns on JavaScript in both constructors through init, so instances made in code
 * and those inflated from XML behave alike.
 */
package com.telmeno.travel.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 开启 JavaScript 的 WebView，供 JS 交互使用
 */
public class MADWebView extends WebView {

    public MADWebView(Context context) {
        super(context);
        init();
    }

    public MADWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }
}
