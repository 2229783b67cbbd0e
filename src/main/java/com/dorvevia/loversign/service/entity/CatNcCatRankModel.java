package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A village committee ranking from /cat/getCatVCRank or /cat/getVCRank: its rows in DATAS.
 */
public class CatNcCatRankModel {
    private List<CatNcCatRankEntity> DATAS;

    public List<CatNcCatRankEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<CatNcCatRankEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One ranking row. type is set by the client (1 last-week cats, 2 best-ever cats, 3 committees).
     */
    public static class CatNcCatRankEntity {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
