package com.dorvevia.loversign.core.base.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialogs whose whole face is a given view, on a transparent window.
 */
public final class DialogManager {

    public static AlertDialog build(Context aContext, View aView) {
        AlertDialog dialog = new AlertDialog.Builder(aContext).setView(aView).create();
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }
}
