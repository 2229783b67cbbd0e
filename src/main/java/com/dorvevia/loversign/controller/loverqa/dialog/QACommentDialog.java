package com.dorvevia.loversign.controller.loverqa.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.CommentXDialog;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.view.snackbar.XToast;

/**
 * The daily question's sheet to type a comment or an answer in: it starts from the given text, tells the change listener what is
 * typed (so an unsent text is kept), and hands a non-empty text to the send listener.
 */
public class QACommentDialog extends BaseBottomSheetFragmentDialog {

    public interface ISendListener {
        void onSend(String message);
    }

    private String mContent;
    private CommentXDialog.ICommentTextChangeListener mChangeListener;
    private ISendListener mSendListener;
    protected EditText mEditText;

    public void setContent(String aContent) {
        mContent = aContent;
    }

    public void setChangeListener(CommentXDialog.ICommentTextChangeListener aListener) {
        mChangeListener = aListener;
    }

    public void setSendListener(ISendListener aListener) {
        mSendListener = aListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.send_comment_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        mEditText = view.findViewById(R.id.editText);
        mEditText.setText(mContent);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mChangeListener != null) mChangeListener.onListener(s.toString());
            }
        });
        view.findViewById(R.id.sendTextView).setOnClickListener(v -> {
            String text = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                XToast.show("请输入内容");
                return;
            }
            send(text);
        });
    }

    /** Sends the typed text; by default to the send listener. */
    protected void send(String aText) {
        if (mSendListener != null) mSendListener.onSend(aText);
    }
}
