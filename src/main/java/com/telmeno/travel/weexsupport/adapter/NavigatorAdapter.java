/*
 * Answers every navigator and navigation-bar request from Weex by returning false, so none of them
 * is carried out here; pop also logs the url it was given.
 */
package com.telmeno.travel.weexsupport.adapter;

import android.util.Log;

import org.apache.weex.appfram.navigator.IActivityNavBarSetter;

public class NavigatorAdapter implements IActivityNavBarSetter {
    private static final String URL = "url";
    private static final String WEEX = "com.taobao.android.intent.category.WEEX";
    private static final String TAG = "Navigator";


    /**
     * Returning false for push, and likewise for each bar setter below, reports that nothing was
     * done.
     */
    @Override
    public boolean push(String url) {
        return false;
    }

    @Override
    public boolean pop(String url) {
        // The url is logged as the message under a fixed tag.
        Log.e("=======pop", url);
        return false;
    }

    @Override
    public boolean setNavBarLeftItem(String json) {
        return false;
    }

    @Override
    public boolean clearNavBarLeftItem(String json) {
        return false;
    }

    @Override
    public boolean setNavBarRightItem(String json) {
        return false;
    }

    @Override
    public boolean clearNavBarRightItem(String json) {
        return false;
    }

    @Override
    public boolean setNavBarMoreItem(String json) {
        return false;
    }

    @Override
    public boolean clearNavBarMoreItem(String json) {
        return false;
    }

    @Override
    public boolean setNavBarTitle(String json) {
        return false;
    }
}
