/*
 * Acts as a menu screen with three tappable rows, each opening another screen; it holds no state
 * and loads nothing itself.
 */
package com.dorvevia.loversign.controller.clouddisk.photocloud;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.recyclebin.PhotoRecyclerActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

/**
 * The couple album's photos: the private album, its pattern lock and the album's recycle bin.
 */
@LayoutMapping(mapping = R.layout.activity_photo_album, statusBarColor = R.color.white, autoFullScreen = true)
public class PhotoAlbumActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "照片");
        // Opens the private album with a plain intent and no extras.
        findViewById(R.id.privacyLinearLayout).setOnClickListener(v -> startActivity(new Intent(this, PrivacyPhotoActivity.class)));
        // The lock row goes through a static helper on SettingPhotoLockActivity's companion rather
        // than a plain intent, so how that screen is opened is decided there.
        findViewById(R.id.lockLinearLayout).setOnClickListener(v -> SettingPhotoLockActivity.Companion.settingLock(this));
        findViewById(R.id.recyclerLinearLayout).setOnClickListener(v -> startActivity(new Intent(this, PhotoRecyclerActivity.class)));
    }
}
