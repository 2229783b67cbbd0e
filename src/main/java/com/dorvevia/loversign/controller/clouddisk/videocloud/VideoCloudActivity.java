package com.dorvevia.loversign.controller.clouddisk.videocloud;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

/**
 * The couple album's videos; leads to the video upload log. Not yet complete: no video is played
 * or uploaded here.
 */
@LayoutMapping(mapping = R.layout.activity_video_cloud, statusBarColor = R.color.white, autoFullScreen = true)
public class VideoCloudActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "视频");
        findViewById(R.id.recordLinearLayout).setOnClickListener(v -> startActivity(new Intent(this, VideoRecordActivity.class)));
    }
}
