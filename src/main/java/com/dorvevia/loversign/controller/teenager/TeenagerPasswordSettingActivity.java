/*
 * First step of enabling teenager mode. It collects a 4-digit code and passes it as the "PASSWORD"
 * extra to TeenagerPasswordSureSettingActivity, which confirms and saves it. Nothing is stored on
 * this screen.
 */
package com.dorvevia.loversign.controller.teenager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.splitedittext.OnInputListener;
import com.dorvevia.loversign.core.view.splitedittext.SplitEditTextView;

@LayoutMapping(mapping = R.layout.activity_teenager_setting2,autoFullScreen = true,statusBarColor = R.color.white)
public class TeenagerPasswordSettingActivity extends BaseActivity {

    /**
     * Set only when the split input reports it is finished. It starts empty, so pressing confirm
     * first gives the prompt toast.
     */
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar(findViewById(R.id.toolbar),"开启青少年模式");
        SplitEditTextView mSplitEditTextView = findViewById(R.id.splitEdit1);
        mSplitEditTextView.setOnInputListener(new OnInputListener() {

            @Override
            public void onInputChanged(String str) {
            }

            @Override
            public void onInputFinished(String result) {
                TeenagerPasswordSettingActivity.this.password = result;
            }
        });
        findViewById(R.id.sureTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same checks as the close screen. Both empty input and a wrong length, e.g. "12",
                // show "please enter the password first".
                if(TextUtils.isEmpty(TeenagerPasswordSettingActivity.this.password)){
                    XToast.show("请先输入密码");
                    return;
                }
                if(TeenagerPasswordSettingActivity.this.password.length()!=4){
                    XToast.show("请先输入密码");
                    return;
                }
                Intent intent = new Intent(TeenagerPasswordSettingActivity.this, TeenagerPasswordSureSettingActivity.class);
                // The key "PASSWORD" must match the getStringExtra call in the confirm screen, or
                // the confirmation will never match.
                intent.putExtra("PASSWORD",TeenagerPasswordSettingActivity.this.password);
                startActivity(intent);
            }
        });
    }
}
