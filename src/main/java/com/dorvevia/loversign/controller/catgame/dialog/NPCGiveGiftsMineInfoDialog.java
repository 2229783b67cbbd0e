package com.dorvevia.loversign.controller.catgame.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.service.entity.CatNpcGiftModel;

/**
 * The own cat's gift wall: the gifts the island's NPCs gave it, as loaded by CatInfoDialog from
 * /cat/getMineCatNpcGiftWallInfo. Not yet complete: CatNpcGiftModel carries no gift fields yet,
 * so the wall shows only a note.
 */
public class NPCGiveGiftsMineInfoDialog {

    /**
     * Returns null and shows nothing when the context is null, or is an activity that is
     * finishing or destroyed.
     */
    public AlertDialog show(Context aContext, CatNpcGiftModel aGiftWall) {
        return CatCoreDialog.showNote(aContext, "我的礼物墙",
                aGiftWall == null ? "礼物墙加载失败" : "礼物墙暂时没有可展示的礼物", "关闭");
    }
}
