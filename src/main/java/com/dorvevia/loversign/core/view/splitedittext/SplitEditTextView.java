/*
 * Limits a numeric, password-masked edit text to four characters through a length filter, and
 * relays every text change to the listener from setOnInputListener. onInputFinished is called
 * right after onInputChanged whenever the length reaches four.
 */
package com.dorvevia.loversign.core.view.splitedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A code input of a fixed number of digits (4): it takes no more, and reports the input once
 * every digit is entered.
 */
public class SplitEditTextView extends AppCompatEditText {
    private static final int CONTENT_NUMBER = 4;
    private OnInputListener mOnInputListener;

    public SplitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter cuts typed or pasted text beyond four characters, so the length never exceeds
        // CONTENT_NUMBER and the finish check can test for equality.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CONTENT_NUMBER)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a listener, changes are dropped; a listener set later hears only later
                // edits, not the text already entered.
                if (mOnInputListener == null) return;
                mOnInputListener.onInputChanged(s.toString());
                if (s.length() == CONTENT_NUMBER) mOnInputListener.onInputFinished(s.toString());
            }
        });
    }

    public void setOnInputListener(OnInputListener aListener) {
        mOnInputListener = aListener;
    }
}
