/*
 * Entry screen for teenager mode. Its layout is not full-screen and uses a transparent status bar,
 * so the top view gets reserved space and the divider is hidden. The confirm button opens
 * TeenagerPasswordSettingActivity, the first of the two code-entry steps.
 */
package com.dorvevia.loversign.controller.teenager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

@LayoutMapping(mapping = R.layout.activity_teenager_setting,autoFullScreen = false,statusBarColor = R.color.transparent)
public class TeenagerSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        findViewById(R.id.lineView).setVisibility(View.GONE);
        topReservedSpace(findViewById(R.id.topView));
        initToolbar(findViewById(R.id.toolbar),"");
        findViewById(R.id.sureTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only opens the code-entry screen. The mode is enabled later, in
                // TeenagerPasswordSureSettingActivity.
                startActivity(new Intent(TeenagerSettingActivity.this,TeenagerPasswordSettingActivity.class));
            }
        });
    }
}
