// Stand-in for the mPaaS Nebula container (no registry serves it): the title bar of an H5 page.
package com.alipay.mobile.nebula.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;

import java.util.List;

public interface H5TitleView {

    /** An option-menu entry. */
    class MenuData {
    }

    TextView getMainTitleView();

    TextView getSubTitleView();

    View getHdividerInTitle();

    void enableTitleSegControl(boolean enable);

    void initTitleSegControl(JSONObject data);

    void showCloseButton(boolean show);

    int getBackgroundColor();

    void setBackgroundColor(int color);

    View getContentView();

    void setTitleView(View v);

    String getTitle();

    void setTitle(String title);

    void setSubTitle(String subTitle);

    void setTitleColorBlueTheme();

    void setTitleColorWhiteTheme();

    void showBackButton(boolean show);

    void showOptionMenu(boolean show);

    void setOptionMenu(String iconText, JSONObject data);

    ColorDrawable getContentBgView();

    View getOptionMenuContainer();

    View getOptionMenuContainer(int index);

    void setOptionMenu(boolean showIcon, boolean showText, boolean enable, List<MenuData> menuTitles);

    void enableBackButtonBackground(boolean enable);

    void setIH5TinyPopMenu(IH5TinyPopMenu tinyPopMenu);

    IH5TinyPopMenu getH5TinyPopMenu();

    View getPopAnchor();

    void setImgTitle(Bitmap bitmap);

    void setImgTitle(Bitmap bitmap, String source);

    void resetTitle();

    void setTitleTxtColor(int color);

    void setBackCloseBtnImage(String image);

    void showBackHome(boolean show);

    void showTitleDisclaimer(boolean show);

    void switchToBlueTheme();

    void switchToWhiteTheme();

    void switchToTitleBar();

    View getDivider();

    View setTitleBarSearch(Bundle bundle);

    void setBackgroundAlphaValue(int alpha);

    void setH5Page(H5Page h5Page);

    void resetTitleColor(int color);

    void openTranslucentStatusBarSupport(int color);

    void showTitleLoading(boolean show);

    void releaseViewList();
}
