package com.dorvevia.loversign.controller.clouddisk.voicecloud;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

/**
 * The couple album's recordings. Not yet complete: no recording is listed or played (nothing in
 * the app uploads one yet).
 */
@LayoutMapping(mapping = R.layout.activity_video_cloud, statusBarColor = R.color.white, autoFullScreen = true)
public class VoiceCloudActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "语音");
        findViewById(R.id.recordLinearLayout).setVisibility(android.view.View.GONE);
    }
}
