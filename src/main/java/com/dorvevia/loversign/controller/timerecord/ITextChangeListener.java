package com.dorvevia.loversign.controller.timerecord;

/**
 * Hears the text typed in an input as it changes.
 */
public interface ITextChangeListener {
    void onInputChange(String aS);
}
