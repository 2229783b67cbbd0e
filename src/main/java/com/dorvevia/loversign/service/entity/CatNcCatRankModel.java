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
     * One ranking row: a cat (CatRankingEntity) or, in the committee ranking, a committee
     * (VC_NAME, LEVEL_VALUE), with its contribution. type is set by the client (1 last-week cats,
     * 2 best-ever cats, 3 committees).
     */
    public static class CatNcCatRankEntity extends CatRankingModel.CatRankingEntity {
        private int type;
        private String VC_NAME;
        private int CONTRIBUTION_VALUE;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getVC_NAME() {
            return VC_NAME;
        }

        public void setVC_NAME(String VC_NAME) {
            this.VC_NAME = VC_NAME;
        }

        public int getCONTRIBUTION_VALUE() {
            return CONTRIBUTION_VALUE;
        }

        public void setCONTRIBUTION_VALUE(int CONTRIBUTION_VALUE) {
            this.CONTRIBUTION_VALUE = CONTRIBUTION_VALUE;
        }
    }
}
