package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of lines, newest first: the cat's messages (/cat/getCatMessageList) or the village
 * committee's log (/cat/getCatVCLog).
 */
public class CatMessageModel {
    private List<CatMessageEntity> DATAS;

    public List<CatMessageEntity> getDATAS() {
        return DATAS;
    }

    public static class CatMessageEntity {
        private String CONTENT;
        private String CREATETIME;

        public String getCONTENT() {
            return CONTENT;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }
    }
}
