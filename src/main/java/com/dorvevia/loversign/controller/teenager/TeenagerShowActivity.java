/*
 * Shows a teen-mode screen whose one action opens TeenagerPasswordCloseActivity. It overrides the
 * back key so the user cannot leave by going back: the first press only shows a toast, and a press
 * that QuitTimeTool accepts sends the user to the home screen.
 */
package com.dorvevia.loversign.controller.teenager;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.QuitTimeTool;
import com.dorvevia.loversign.core.view.snackbar.XToast;

@LayoutMapping(
        mapping = R.layout.activity_teenager_show,
        autoFullScreen = false,
        statusBarColor = com.dorvevia.loversign.R.color.transparent
)
public class TeenagerShowActivity extends BaseActivity {
    private QuitTimeTool mQuitTimeTool = new QuitTimeTool();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        findViewById(R.id.lineView).setVisibility(View.GONE);
        topReservedSpace(findViewById(R.id.topView));
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar,"");
        toolbar.setVisibility(View.GONE);
        findViewById(R.id.sureTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeenagerShowActivity.this,TeenagerPasswordCloseActivity.class));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mQuitTimeTool keeps its state across presses, so whether this press exits depends on
            // the earlier ones; the toast text tells the user to press again.
            if(mQuitTimeTool.isClickQuit()) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                // Launching the home category moves the whole task to the background instead of
                // finishing this activity, so the app reopens on this screen.
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                return true;
            }else{
                XToast.success("再按一次退出程序");
            }
            // A first press returns here without calling super, so the default back handling is
            // skipped and the activity is not finished.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
