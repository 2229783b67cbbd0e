package com.dorvevia.loversign.core.view.splitedittext;

/**
 * What SplitEditTextView reports: every change, and the input once all its boxes are filled.
 */
public interface OnInputListener {
    void onInputFinished(String content);

    void onInputChanged(String text);
}
