/*
 * Screen that turns teenager mode off. The user enters a 4-digit code, which is captured when
 * input finishes. Confirming checks it against the code stored by AppSetting. On a match, the mode
 * flag is cleared, the stored code is reset to an empty string, and MainActivity opens. A "forgot"
 * link opens ChooseDialog with a manual-appeal option, which goes to FeedbackActivity through
 * UserManager's login check.
 */
package com.dorvevia.loversign.controller.teenager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.feedback.FeedbackActivity;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.splitedittext.OnInputListener;
import com.dorvevia.loversign.core.view.splitedittext.SplitEditTextView;

@LayoutMapping(mapping = R.layout.activity_teenager_close_layout,autoFullScreen = true,statusBarColor = R.color.white)
public class TeenagerPasswordCloseActivity extends BaseActivity {

    /**
     * Only onInputFinished writes this field, so it holds the last completed entry, not the
     * current text. It starts empty, so confirming before any full entry hits the empty check.
     */
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar(findViewById(R.id.toolbar),"关闭青少年模式");
        SplitEditTextView mSplitEditTextView = findViewById(R.id.splitEdit1);
        findViewById(R.id.forgetTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ChooseDialog(new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String type) {
                        // The result is compared with the same label ("manual appeal") passed as
                        // the dialog's option. Any other result does nothing.
                        if(type.equals("人工申诉")){
                            // Starting FeedbackActivity is passed as a callback to
                            // UserManager.isLoginAndLaunch instead of being started directly.
                            UserManager.getManager().isLoginAndLaunch(TeenagerPasswordCloseActivity.this, () -> {
                                startActivity(new Intent(TeenagerPasswordCloseActivity.this,FeedbackActivity.class));
                            });
                        }
                    }
                },"人工申诉").show(getSupportFragmentManager(),"ChooseDialog");
            }
        });
        mSplitEditTextView.setOnInputListener(new OnInputListener() {

            @Override
            public void onInputChanged(String str) {
            }

            @Override
            public void onInputFinished(String result) {
                TeenagerPasswordCloseActivity.this.password = result;
            }
        });
        findViewById(R.id.sureTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty, length 4, match. Both of the first two show
                // "please enter the password first". Example: "123" gets that toast, while "1234"
                // against a stored "5678" gets "wrong password".
                if(TextUtils.isEmpty(TeenagerPasswordCloseActivity.this.password)){
                    XToast.show("请先输入密码");
                    return;
                }
                if(TeenagerPasswordCloseActivity.this.password.length()!=4){
                    XToast.show("请先输入密码");
                    return;
                }
                if(!TeenagerPasswordCloseActivity.this.password.equals(AppSetting.getTeenagerPassword())){
                    XToast.show("密码错误");
                    return;
                }
                XToast.show("青少年模式已关闭");
                // The flag is cleared and the stored code reset to "", so a later enable flow has
                // to save a new code.
                AppSetting.saveIsOpenTeenager(false);
                AppSetting.saveTeenagerPassword("");
                Intent intent = new Intent(TeenagerPasswordCloseActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }
}
