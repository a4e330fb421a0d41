// Stand-in for the Umeng share SDK (no registry serves it): the share panel is an AlertDialog of
// the listed platforms; a pick hands the text and link to Android's ACTION_SEND.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        final SHARE_MEDIA[] list = platforms;
        String[] labels = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            labels[i] = label(list[i]);
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(list[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // No platform was picked.
                        if (listener != null) {
                            listener.onCancel(null);
                        }
                    }
                })
                .show();
    }

    private void share(SHARE_MEDIA platform) {
        StringBuilder body = new StringBuilder();
        appendLine(body, text);
        if (web != null) {
            appendLine(body, web.getTitle());
            appendLine(body, web.getDescription());
            appendLine(body, web.getUrl());
            if (web.getThumb() != null) {
                appendLine(body, web.getThumb().getUrl());
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (web != null && web.getTitle() != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        }
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            if (send.resolveActivity(activity.getPackageManager()) == null) {
                throw new ActivityNotFoundException("No app can take the share: " + send);
            }
            // The pick only titles the system chooser, and the text goes to whatever app the user
            // chooses there, unlike the Umeng SDK, which shares straight to the picked platform's
            // app.
            activity.startActivity(Intent.createChooser(send, label(platform)));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        // onResult fires as soon as the chooser has started, before any app has shared anything,
        // unlike the Umeng SDK, which reports the result the platform gives back.
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    private static void appendLine(StringBuilder body, String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        if (body.length() > 0) {
            body.append('\n');
        }
        body.append(line);
    }

    private static String label(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            default:
                return "支付宝";
        }
    }
}
