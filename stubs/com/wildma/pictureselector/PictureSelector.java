// Stand-in for the wildma PictureSelector library (no registry serves it): opens
// PictureSelectActivity for result; its answer carries the picture's file path under "image_Path".
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {

    public static final String PICTURE_RESULT = "image_Path";

    private final Activity mActivity;
    private final int mRequestCode;

    private PictureSelector(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /** Picks a picture scaled to width x height; aspectX:aspectY is the crop ratio. */
    public void selectPicture(int width, int height, int aspectX, int aspectY) {
        Intent intent = new Intent(mActivity, PictureSelectActivity.class);
        intent.putExtra(PictureSelectActivity.EXTRA_WIDTH, width);
        intent.putExtra(PictureSelectActivity.EXTRA_HEIGHT, height);
        intent.putExtra(PictureSelectActivity.EXTRA_ASPECT_X, aspectX);
        intent.putExtra(PictureSelectActivity.EXTRA_ASPECT_Y, aspectY);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
