package com.dorvevia.loversign.core.view.snackbar;

import android.content.Context;

import com.dorvevia.loversign.core.view.dialog.XDialog;

import android.text.TextUtils;
import android.widget.Toast;

import com.dorvevia.loversign.XApplication;

/**
 * Short messages for the user. The kinds (plain, success, warning, error, confusing) read the same
 * here; empty text shows nothing.
 */
public final class XToast {

    public static void show(String aText) {
        if (TextUtils.isEmpty(aText)) return;
        Toast.makeText(XApplication.getApplication(), aText, Toast.LENGTH_SHORT).show();
    }

    public static void success(String aText) {
        show(aText);
    }

    public static void warning(String aText) {
        show(aText);
    }

    public static void error(String aText) {
        show(aText);
    }

    public static void confusing(String aText) {
        show(aText);
    }

    /**
     * A loading dialog with the message, shown at once; the caller dismisses it.
     */
    public static XDialog loading(Context aContext, String aText) {
        XDialog dialog = XDialog.create(aContext);
        dialog.setTitle(aText);
        dialog.show();
        return dialog;
    }
}
