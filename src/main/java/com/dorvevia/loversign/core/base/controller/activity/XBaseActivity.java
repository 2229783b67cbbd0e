/*
 * In onCreate, the screen's FootprintMapping string is added to one list for the whole process,
 * and then the screen registers with EventManager; onDestroy unregisters it before the framework
 * teardown. A permission result goes to a single static listener that other code sets. The
 * listener is taken and cleared before it is called, so each one fires at most once.
 */
package com.dorvevia.loversign.core.base.controller.activity;

import android.os.Bundle;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the app's screens: registers each screen with EventManager while it lives, and records
 * a footprint (the user's path through the app) for screens marked with {@link FootprintMapping},
 * and runs the listener of Utils.requestPermission once the user grants what it asked for.
 */
public abstract class XBaseActivity extends AppCompatActivity {
    public static final int REQUEST_PERMISSION_CODE = 4321;
    /**
     * Holds only one pending request at a time, so setting it again before a result arrives
     * replaces the earlier listener.
     */
    public static PermissionListener sPermissionListener;
    /**
     * A static list that is only ever appended to in this code; getFootprints returns this list
     * itself, so callers see later additions too.
     */
    private static final List<String> sFootprints = new ArrayList<>();

    public static void recordFootprint(String aFootprint) {
        sFootprints.add(aFootprint);
        Logs.d("足迹：" + aFootprint);
    }

    public static List<String> getFootprints() {
        return sFootprints;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FootprintMapping footprint = getClass().getAnnotation(FootprintMapping.class);
        // The annotation holds a string resource id, and the text is resolved in the current
        // locale before it is stored.
        if (footprint != null) recordFootprint(getString(footprint.mapping()));
        EventManager.register(this);
    }

    public FragmentManager getXSupportFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result with another request code leaves the listener in place for its own result.
        if (requestCode != REQUEST_PERMISSION_CODE || sPermissionListener == null) return;
        PermissionListener listener = sPermissionListener;
        // Cleared before the callback, so a listener that the callback sets for a new request is
        // not wiped out.
        sPermissionListener = null;
        // An empty result, as from an interrupted request, counts as a denial.
        if (grantResults.length == 0) {
            listener.permissionDenied(permissions);
            return;
        }
        // One refusal is enough: the whole permissions array goes to permissionDenied, even if
        // some entries were granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.permissionDenied(permissions);
                return;
            }
        }
        listener.permissionGranted(permissions);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the screen during its teardown.
        EventManager.unRegister(this);
        super.onDestroy();
    }
}
