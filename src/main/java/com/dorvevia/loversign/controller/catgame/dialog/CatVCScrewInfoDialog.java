package com.dorvevia.loversign.controller.catgame.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.CatInfoModel;
import com.dorvevia.loversign.service.entity.GoodsItemModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The committee's hand-in task: the screws the player holds (from /cat/getCatVCScrewInfo, null
 * when that request failed) and how many to hand in for contribution (/cat/commitCatVCScrew);
 * IListener hears the cat after a hand-in.
 */
public class CatVCScrewInfoDialog {
    public interface IListener {
        void onListener(CatInfoModel catInfoModel);
    }

    /**
     * Returns null and shows nothing when the context is null, or is an activity that is
     * finishing or destroyed.
     */
    public AlertDialog show(Context aContext, GoodsItemModel aScrew, IListener aListener) {
        if (aScrew == null) return CatCoreDialog.showNote(aContext, "上交螺丝", "螺丝信息加载失败，请稍后再试");
        CatCoreDialog core = CatCoreDialog.build(aContext, "上交螺丝");
        if (core == null) return null;
        core.card.findViewById(R.id.catCoreScroll).setVisibility(View.GONE);
        CatCoreDialog.showMessage(core.card, "现有" + aScrew.getGOODS_NAME() + aScrew.getGOODS_COUNT() + "个，" + aScrew.getGOODS_DESC());
        EditText countView = CatCoreDialog.input(core.card, "上交的数量", String.valueOf(aScrew.getGOODS_COUNT()));
        countView.setInputType(InputType.TYPE_CLASS_NUMBER);
        core.card.findViewById(R.id.catCoreCancel).setOnClickListener(v -> core.dialog.dismiss());
        core.card.findViewById(R.id.catCoreConfirm).setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("COUNT", countView.getText().toString().trim());
            new LoverLoad<CatInfoModel>().setInterface("/cat/commitCatVCScrew").setListener(CatInfoModel.class, model -> {
                if (model.isSuccess()) {
                    core.dialog.dismiss();
                    aListener.onListener(model.getData());
                }
                model.showDesc();
            }).post(map, true);
        });
        core.dialog.show();
        return core.dialog;
    }
}
