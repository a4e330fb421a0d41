/*
 * Records status bar and navigation bar options for an activity and applies them all in one init
 * call. The setters only store values, so nothing changes until init, and each init applies every
 * option again. init lays content out behind the status bar and chooses dark icons, through the
 * light-status-bar flag on API 23 and above or by darkening the bar color below that. It can also
 * make the navigation bar transparent, set fitsSystemWindows on the first content child and switch
 * the soft input mode to adjust-resize.
 */
package com.vellavo.travel.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏，链式设置后由 init() 生效
 */
public class ImmersionBar {

    private final Activity mActivity;
    private int mStatusBarColor = Color.TRANSPARENT;   //默认透明
    private boolean mNavigationBarEnable = false;
    private boolean mKeyboardEnable = false;
    /**
     * Null means the content view's own fitsSystemWindows setting is left alone.
     */
    private Boolean mFitsSystemWindows;
    private String mFlymeOSStatusBarFontColor;
    private boolean mStatusBarDarkFont = false;
    /**
     * The blend weight toward black: 0 keeps the bar color and 1 makes it opaque black.
     */
    private float mStatusBarAlpha = 0f;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * 是否处理导航栏，true 时导航栏也透明
     */
    public ImmersionBar navigationBarEnable(boolean enable) {
        mNavigationBarEnable = enable;
        return this;
    }

    /**
     * 键盘弹出时调整布局
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        mStatusBarColor = Color.TRANSPARENT;
        return this;
    }

    /**
     * 内容布局的 fitsSystemWindows，在 setContentView 之后调用才生效
     */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    /**
     * 魅族状态栏文字颜色，只在 Flyme 上生效
     */
    public ImmersionBar flymeOSStatusBarFontColor(String color) {
        mFlymeOSStatusBarFontColor = color;
        return this;
    }

    /**
     * 状态栏暗色文字；不支持暗色文字的系统改为给状态栏加 alpha 透明度的黑色
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mStatusBarDarkFont = isDarkFont;
        mStatusBarAlpha = statusAlpha;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        View decorView = window.getDecorView();
        // Starts from the current flags so bits set elsewhere are kept. The two layout flags let
        // content extend under the status bar without layout jumps.
        int uiFlags = decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int statusBarColor = mStatusBarColor;
        // setStatusBarColor only takes effect with system bar backgrounds drawn and the
        // translucent status flag cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Dark text is also requested when a font color string is set and isFlyme matches. Only
        // the string's presence is used, not its value.
        boolean darkFont = mStatusBarDarkFont || (mFlymeOSStatusBarFontColor != null && isFlyme());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkFont) {
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // The light bit is cleared explicitly, so a dark setting read through
                // getSystemUiVisibility is undone.
                uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (mStatusBarDarkFont) {
            // 无法设置暗色文字，状态栏改为半透明黑色
            statusBarColor = ColorUtils.blendARGB(mStatusBarColor, Color.BLACK, mStatusBarAlpha);
        }

        if (mNavigationBarEnable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(Color.TRANSPARENT);
            // This layout flag lets content also extend under the navigation bar.
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        window.setStatusBarColor(statusBarColor);
        decorView.setSystemUiVisibility(uiFlags);

        if (mFitsSystemWindows != null) {
            ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
            // The first child of android.R.id.content is the view given to setContentView. Before
            // that call there is no child and nothing is set.
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(mFitsSystemWindows);
            }
        }

        if (mKeyboardEnable) {
            // Clears only the adjust bits and keeps the state bits. Example: stateHidden with
            // adjustPan becomes stateHidden with adjustResize.
            int mode = window.getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
            window.setSoftInputMode(mode | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private static boolean isFlyme() {
        // Matches by substring of Build.DISPLAY. A null DISPLAY counts as no match.
        return Build.DISPLAY != null && Build.DISPLAY.contains("Flyme");
    }
}
