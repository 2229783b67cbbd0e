package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * The cat's messages, newest first: friends' greetings, sparring and gifts (CatFriendActivity
 * hides the unread dot when it opens this; the server marks them read).
 */
public class CatMessageDialog {
    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed.
     */
    public AlertDialog show(Activity aActivity) {
        return CatCoreDialog.showLines(aActivity, "喵喵消息", "/cat/getCatMessageList", "暂时没有新消息");
    }
}
