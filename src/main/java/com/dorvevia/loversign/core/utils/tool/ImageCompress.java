/*
 * Reads a picture through the content resolver, scales it down so its long side is at most
 * MAX_SIDE, and writes it as a JPEG into the app cache. The single-Uri method does the work and
 * reports through ICompressListener. The list and LocalMedia forms turn their input into Uris and
 * run it one by one. Every step runs on the calling thread, so the list callback comes after all
 * pictures are done.
 */
package com.dorvevia.loversign.core.utils.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dorvevia.loversign.XApplication;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks a picture to a JPEG (quality 80, at most 1280 px on its long side) in the cache folder.
 */
public final class ImageCompress {
    private static final int MAX_SIDE = 1280;
    private static final ImageCompress sInstance = new ImageCompress();

    public interface ICompressListener {
        void onResult(boolean isSuccess, String outfile, Throwable t);
    }

    public interface IListListener {
        void onCallBack(List<String> outfile);
    }

    public static ImageCompress getInstance() {
        return sInstance;
    }

    /**
     * Shrinks each picture; the ones that can't be read are left out.
     */
    public void compress(List<Uri> aUris, IListListener aListener) {
        List<String> files = new ArrayList<>();
        // The per-picture callback runs before compress returns, so each successful path is added
        // before onCallBack. Failures are dropped, and the order of the input is kept.
        for (Uri uri : aUris) compress(uri, (isSuccess, outfile, t) -> {
            if (isSuccess) files.add(outfile);
        });
        aListener.onCallBack(files);
    }

    public void compressByLocalMedia(List<LocalMedia> aMedia, IListListener aListener) {
        List<Uri> uris = new ArrayList<>();
        // Each media item is read from its real path as a file Uri.
        for (LocalMedia media : aMedia) uris.add(Uri.fromFile(new File(media.getRealPath())));
        compress(uris, aListener);
    }

    public void compress(String aPath, ICompressListener aListener) {
        compress(Uri.fromFile(new File(aPath)), aListener);
    }

    public void compress(Uri aUri, ICompressListener aListener) {
        // Any exception, including a stream that cannot be opened, reaches the catch and is
        // reported as a failure with the throwable.
        try (InputStream in = XApplication.getApplication().getContentResolver().openInputStream(aUri)) {
            // decodeStream returns null for data it cannot decode, so getWidth throws and the
            // failure path is taken.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The scale is capped at 1 so small pictures are never enlarged. 4000×3000 gives
            // 1280/4000 = 0.32 and becomes 1280×960, while 800×600 stays at its size.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            // Math.max(1, …) keeps a very thin picture from scaling to a zero-pixel side.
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
