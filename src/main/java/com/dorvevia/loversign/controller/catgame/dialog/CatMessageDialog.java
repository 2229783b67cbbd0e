package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The cat's messages (CatFriendActivity hides the unread dot when it opens this). Not yet
 * complete: the message list needs an endpoint no present file names, so it shows only a note.
 */
public class CatMessageDialog {

    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed.
     */
    public AlertDialog show(Activity aActivity) {
        return CatCoreDialog.showNote(aActivity, "喵喵消息", "暂时没有新消息");
    }
}
