/*
 * Static helpers around the system InputMethodManager, which is looked up from the field's context
 * on each call.
 */
package com.dorvevia.loversign.controller.imchat.jgutils.utils.keyboard.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens and closes the soft keyboard for the chat's input field.
 */
public final class EmoticonsKeyboardUtils {

    private EmoticonsKeyboardUtils() {
    }

    public static void openSoftKeyboard(EditText aEditText) {
        // The field is made focusable in touch mode first so that requestFocus succeeds, because
        // showSoftInput opens the keyboard only for the focused view.
        aEditText.setFocusable(true);
        aEditText.setFocusableInTouchMode(true);
        aEditText.requestFocus();
        manager(aEditText).showSoftInput(aEditText, 0);
    }

    public static void closeSoftKeyboard(EditText aEditText) {
        // Hides the keyboard by the field's window token, so the field must be attached to a
        // window.
        manager(aEditText).hideSoftInputFromWindow(aEditText.getWindowToken(), 0);
    }

    private static InputMethodManager manager(EditText aEditText) {
        return (InputMethodManager) aEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
