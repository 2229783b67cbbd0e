package com.dorvevia.loversign.controller.location.dialog;

/**
 * Asks whether to ask the partner's phone for a fresh position; yes runs the given step.
 */
public class UpdateLocationTaDialog extends UpdateLocationMineDialog {

    @Override
    protected String message() {
        return "请求更新对方的位置？";
    }
}
