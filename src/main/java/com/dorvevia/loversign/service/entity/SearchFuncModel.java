package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * Results of a function search (DATAS): each an in-app function (TYPE 1, its menu entry) or a web
 * link (TYPE 2).
 */
public class SearchFuncModel {
    private List<SearchFuncItemEntity> DATAS;

    public List<SearchFuncItemEntity> getDATAS() {
        return DATAS;
    }

    /** One result: its kind, name, link (TYPE 2) and menu entry (TYPE 1). */
    public static class SearchFuncItemEntity {
        private int TYPE;
        private String FUNC_NAME;
        private String TYPE_LINK;
        private transient FunctionEntity localEntity;

        public SearchFuncItemEntity() {
        }

        /** An in-app function: the menu entry. */
        public SearchFuncItemEntity(FunctionEntity aEntry) {
            TYPE = 1;
            FUNC_NAME = aEntry.getTitle();
            localEntity = aEntry;
        }

        public int getTYPE() {
            return TYPE;
        }

        public String getFUNC_NAME() {
            return FUNC_NAME;
        }

        public String getTYPE_LINK() {
            return TYPE_LINK;
        }

        public FunctionEntity getLocalEntity() {
            return localEntity;
        }
    }
}
