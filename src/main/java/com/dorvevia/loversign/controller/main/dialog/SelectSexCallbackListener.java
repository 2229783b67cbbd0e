package com.dorvevia.loversign.controller.main.dialog;

/**
 * The position of the item picked in an action sheet.
 */
public interface SelectSexCallbackListener {
    void onClickCallback(int position);
}
