/*
 * Supplies the view factory for the H5 container: only the title bar is customised, and the other
 * three factory methods return null.
 */
package com.vellavo.travel.Nebula;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.view.H5NavMenuView;
import com.alipay.mobile.nebula.view.H5PullHeaderView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.H5WebContentView;

/**
 * @description 自定义实现
 */
public class H5ViewProviderImpl implements H5ViewProvider {

    @Override
    public H5TitleView createTitleView(Context context) {
        Log.e("==========","createTitleView");
        // Each call builds a new title view; its constructor casts the Context to Activity, so a
        // non-Activity Context fails here.
        return new NewH5TitleViewImpl(context);
    }

    @Override
    public H5NavMenuView createNavMenu() {
        return null;
    }

    @Override
    public H5PullHeaderView createPullHeaderView(Context context, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public H5WebContentView createWebContentView(Context context) {
        return null;
    }
}
