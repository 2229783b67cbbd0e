/*
 * A manager settings screen whose layout, full-screen mode and status-bar colour come from the
 * LayoutMapping annotation. onCreate applies the stroke typeface to two text views and sets up the
 * toolbar. Tapping the desktop row opens ReplyFeedbackActivity.
 */
package com.dorvevia.loversign.controller.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;

@LayoutMapping(mapping = R.layout.activity_manager_setting,autoFullScreen = true,statusBarColor = R.color.black_background2)
public class ManagerSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        Utils.typefaceStroke(((TextView)findViewById(R.id.nice_spinner)));
        // The toolbar id comes from the other R class, unlike the ids around it.
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar));
        // This row is the only way in this screen to reach the feedback reply list.
        findViewById(R.id.desktopLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ManagerSettingActivity.this,ReplyFeedbackActivity.class));
            }
        });
        Utils.typefaceStroke((TextView)findViewById(R.id.title7));
    }
}
