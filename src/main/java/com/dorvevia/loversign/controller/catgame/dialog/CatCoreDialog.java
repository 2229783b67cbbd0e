package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.DialogManager;
import com.dorvevia.loversign.core.config.crash.XLog;

/**
 * The steps the cat game's dialogs on R.layout.cat_core_dialog share: the guard against a gone
 * activity, the built dialog with its titled card, the note in catCoreMessage, the single
 * closing button, and the plain note dialog made of these.
 */
final class CatCoreDialog {

    /**
     * The built dialog, not yet shown.
     */
    final AlertDialog dialog;
    /**
     * The card inflated from R.layout.cat_core_dialog, the dialog's view.
     */
    final View card;

    private CatCoreDialog(AlertDialog aDialog, View aCard) {
        dialog = aDialog;
        card = aCard;
    }

    /**
     * Returns null when aContext is null, or is an activity that is finishing or destroyed; else
     * the dialog built on a fresh card titled aTitle.
     */
    static CatCoreDialog build(Context aContext, String aTitle) {
        if (aContext == null) return null;
        if (aContext instanceof Activity) {
            try {
                if (((Activity) aContext).isDestroyed() || ((Activity) aContext).isFinishing()) return null;
            } catch (Exception e) {
                XLog.e(e);
            }
        }
        final View card = LayoutInflater.from(aContext).inflate(R.layout.cat_core_dialog, new RelativeLayout(aContext));
        AlertDialog dialog = DialogManager.build(aContext, card);
        ((TextView) card.findViewById(R.id.catCoreTitle)).setText(aTitle);
        return new CatCoreDialog(dialog, card);
    }

    /**
     * Shows aMessage in the card's note line.
     */
    static void showMessage(View aCard, String aMessage) {
        TextView messageView = aCard.findViewById(R.id.catCoreMessage);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(aMessage);
    }

    /**
     * Hides the confirm button and makes the cancel button read aLabel and run aOnClick.
     */
    static void closeOnly(View aCard, String aLabel, Runnable aOnClick) {
        aCard.findViewById(R.id.catCoreConfirm).setVisibility(View.GONE);
        TextView cancelView = aCard.findViewById(R.id.catCoreCancel);
        cancelView.setText(aLabel);
        cancelView.setOnClickListener(v -> aOnClick.run());
    }

    /**
     * Turns the card into a note: no rows, aMessage, and one button reading aLabel that runs
     * aOnClick.
     */
    static void fillNote(View aCard, String aMessage, String aLabel, Runnable aOnClick) {
        aCard.findViewById(R.id.catCoreScroll).setVisibility(View.GONE);
        showMessage(aCard, aMessage);
        closeOnly(aCard, aLabel, aOnClick);
    }

    /**
     * Shows a note dialog closed by 知道了; null as build.
     */
    static AlertDialog showNote(Context aContext, String aTitle, String aMessage) {
        return showNote(aContext, aTitle, aMessage, "知道了");
    }

    /**
     * Shows a note dialog closed by a button reading aLabel; null as build.
     */
    static AlertDialog showNote(Context aContext, String aTitle, String aMessage, String aLabel) {
        CatCoreDialog core = build(aContext, aTitle);
        if (core == null) return null;
        fillNote(core.card, aMessage, aLabel, core.dialog::dismiss);
        core.dialog.show();
        return core.dialog;
    }
}
