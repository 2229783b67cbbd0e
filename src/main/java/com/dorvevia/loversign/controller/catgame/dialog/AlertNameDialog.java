package com.dorvevia.loversign.controller.catgame.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * Renaming the own cat, from its info card: the new name goes to /cat/alertCatName; once the
 * server keeps it, aNameView (the card's name label) shows it and the cat reloads (event 183).
 */
public class AlertNameDialog {
    /**
     * Returns null and shows nothing when the context is null, or is an activity that is
     * finishing or destroyed.
     */
    public AlertDialog show(Context aContext, String aName, TextView aNameView) {
        CatCoreDialog core = CatCoreDialog.build(aContext, "修改名字");
        if (core == null) return null;
        core.card.findViewById(R.id.catCoreScroll).setVisibility(View.GONE);
        EditText nameView = CatCoreDialog.input(core.card, "喵喵的新名字", aName);
        core.card.findViewById(R.id.catCoreCancel).setOnClickListener(v -> core.dialog.dismiss());
        core.card.findViewById(R.id.catCoreConfirm).setOnClickListener(v -> {
            String name = nameView.getText().toString().trim();
            Map<String, String> map = new HashMap<>();
            map.put("CAT_NAME", name);
            new LoverLoad<>().setInterface("/cat/alertCatName").setListener(model -> {
                if (model.isSuccess()) {
                    aNameView.setText(name);
                    core.dialog.dismiss();
                    EventManager.post(183);
                }
                model.showDesc();
            }).post(map, true);
        });
        core.dialog.show();
        return core.dialog;
    }
}
