/*
 * Screen for writing a new apology letter with a title and a body and posting it to the server. On
 * start it restores a saved draft once, then moves focus and the keyboard to the title field. On
 * submit both fields must be non-empty before loadData posts them. A successful post clears the
 * fields, fires event 68 so the list screen reloads, and closes the screen after the user
 * confirms. onDestroy stores whatever body text is left as the next draft.
 */
package com.dorvevia.loversign.controller.apologize;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_write_apologize, autoFullScreen = true, statusBarColor = R.color.white)
public class WriteApologizeActivity extends BaseActivity {

    private EditText code;
    private EditText content;
    private TextView sureTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入编写道歉页面");
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("道歉");
        totalState();
        initToolbar(findViewById(R.id.toolbar));

        code = findViewById(R.id.code);
        content = findViewById(R.id.content);
        sureTextView = findViewById(R.id.sureTextView);

        // Restore a draft saved in onDestroy
        String value = AppSetting.getMessage("WRITE_APOLOGIZE_CONTENT");
        // A draft counts only when body text was saved, matching onDestroy, which writes both keys
        // only when the body is non-empty; the title is restored alongside it.
        if (!TextUtils.isEmpty(value)){
            content.setText(EmojiUtils.formatEmoji(content,value));
            content.setSelection(content.getText().length());

            code.setText(AppSetting.getMessage("WRITE_APOLOGIZE_TITLE"));
            code.setSelection(code.getText().length());

            // Clearing both keys makes a draft restore only once; a later onDestroy writes a fresh
            // one if text remains.
            AppSetting.clearMessage("WRITE_APOLOGIZE_CONTENT");
            AppSetting.clearMessage("WRITE_APOLOGIZE_TITLE");
        }

        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title is checked before content, so with both empty only the title warning
                // shows. isEmpty tests the raw text, so a title of only spaces passes.
                if (TextUtils.isEmpty(code.getText().toString())){
                    XToast.warning("请填写标题哦");
                    return;
                }
                if (TextUtils.isEmpty(content.getText().toString())){
                    XToast.warning("请填写内容哦");
                    return;
                }
                loadData();
            }
        });

        // Focus and the soft keyboard are queued through Utils.idleHandlerEvent rather than run
        // inline in onCreate.
        Utils.idleHandlerEvent(new Runnable() {
            @Override
            public void run() {
                code.setFocusable(true);
                code.setFocusableInTouchMode(true);
                code.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(code, 0);
            }
        });
    }

    /**
     * Sends TITLE and CONTENT as typed, with no trimming.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("TITLE", code.getText().toString());
        map.put("CONTENT", content.getText().toString());

        new LoverLoad<>().setInterface("/location/commitApologize")
                .setListener(new LoverLoad.IListener<Object>() {
                    @Override
                    public void onCallBack(XModel<Object> result) {
                        if (result.isSuccess()) {
                            // Clearing the fields before finish leaves onDestroy seeing empty
                            // content, so a letter that was sent is not saved as a draft.
                            content.setText("");
                            code.setText("");
                            // Event 68 makes ApologizeNewActivity reset isInit and reload the
                            // latest letter.
                            EventManager.post(68);
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(WriteApologizeActivity.this, SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setConfirmText("好的");
                            sweetAlertDialog.setTitleText("温馨提示");
                            sweetAlertDialog.setContentText("道歉信已成功推送给你的另一半。");
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    // The screen closes only when the confirm button is pressed.
                                    finish();
                                }
                            });
                            sweetAlertDialog.show();
                        } else {
                            XToast.warning(result.getDesc());
                        }
                    }
                }).post(map, true);
    }

    @Override
    protected void onDestroy() {
        // The title is saved next to a non-empty body even when it is empty, and comes back empty.
        // A title with no body is not kept.
        if (!TextUtils.isEmpty(content.getText().toString())) {
            AppSetting.saveMessage("WRITE_APOLOGIZE_CONTENT", content.getText().toString());
            AppSetting.saveMessage("WRITE_APOLOGIZE_TITLE", code.getText().toString());
        }
        super.onDestroy();
    }
}
