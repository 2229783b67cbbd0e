package com.dorvevia.loversign.controller.catgame.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.service.entity.CatNpcGiftModel;

/**
 * The own cat's gift wall: the gifts the island's NPCs gave it, as loaded by CatInfoDialog from
 * /cat/getMineCatNpcGiftWallInfo.
 */
public class NPCGiveGiftsMineInfoDialog {
    /**
     * Returns null and shows nothing when the context is null, or is an activity that is
     * finishing or destroyed.
     */
    public AlertDialog show(Context aContext, CatNpcGiftModel aGiftWall) {
        return CatCoreDialog.showGifts(aContext, "我的礼物墙", aGiftWall);
    }
}
