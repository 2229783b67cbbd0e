package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The village committee's log (joins, contributions, funds), opened from its home page. Not yet
 * complete: the log needs an endpoint no present file names, so it shows only a note.
 */
public class CatNCLogDialog {

    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed.
     */
    public AlertDialog show(Activity aActivity) {
        return CatCoreDialog.showNote(aActivity, "村委会日志", "暂无日志");
    }
}
