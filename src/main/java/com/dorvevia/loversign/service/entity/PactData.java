package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The couple's treaty: its clauses, pending changes, both signatures and its end (END_TIME "0" for none).
 */
public class PactData {
    private List<TreatyContentEntity> TREATY_CONTENT_DATAS;
    private List<TreatyUpdateEntity> TREATY_UPDATE_DATAS;
    private SignEntity MINESIGN;
    private SignEntity TASIGN;
    private TimeInfoEntity TIME_INFO;

    /**
     * A partner's signature: the picture and when it was made.
     */
    public static class SignEntity {
        private String SIGN_URL;
        private String CREATETIME;

        public String getSIGN_URL() {
            return SIGN_URL;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }
    }

    public static class TimeInfoEntity {
        private String END_TIME;

        public String getEND_TIME() {
            return END_TIME;
        }
    }

    public List<TreatyContentEntity> getTREATY_CONTENT_DATAS() {
        return TREATY_CONTENT_DATAS;
    }

    public List<TreatyUpdateEntity> getTREATY_UPDATE_DATAS() {
        return TREATY_UPDATE_DATAS;
    }

    public SignEntity getMINESIGN() {
        return MINESIGN;
    }

    public SignEntity getTASIGN() {
        return TASIGN;
    }

    public TimeInfoEntity getTIME_INFO() {
        return TIME_INFO;
    }
}
