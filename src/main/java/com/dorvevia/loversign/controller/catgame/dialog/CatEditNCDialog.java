package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.CatVCHomeModel;

/**
 * Editing the village committee (for its head and deputy): shows what may be edited — badge,
 * name, announcement and whether others may join — from the committee data handed over. Not yet
 * complete: saving needs an endpoint no present file names, so the dialog shows the current
 * values and a note and changes nothing.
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

        LinearLayout contentView = core.card.findViewById(R.id.catCoreContent);
        View nameRow = addRow(aActivity, contentView, "名称", aCommittee.getVC_NAME());
        if (!TextUtils.isEmpty(aCommittee.getVC_ICON())) {
            ImageView iconView = nameRow.findViewById(R.id.catCoreItemImage);
            iconView.setVisibility(View.VISIBLE);
            ImageLoad.load(aActivity, aCommittee.getVC_ICON(), iconView);
        }
        addRow(aActivity, contentView, "公告", TextUtils.isEmpty(aCommittee.getANNOUNCEMENT()) ? "暂无公告" : aCommittee.getANNOUNCEMENT());
        // Open state 0 is public, as on the committee's home page.
        addRow(aActivity, contentView, "加入方式", aCommittee.getVC_OPEN_STATE() == 0 ? "允许加入" : "禁止加入");

        CatCoreDialog.showMessage(core.card, "编辑功能筹备中，敬请期待");
        CatCoreDialog.closeOnly(core.card, "知道了", core.dialog::dismiss);
        core.dialog.show();
        return core.dialog;
    }

    private View addRow(Activity aActivity, LinearLayout aParent, String aTitle, String aValue) {
        View row = LayoutInflater.from(aActivity).inflate(R.layout.cat_core_item, aParent, false);
        ((TextView) row.findViewById(R.id.catCoreItemTitle)).setText(aTitle);
        TextView descView = row.findViewById(R.id.catCoreItemDesc);
        descView.setVisibility(View.VISIBLE);
        descView.setText(aValue);
        aParent.addView(row);
        return row;
    }
}
