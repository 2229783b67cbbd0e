package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The village committee's log (joins, contributions, edits, funds), newest first, opened from its
 * home page.
 */
public class CatNCLogDialog {
    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed.
     */
    public AlertDialog show(Activity aActivity) {
        return CatCoreDialog.showLines(aActivity, "村委会日志", "/cat/getCatVCLog", "暂无日志");
    }
}
