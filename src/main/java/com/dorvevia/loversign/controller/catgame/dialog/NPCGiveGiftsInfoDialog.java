package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.service.entity.CatNpcGiftModel;

/**
 * A friend cat's gift wall: the gifts the island's NPCs gave that cat (aCatId), as loaded by
 * CatFriendActivity from /cat/getCatNpcGiftWallInfo.
 */
public class NPCGiveGiftsInfoDialog {
    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed.
     */
    public AlertDialog show(Activity aActivity, CatNpcGiftModel aGiftWall, int aCatId) {
        return CatCoreDialog.showGifts(aActivity, "TA的礼物墙", aGiftWall);
    }
}
