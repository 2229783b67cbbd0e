/*
 * A modal loading dialog whose only content is a ProgressBar; the private constructor leaves the
 * two create factories as the way to build one.
 */
package com.dorvevia.loversign.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The loading dialog shown while a request runs.
 */
public class XDialog extends Dialog {

    private XDialog(Context aContext) {
        super(aContext);
        setContentView(new ProgressBar(aContext));
    }

    public static XDialog create(Context aContext) {
        return create(aContext, false);
    }

    public static XDialog create(Context aContext, boolean aCancelable) {
        XDialog dialog = new XDialog(aContext);
        dialog.setCancelable(aCancelable);
        // Outside taps never close it; whether the back key does depends only on aCancelable,
        // which the one-argument create sets to false.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
