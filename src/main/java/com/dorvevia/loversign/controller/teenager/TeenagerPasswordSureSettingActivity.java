/*
 * Second step of enabling teenager mode. It reads the first entry from the "PASSWORD" extra and
 * asks for the code again. Only when both match does it save the enabled flag and the code through
 * AppSetting, then open TeenagerShowActivity.
 */
package com.dorvevia.loversign.controller.teenager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.splitedittext.OnInputListener;
import com.dorvevia.loversign.core.view.splitedittext.SplitEditTextView;

@LayoutMapping(mapping = R.layout.activity_teenager_setting_sure,autoFullScreen = true,statusBarColor = R.color.white)
public class TeenagerPasswordSureSettingActivity extends BaseActivity{

    /**
     * Filled by onInputFinished. It starts empty so an early confirm shows the prompt.
     */
    String surePassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        // Read once in onCreate. If the extra is missing this is null; equals(null) is then false,
        // so every entry shows the mismatch toast and nothing is saved.
        String PASSWORD = getIntent().getStringExtra("PASSWORD");
        SplitEditTextView mSplitEditTextView = findViewById(R.id.splitEdit1);
        initToolbar(findViewById(R.id.toolbar),"开启青少年模式");
        mSplitEditTextView.setOnInputListener(new OnInputListener() {

            @Override
            public void onInputChanged(String str) {
            }

            @Override
            public void onInputFinished(String result) {
                TeenagerPasswordSureSettingActivity.this.surePassword = result;
            }
        });
        findViewById(R.id.sureTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty, length 4, equal to the first entry. Example: first
                // entry "1234" and second "1243" give "the two passwords differ".
                if(TextUtils.isEmpty(TeenagerPasswordSureSettingActivity.this.surePassword)){
                    XToast.show("请先输入密码");
                    return;
                }
                if(TeenagerPasswordSureSettingActivity.this.surePassword.length()!=4){
                    XToast.show("请先输入密码");
                    return;
                }
                if(!TeenagerPasswordSureSettingActivity.this.surePassword.equals(PASSWORD)){
                    XToast.show("两次密码不一致");
                    return;
                }
                XToast.show("青少年模式已开启");
                // The flag and the code are written together only after every check passes. This
                // keeps the close screen's comparison against the same code.
                AppSetting.saveIsOpenTeenager(true);
                AppSetting.saveTeenagerPassword(TeenagerPasswordSureSettingActivity.this.surePassword);
                Intent intent = new Intent(TeenagerPasswordSureSettingActivity.this, TeenagerShowActivity.class);
                startActivity(intent);
            }
        });
    }
}
