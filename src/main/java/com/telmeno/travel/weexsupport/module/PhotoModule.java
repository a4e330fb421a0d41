/*
 * Lets Weex JavaScript pick or take a photo and receive it as a Base64 JPEG string. startPhoto
 * stores the JS callback and launches the picker with request code 21. onActivityResult matches
 * that code, reads the image path from the result intent and answers through the stored callback,
 * so each picker launch pairs with one result.
 */
package com.telmeno.travel.weexsupport.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.Toast;

import com.wildma.pictureselector.PictureSelector;

import java.io.ByteArrayOutputStream;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.apache.weex.utils.WXLogUtils;

public class PhotoModule extends WXModule {

    /**
     * Holds the callback of the latest startPhoto call; a second call before the result arrives
     * overwrites the first.
     */
    JSCallback mJsCallback;

    @JSMethod
    public void startPhoto(final JSCallback jsCallback) {
        this.mJsCallback = jsCallback;
        // Request code 21 must equal the one checked in onActivityResult, or the result is never
        // routed back to JS.
        PictureSelector.create((Activity) mWXSDKInstance.getContext(), 21)
                .selectPicture(200, 200, 10, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 21) {
            if (data != null) { //判断照相机是否有返回值
                String path = data.getStringExtra("image_Path");
                // A null or unreadable path makes imgToBase64 return null, so JS receives null
                // here too.
                mJsCallback.invoke(imgToBase64(path));
                WXLogUtils.d("获取相册相机", "----" + path);
            } else {
                // No data (the picker was cancelled) also answers JS, with null.
                mJsCallback.invoke(null);
                Toast.makeText(mWXSDKInstance.getContext(), "读取图片失败", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(mWXSDKInstance.getContext(), "读取图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    /*
   base 64 编码
    */
    private String imgToBase64(final String imgPath) {
        if (imgPath == null) {
            return null;
        }
        Bitmap bitmap = null;
        String base64 = null;
        ByteArrayOutputStream baos = null;
        try {
            // decodeFile yields null for an unreadable file; the compress call below then throws,
            // the catch logs it and null is returned.
            bitmap = BitmapFactory.decodeFile(imgPath);
            baos = new ByteArrayOutputStream();
            // Quality 100 re-encodes the decoded bitmap as JPEG at maximum quality, whatever
            // format the file had.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            baos.flush();
            baos.close();
            // NO_WRAP keeps the whole encoded image on one line with no line breaks.
            base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            WXLogUtils.e("WXCameraModule::bitmapToBase64::异常:" + e.toString());
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    WXLogUtils.e("WXCameraModule::bitmapToBase64::关闭IO流异常:" + e.toString());
                }
            }
        }
        return base64;
    }

}
