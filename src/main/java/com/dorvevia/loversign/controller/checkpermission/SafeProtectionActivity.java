/*
 * Shows a safety-protection intro screen whose one button opens the permission-check screen and
 * then closes this one. Going back from the permission screen therefore skips this intro.
 */
package com.dorvevia.loversign.controller.checkpermission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

@LayoutMapping(mapping = R.layout.activity_safe_protection_layout, statusBarColor = R.color.layout_bg, autoFullScreen = true)
public class SafeProtectionActivity extends BaseActivity {

    /**
     * Starts the screen from any Context, with no extras or flags, so the screen needs nothing
     * passed in.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context,SafeProtectionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        final Toolbar toolbar = this.findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        this.initToolbar(toolbar);
        LinearLayout bt_go = this.findViewById(R.id.bt_go);
        // The button always starts with the unchecked-permission background, and nothing in this
        // screen changes it later.
        bt_go.setBackgroundResource(R.drawable.uncheck_permission_bg);
        bt_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckPermissionActivity.launch(SafeProtectionActivity.this);
                // Finishing right after the launch takes this screen off the back stack, so
                // pressing back on the permission screen does not return here.
                SafeProtectionActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
