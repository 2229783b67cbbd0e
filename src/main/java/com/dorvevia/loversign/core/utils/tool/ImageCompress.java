package com.dorvevia.loversign.core.utils.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorvevia.loversign.XApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shrinks a picture to a JPEG (quality 80, at most 1280 px on its long side) in the cache folder.
 */
public final class ImageCompress {
    private static final int MAX_SIDE = 1280;
    private static final ImageCompress sInstance = new ImageCompress();

    public interface ICompressListener {
        void onResult(boolean isSuccess, String outfile, Throwable t);
    }

    public static ImageCompress getInstance() {
        return sInstance;
    }

    public void compress(Uri aUri, ICompressListener aListener) {
        try (InputStream in = XApplication.getApplication().getContentResolver().openInputStream(aUri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            File out = new File(XApplication.getApplication().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            aListener.onResult(true, out.getAbsolutePath(), null);
        } catch (Exception e) {
            aListener.onResult(false, null, e);
        }
    }
}
