/*
 * Serves as the title bar view the container asks for, yet draws nothing. The constructor only
 * sets up an immersive status bar with dark icons over a transparent background. Every view getter
 * returns null and every setter ignores its input. getBackgroundColor is the one method that
 * returns something other than null.
 */
package com.vellavo.travel.Nebula;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.AbsTitleView;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.vellavo.travel.statusbar.ImmersionBar;

import java.util.List;

/**
 * @description 自定义头部
 */

@SuppressWarnings("unused")
public class NewH5TitleViewImpl extends AbsTitleView {

    /**
     * Kept only for the constructor; no other method reads it.
     */
    private Context mContext;

    /**
     * Package-private, so only classes in this package, such as the view provider, can create it.
     */
    NewH5TitleViewImpl(Context context) {
        mContext = context;
        // The cast requires the Context to be an Activity; the options below are chained on this
        // builder before init().
        ImmersionBar immersionBar = ImmersionBar.with((Activity) mContext);
        immersionBar.navigationBarEnable(false);
        //是否使用EditText且当前不是全面屏的时候修复键盘问题
        immersionBar.keyboardEnable(true);
        immersionBar.transparentStatusBar();  //透明状态栏，不写默认透明色
        immersionBar.fitsSystemWindows(false);
        //只适用于魅族手机，如果是魅族手机会让状态栏图标及文字呈暗色，如果不是魅族手机不会改变手机的状态栏模式
        immersionBar.flymeOSStatusBarFontColor("#000000");
        immersionBar.statusBarDarkFont(true, 0.2f);
        // init() comes last so it sees every option set above.
        immersionBar.init();
    }

    @Override
    public TextView getMainTitleView() {
        // Returning null means callers get no TextView to style, and title text passed to setTitle
        // is dropped as well.
        return null;
    }

    @Override
    public TextView getSubTitleView() {
        return null;
    }

    @Override
    public View getHdividerInTitle() {
        return null;
    }

    @Override
    public void enableTitleSegControl(boolean enable) {

    }

    @Override
    public void initTitleSegControl(JSONObject data) {

    }

    @Override
    public void showCloseButton(boolean show) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public int getBackgroundColor() {
        // Always red, independent of setBackgroundColor, which stores nothing.
        return Color.RED;
    }

    @Override
    public void setBackgroundColor(int color) {

    }

    @Override
    public View getContentView() {
        return null;
    }

    /**
     * Ignores the view, so nothing supplied here is shown by this class.
     */
    @Override
    public void setTitleView(View v) {

    }

    @Override
    public String getTitle() {
        // Returns null even after setTitle, since no title is kept.
        return null;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setSubTitle(String subTitle) {

    }

    @Override
    public void setTitleColorBlueTheme() {

    }

    @Override
    public void setTitleColorWhiteTheme() {

    }

    @Override
    public void showBackButton(boolean show) {

    }

    @Override
    public void showOptionMenu(boolean show) {

    }

    @Override
    public void setOptionMenu(String iconText, JSONObject data) {

    }

    @Override
    public ColorDrawable getContentBgView() {
        return null;
    }

    @Override
    public View getOptionMenuContainer() {
        return null;
    }

    @Override
    public View getOptionMenuContainer(int index) {
        return null;
    }

    /**
     * This overload is a no-op like the other setOptionMenu; the menu list is not read.
     */
    @Override
    public void setOptionMenu(boolean showIcon, boolean showText, boolean enable, List<MenuData> menuTitles) {

    }

    @Override
    public void enableBackButtonBackground(boolean enable) {

    }

    @Override
    public void setIH5TinyPopMenu(IH5TinyPopMenu tinyPopMenu) {

    }

    @Override
    public IH5TinyPopMenu getH5TinyPopMenu() {
        // No pop menu is kept, so setIH5TinyPopMenu has no effect on this result.
        return null;
    }

    @Override
    public View getPopAnchor() {
        return null;
    }

    @Override
    public void setImgTitle(Bitmap bitmap) {

    }

    @Override
    public void setImgTitle(Bitmap bitmap, String source) {

    }

    @Override
    public void resetTitle() {

    }

    @Override
    public void setTitleTxtColor(int i) {

    }

    @Override
    public void setBackCloseBtnImage(String s) {

    }

    @Override
    public void showBackHome(boolean b) {

    }

    @Override
    public void showTitleDisclaimer(boolean b) {

    }

    @Override
    public void switchToBlueTheme() {

    }

    @Override
    public void switchToWhiteTheme() {

    }

    @Override
    public void switchToTitleBar() {

    }

    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public View setTitleBarSearch(Bundle bundle) {
        // Returns null, so no search bar view is produced for the bundle.
        return null;
    }

    @Override
    public void setBackgroundAlphaValue(int i) {

    }

    @Override
    public void setH5Page(H5Page h5Page) {

    }

    @Override
    public void resetTitleColor(int i) {

    }

    @Override
    public void openTranslucentStatusBarSupport(int i) {

    }

    /**
     * The loading state is ignored; nothing is shown in the title while a page loads.
     */
    @Override
    public void showTitleLoading(boolean show) {

    }

    /**
     * Nothing to release, as this class never creates views.
     */
    @Override
    public void releaseViewList() {
    }
}
