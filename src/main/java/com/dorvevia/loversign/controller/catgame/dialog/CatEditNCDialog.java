package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.CatVCHomeModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Editing the village committee (for its head and deputy): its name, announcement and whether
 * others may join, from the committee data handed over; saved with /cat/editCatVC, after which
 * the committee's home reloads (event 223).
 */
public class CatEditNCDialog {
    /**
     * Returns null and shows nothing when the activity or the committee is null, or the activity
     * is finishing or destroyed.
     */
    public AlertDialog show(Activity aActivity, CatVCHomeModel.CatVCHomeEntity aCommittee) {
        if (aActivity == null || aCommittee == null) return null;
        CatCoreDialog core = CatCoreDialog.build(aActivity, "编辑村委会");
        if (core == null) return null;
        EditText nameView = CatCoreDialog.input(core.card, "名称", aCommittee.getVC_NAME());
        if (!TextUtils.isEmpty(aCommittee.getVC_ICON())) {
            ImageView iconView = CatCoreDialog.row(core.card, "徽章", null, "").findViewById(R.id.catCoreItemImage);
            iconView.setVisibility(View.VISIBLE);
            ImageLoad.load(aActivity, aCommittee.getVC_ICON(), iconView);
        }
        EditText announcementView = new EditText(aActivity);
        announcementView.setHint("公告");
        announcementView.setText(aCommittee.getANNOUNCEMENT());
        ((LinearLayout) core.card.findViewById(R.id.catCoreContent)).addView(announcementView);
        // Open state 0 is public, as on the committee's home page; tapping the row switches it.
        int[] openState = {aCommittee.getVC_OPEN_STATE()};
        View openRow = CatCoreDialog.row(core.card, "加入方式", null, openState[0] == 0 ? "允许加入" : "禁止加入");
        openRow.setOnClickListener(v -> {
            openState[0] = openState[0] == 0 ? 1 : 0;
            ((TextView) openRow.findViewById(R.id.catCoreItemValue)).setText(openState[0] == 0 ? "允许加入" : "禁止加入");
        });
        core.card.findViewById(R.id.catCoreCancel).setOnClickListener(v -> core.dialog.dismiss());
        core.card.findViewById(R.id.catCoreConfirm).setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("VC_NAME", nameView.getText().toString().trim());
            map.put("ANNOUNCEMENT", announcementView.getText().toString().trim());
            map.put("VC_OPEN_STATE", String.valueOf(openState[0]));
            new LoverLoad<>().setInterface("/cat/editCatVC").setListener(model -> {
                if (model.isSuccess()) {
                    core.dialog.dismiss();
                    EventManager.post(223);
                }
                model.showDesc();
            }).post(map, true);
        });
        core.dialog.show();
        return core.dialog;
    }
}
