package com.dorvevia.loversign.controller.catgame.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.service.entity.CatInfoModel;
import com.dorvevia.loversign.service.entity.GoodsItemModel;

/**
 * The committee's hand-in task: the screws the player holds (from /cat/getCatVCScrewInfo, null
 * when that request failed), to be handed in for contribution; IListener hears the cat after a
 * hand-in. Not yet complete: GoodsItemModel carries no fields yet and handing in needs an
 * endpoint no present file names, so the dialog shows only a note and never calls IListener.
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
        return CatCoreDialog.showNote(aContext, "上交螺丝",
                aScrew == null ? "螺丝信息加载失败，请稍后再试" : "上交螺丝功能筹备中，敬请期待");
    }
}
