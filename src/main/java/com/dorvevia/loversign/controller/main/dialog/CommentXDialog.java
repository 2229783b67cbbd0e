package com.dorvevia.loversign.controller.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorvevia.loversign.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment or reply box: its text (kept as it is typed through ICommentTextChangeListener, so an
 * unsent text comes back) goes to ICommentListener on 发送; the dialog stays open until its caller
 * dismisses it. No @-mentions here: the list handed on is empty.
 */
public class CommentXDialog extends DialogFragment {

    public interface ICommentListener {
        void onCommit(String cotent, List<String> list);
    }

    public interface ICommentTextChangeListener {
        void onListener(String message);
    }

    private final Context mContext;
    private ICommentListener mListener;
    private ICommentTextChangeListener mChangeListener;
    private String mInputMessage = "";
    private String mHint = "";

    /**
     * Made again by the fragment manager after a restart, without the caller's values and
     * listener: it closes at once.
     */
    public CommentXDialog() {
        this(null);
    }

    public CommentXDialog(Context aContext) {
        mContext = aContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    /**
     * Whether the @-mention picker shows; there is none here, and every caller turns it off.
     */
    public void setSelectAtIsShow(boolean aShow) {
    }

    public void setInputMessage(String aMessage) {
        mInputMessage = aMessage == null ? "" : aMessage;
    }

    public void setHint(String aHint) {
        mHint = aHint;
    }

    public void setListener(ICommentListener aListener) {
        mListener = aListener;
    }

    public void setChangeListener(ICommentTextChangeListener aListener) {
        mChangeListener = aListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.comment_x_dialog_layout, null);
        EditText editText = view.findViewById(R.id.editText);
        editText.setHint(mHint);
        editText.setText(mInputMessage);
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(new TextWatcher() {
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
            if (mListener != null) mListener.onCommit(editText.getText().toString(), new ArrayList<>());
        });
        return new AlertDialog.Builder(mContext).setView(view).create();
    }
}
