package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Lets the committee's head (村长) or deputy (副村长) add gold to the committee's fund (补充资金);
 * aOnSupplied is meant to run after a successful top-up. Not yet complete: the top-up needs an
 * endpoint no present file names, so the dialog shows only a note and never runs aOnSupplied.
 */
public class CatVCSupplementaryFundDialog {

    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed.
     */
    public AlertDialog show(Activity aActivity, Runnable aOnSupplied) {
        return CatCoreDialog.showNote(aActivity, "补充资金", "补充资金功能筹备中，敬请期待");
    }
}
