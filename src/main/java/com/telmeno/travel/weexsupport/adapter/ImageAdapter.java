/*
 * Loads images for Weex image components through Glide on the UI thread. It skips views with no
 * layout params, empty urls, or a layout width or height that is not positive, and prefixes http:
 * to urls starting with //. Inline base64 data urls of four image types are decoded to bytes.
 * Other urls load by address with a decode format chosen from the system memory state. Rounded
 * corners are applied when the component style has a positive borderRadius.
 */
package com.telmeno.travel.weexsupport.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import org.apache.weex.WXSDKManager;
import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.common.WXImageStrategy;
import org.apache.weex.dom.WXImageQuality;
import org.apache.weex.ui.view.WXImageView;

public class ImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(final String url, final ImageView view,
                         WXImageQuality quality, WXImageStrategy strategy) {

        // Glide's into must run on the main thread, so the whole load, checks included, is posted
        // there with no delay.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null || view.getLayoutParams() == null) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                String temp = url;
                // A url beginning with // gets the http: scheme prefixed.
                if (temp.startsWith("//")) {
                    temp = "http:" + url;
                }
                // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are also not positive, so only views
                // with explicit pixel sizes are loaded.
                if (view.getLayoutParams().width <= 0 || view.getLayoutParams().height <= 0) {
                    return;
                }
                RequestManager imgLoader = Glide.with(view.getContext());
                RequestOptions options = null;

                if (view instanceof WXImageView) {
                    if (((WXImageView) view).getComponent() != null && ((WXImageView) view).getComponent().getStyles().containsKey("borderRadius")) {
                        // The style radius is truncated to whole pixels, e.g. 7.9 becomes 7; zero
                        // or less means no rounding.
                        float radius = ((WXImageView) view).getComponent().getStyles().getBorderRadius();
                        if (radius > 0) {
                            options = RequestOptions.bitmapTransform(new RoundedCorners((int) radius));
                        }
                    }
                }

                // 内嵌的base64图片直接解码后加载
                if (url.startsWith("data:image/png;base64,") || url.startsWith("data:image/jpg;base64,") || url.startsWith("data:image/jpeg;base64,") || url.startsWith("data:image/gif;base64,")) {
                    // Checks the original url, then decodes the payload after the first comma,
                    // since base64 text contains no commas; these byte loads get no memory-based
                    // decode format.
                    byte[] bts = Base64.decode(url.split(",")[1], Base64.NO_WRAP);
                    if (options != null) {
                        imgLoader.load(bts).apply(options).into(view);
                    } else {
                        imgLoader.load(bts).into(view);
                    }

                } else {
                    if (options != null) {
                        // The decode format is added to the rounded-corner options, or used alone
                        // when there is no radius.
                        imgLoader.load(temp).apply(options.format(getCurrentPerfectFormat(view.getContext()))).into(view);

                    } else {
                        imgLoader.load(temp).apply(RequestOptions.formatOf(getCurrentPerfectFormat(view.getContext()))).into(view);
                    }
                }
            }

        }, 0);
    }

    /**
     * Low system memory selects RGB_565, 2 bytes per pixel with no alpha, instead of ARGB_8888 at
     * 4 bytes, which halves bitmap size.
     */
    private DecodeFormat getCurrentPerfectFormat(Context context) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            if (memoryInfo.lowMemory) {
                return DecodeFormat.PREFER_RGB_565;
            } else {
                return DecodeFormat.PREFER_ARGB_8888;
            }
        } else {
            return DecodeFormat.PREFER_ARGB_8888;
        }
    }

    /**
     * Looks up a mipmap resource id by name in the app's own package; getIdentifier returns 0 when
     * none exists.
     */
    public int getResource(Context context,String imgName) {
        return context.getResources().getIdentifier(imgName, "mipmap", context.getPackageName());
    }
}
