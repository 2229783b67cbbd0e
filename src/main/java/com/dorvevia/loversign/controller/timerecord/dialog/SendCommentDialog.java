/*
 * A bottom sheet with a text box and a send action. setInputMessage restores an earlier draft,
 * setChangeListener receives every edit, and setID names the record the comment is sent for.
 * initView reads these once, so the setters must be called before the view is built. Sending posts
 * the trimmed text to /match/addTimeRecordComment. On success the box is cleared, event 145 is
 * posted and the sheet closes; a failure leaves both the text and the sheet as they are.
 */
package com.dorvevia.loversign.controller.timerecord.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.timerecord.ITextChangeListener;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * Comments on a time record. The typed text goes to the change listener as it changes (so it is
 * kept when the sheet closes unsent); a sent comment reloads the comments (event 145).
 */
public class SendCommentDialog extends BaseBottomSheetFragmentDialog {
    private ITextChangeListener mChangeListener;
    private String mInputMessage;
    private String mID;

    public void setChangeListener(ITextChangeListener aListener) {
        mChangeListener = aListener;
    }

    public void setInputMessage(String aInputMessage) {
        mInputMessage = aInputMessage;
    }

    public void setID(String aID) {
        mID = aID;
    }

    @Override
    public int getLayoutId() {
        return R.layout.send_comment_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        EditText input = view.findViewById(R.id.editText);
        // Set before the watcher is added, so restoring the draft is not echoed back to the
        // listener.
        input.setText(mInputMessage);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the untrimmed text on every change.
                if (mChangeListener != null) mChangeListener.onInputChange(s.toString());
            }
        });
        view.findViewById(R.id.sendTextView).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Blank or whitespace-only text is refused with a toast, and nothing is sent.
            if (TextUtils.isEmpty(text)) {
                XToast.show("请输入评论内容");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("ID", mID);
            params.put("CONTENT", text);
            new LoverLoad<Object>().setInterface("/match/addTimeRecordComment").setListener(model -> {
                XToast.show(model.getDesc());
                if (model.isSuccess()) {
                    // Clearing fires the watcher with an empty string, so the listener's kept
                    // draft is emptied too before the sheet closes.
                    input.setText("");
                    EventManager.post(145);
                    dismiss();
                }
            }).post(params, true);
        });
    }
}
