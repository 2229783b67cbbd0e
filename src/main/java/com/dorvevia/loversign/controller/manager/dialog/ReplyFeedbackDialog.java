/*
 * Builds an alert dialog around one text field and sends its trimmed text as the answer to the
 * feedback whose ID was set with setID, under the ID and ANSWER_CONTENT keys. The dialog stays
 * open until the server reports success, and the server's description is shown either way.
 */
package com.dorvevia.loversign.controller.manager.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * The admin's reply to one feedback (setID): sent with /config/replyQuestion; an empty reply is
 * not sent.
 */
public class ReplyFeedbackDialog extends DialogFragment {
    private String mID;

    public void setID(String aID) {
        mID = aID;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText editText = new EditText(requireContext());
        editText.setHint("回复内容");
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("回复反馈")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", null)
                .create();
        // The send button's listener is set only once the dialog shows, because a listener given
        // to the builder would close the dialog on every tap, even for an empty reply or a failed
        // send.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String answer = editText.getText().toString().trim();
            if (answer.isEmpty()) {
                XToast.warning("请输入回复内容");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("ID", mID);
            params.put("ANSWER_CONTENT", answer);
            new LoverLoad<>().setInterface("/config/replyQuestion").setListener(aT -> {
                aT.showDesc();
                if (aT.isSuccess()) dismissAllowingStateLoss();
            }).post(params, true);
        }));
        return dialog;
    }
}
