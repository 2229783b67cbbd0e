package com.dorvevia.loversign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * The user's side of the system picture picker (opened through PictureSelector) in tests: storage
 * and camera allowed, and the picture the screen asked for chosen.
 */
public final class Pictures {
    private static int sPicked;

    private Pictures() {
    }

    /** Also clears PictureSelector's double-tap guard, as the test clock starts each test near 0. */
    public static void allow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        try {
            Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the picker that aActivity started with a small picture. */
    public static void choose(Activity aActivity) throws IOException {
        answer(aActivity, picture());
    }

    /** A small picture file. */
    public static File picture() throws IOException {
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Answers the picker (PictureSelector's) that aActivity started with these files, as it answers
     * from the system gallery on Android 10 and later: the path is a content URI (which opens the
     * file) and only the real path is the file.
     */
    public static void answer(Activity aActivity, File... aFiles) {
        ShadowActivity.IntentForResult request = shadowOf(aActivity).getNextStartedActivityForResult();
        assertEquals(PictureSelectorTransparentActivity.class.getName(), request.intent.getComponent().getClassName());
        if (shadowOf(aActivity).peekNextStartedActivity() == request.intent) shadowOf(aActivity).getNextStartedActivity();
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (File file : aFiles) {
            LocalMedia media = new LocalMedia();
            Uri uri = Uri.parse("content://media/external/file/" + ++sPicked);
            shadowOf(aActivity.getContentResolver()).registerInputStreamSupplier(uri, () -> open(file));
            media.setPath(uri.toString());
            media.setRealPath(file.getAbsolutePath());
            list.add(media);
        }
        shadowOf(aActivity).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
    }

    private static InputStream open(File aFile) {
        try {
            return new FileInputStream(aFile);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
