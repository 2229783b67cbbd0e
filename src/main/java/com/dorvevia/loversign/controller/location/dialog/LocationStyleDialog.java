/*
 * Builds an alert list from STYLES, where the tapped item's index decides what is posted. A
 * non-VIP user who picks any style but the first gets a toast and nothing is posted; the list
 * dialog closes on any pick.
 */
package com.dorvevia.loversign.controller.location.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;

/**
 * The couple map's styles; the choice goes out as event 92. Styles but the first are for VIP
 * members.
 */
public class LocationStyleDialog extends DialogFragment {
    private static final String[] STYLES = {"标准", "清新", "夜间"};

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle("地图样式")
                .setItems(STYLES, (dialog, which) -> {
                    // which is the list position 0..2; a VIP picking 夜间 (which 2) posts 3, so
                    // receivers get 1-based style numbers.
                    if (which > 0 && !UserManager.getManager().isVip()) {
                        XToast.show("开通会员后可使用该样式");
                        return;
                    }
                    EventManager.post(92, which + 1);
                })
                .create();
    }
}
