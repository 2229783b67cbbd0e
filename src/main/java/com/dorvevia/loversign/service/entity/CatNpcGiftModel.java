package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A cat's NPC gift wall, from /cat/getCatNpcGiftWallInfo and /cat/getMineCatNpcGiftWallInfo: the
 * gifts the island's NPCs gave it, oldest first.
 */
public class CatNpcGiftModel {
    private List<CatNpcGiftEntity> DATAS;

    public List<CatNpcGiftEntity> getDATAS() {
        return DATAS;
    }

    public static class CatNpcGiftEntity {
        private String NPC_NAME;
        private String GOODS_NAME;
        private int GOODS_COUNT;
        private String CREATETIME;

        public String getNPC_NAME() {
            return NPC_NAME;
        }

        public String getGOODS_NAME() {
            return GOODS_NAME;
        }

        public int getGOODS_COUNT() {
            return GOODS_COUNT;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }
    }
}
