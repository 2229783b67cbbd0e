/*
 * Hosts a single DetectiveRecordFragment in R.id.content, with setShowMine(true) set before the
 * transaction commits. replace leaves that one fragment in the container.
 */
package com.dorvevia.loversign.controller.detective;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.detective.fragment.DetectiveRecordFragment;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

/**
 * What the partner's detective sees of the user: the user's own app records.
 */
@LayoutMapping(mapping = R.layout.activity_ta_detective_record, statusBarColor = R.color.white, autoFullScreen = true)
public class TaDetectiveRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "TA看到的我");
        DetectiveRecordFragment fragment = new DetectiveRecordFragment();
        // Set before commit, so the flag is already in place when the fragment creates its view.
        fragment.setShowMine(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
}
