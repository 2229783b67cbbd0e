package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the committee's head (村长) or deputy (副村长) add gold, earned by working, to the
 * committee's fund (补充资金, /cat/supplementCatVCFund); after a top-up the committee's home
 * reloads (event 223) and aOnSupplied runs.
 */
public class CatVCSupplementaryFundDialog {
    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed.
     */
    public AlertDialog show(Activity aActivity, Runnable aOnSupplied) {
        CatCoreDialog core = CatCoreDialog.build(aActivity, "补充资金");
        if (core == null) return null;
        core.card.findViewById(R.id.catCoreScroll).setVisibility(View.GONE);
        CatCoreDialog.showMessage(core.card, "把喵喵打工赚的金币补充到村委会资金");
        EditText goldView = CatCoreDialog.input(core.card, "补充的金币数", "");
        goldView.setInputType(InputType.TYPE_CLASS_NUMBER);
        core.card.findViewById(R.id.catCoreCancel).setOnClickListener(v -> core.dialog.dismiss());
        core.card.findViewById(R.id.catCoreConfirm).setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("GOLD", goldView.getText().toString().trim());
            new LoverLoad<>().setInterface("/cat/supplementCatVCFund").setListener(model -> {
                if (model.isSuccess()) {
                    core.dialog.dismiss();
                    EventManager.post(223);
                    aOnSupplied.run();
                }
                model.showDesc();
            }).post(map, true);
        });
        core.dialog.show();
        return core.dialog;
    }
}
