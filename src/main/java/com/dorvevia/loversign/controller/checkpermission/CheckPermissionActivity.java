/*
 * Shows three status lines, each ending in an on or off suffix, and recomputes them in onResume so
 * a change made in system settings shows up when the user comes back. onCreate only sets up the
 * full-screen state and the toolbar. The reads happen on every resume, the first included. Each
 * line is built by show from a label plus the suffix.
 */
package com.dorvevia.loversign.controller.checkpermission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

/**
 * The permission checker of the location keep-alive guide: whether location, background location
 * and the battery-optimisation exemption are given, each read again when the screen comes back.
 */
@LayoutMapping(mapping = R.layout.activity_check_permission, statusBarColor = R.color.layout_bg, autoFullScreen = true)
public class CheckPermissionActivity extends BaseActivity {

    /**
     * Static entry point that passes no extras; everything the screen shows is read from the
     * system.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, CheckPermissionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "权限检查");
    }

    @Override
    protected void onResume() {
        super.onResume();
        show(R.id.locationTextView, "定位权限", granted(Manifest.permission.ACCESS_FINE_LOCATION));
        // Background location became a separate runtime permission only in Android 10 (Q). On
        // older versions it comes with fine location, so that permission is checked again instead.
        show(R.id.backgroundTextView, "后台定位", Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION) : granted(Manifest.permission.ACCESS_FINE_LOCATION));
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A null PowerManager is reported as not exempt rather than failing.
        show(R.id.batteryTextView, "忽略电池优化", powerManager != null && powerManager.isIgnoringBatteryOptimizations(getPackageName()));
    }

    /**
     * True only when the check returns PERMISSION_GRANTED; it reads the state and never asks the
     * user.
     */
    private boolean granted(String aPermission) {
        return ActivityCompat.checkSelfPermission(this, aPermission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Replaces the whole text each time, so repeated resumes never append to it.
     */
    private void show(int aId, String aName, boolean aOn) {
        ((TextView) findViewById(aId)).setText(aName + (aOn ? "：已开启" : "：未开启"));
    }
}
