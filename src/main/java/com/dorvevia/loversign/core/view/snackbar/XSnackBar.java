package com.dorvevia.loversign.core.view.snackbar;

/**
 * A short message at the bottom of the screen.
 */
public final class XSnackBar {

    public static void show(String aText) {
        XToast.show(aText);
    }
}
