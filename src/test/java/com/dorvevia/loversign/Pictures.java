package com.dorvevia.loversign;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The user's side of the system picture picker in tests: storage and camera allowed, and the
 * picture the screen asked for chosen.
 */
public final class Pictures {
    private Pictures() {
    }

    public static void allow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Answers the picker that aActivity started with a small picture. */
    public static void choose(Activity aActivity) throws IOException {
        ShadowActivity.IntentForResult request = shadowOf(aActivity).getNextStartedActivityForResult();
        shadowOf(aActivity).getNextStartedActivity();
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setRealPath(file.getAbsolutePath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        shadowOf(aActivity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", result));
    }
}
