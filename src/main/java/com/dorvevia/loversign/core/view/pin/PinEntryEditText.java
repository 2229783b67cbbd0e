/*
 * An edit text limited to the number input class and to MAX_LENGTH characters.
 */
package com.dorvevia.loversign.core.view.pin;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry of a numeric verification code (at most six digits).
 */
public class PinEntryEditText extends AppCompatEditText {
    public static final int MAX_LENGTH = 6;

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the whole filter list, including any length limit set in the layout,
        // so six characters is the limit, and longer typed or pasted input is cut to six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
    }
}
