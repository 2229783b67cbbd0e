/*
 * Gathers sticker lists under two fields, and a reply fills only the field its endpoint uses. A
 * field left unfilled stays null, so a caller checks the list it reads.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The chat's stickers: the packs from /imchat/getExpressionPackage (PACKAGES), the collected ones
 * from /imchat/getCollectExpression and those found by /imchat/searchExpression (DATAS).
 */
public class ExpressionData {
    private List<PackageEntity> PACKAGES;
    private List<ExpressionEntity> DATAS;

    public List<PackageEntity> getPACKAGES() {
        return PACKAGES;
    }

    public List<ExpressionEntity> getDATAS() {
        return DATAS;
    }

    /**
     * A sticker pack has a name and its stickers. It uses the same ExpressionEntity as DATAS, so
     * one sticker view can show items from either list.
     */
    public static class PackageEntity {
        private String NAME;
        private List<ExpressionEntity> EXPRESSIONS;

        public String getNAME() {
            return NAME;
        }

        public List<ExpressionEntity> getEXPRESSIONS() {
            return EXPRESSIONS;
        }
    }

    public static class ExpressionEntity {
        private String NAME;
        private String IMAGEURL;

        public String getNAME() {
            return NAME;
        }

        public String getIMAGEURL() {
            return IMAGEURL;
        }
    }
}
