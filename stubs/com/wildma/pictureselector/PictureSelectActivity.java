// Stand-in for the wildma PictureSelector library (no registry serves it): asks Android for an
// image, scales it to the asked size, saves it as a JPEG in the cache dir and answers its path;
// a cancel or failure answers RESULT_CANCELED with no data.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {

    static final String EXTRA_WIDTH = "width";
    static final String EXTRA_HEIGHT = "height";
    // The crop ratio; kept in the extras only.
    static final String EXTRA_ASPECT_X = "aspectX";
    static final String EXTRA_ASPECT_Y = "aspectY";

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = save(data.getData());
        }
        if (path == null) {
            cancel();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_RESULT, path));
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /** The JPEG file's path, or null when the image cannot be read or written. */
    private String save(Uri uri) {
        Bitmap bitmap;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            close(in);
        }
        if (bitmap == null) {
            return null;
        }
        int width = getIntent().getIntExtra(EXTRA_WIDTH, 0);
        int height = getIntent().getIntExtra(EXTRA_HEIGHT, 0);
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
        }
        return file.getAbsolutePath();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
