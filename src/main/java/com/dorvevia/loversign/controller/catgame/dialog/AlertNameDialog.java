package com.dorvevia.loversign.controller.catgame.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Renaming the own cat, from its info card: shows the current name; aNameView is the card's name
 * label, which a successful rename would update. Not yet complete: renaming needs an endpoint no
 * present file names, so the dialog shows the name and a note and changes nothing.
 */
public class AlertNameDialog {

    /**
     * Returns null and shows nothing when the context is null, or is an activity that is
     * finishing or destroyed.
     */
    public AlertDialog show(Context aContext, String aName, TextView aNameView) {
        return CatCoreDialog.showNote(aContext, "修改名字",
                "当前名字：" + (aName == null ? "" : aName) + "\n改名功能筹备中，敬请期待");
    }
}
