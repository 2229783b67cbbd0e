/*
 * One community post kept as private fields named after the reply's upper-case keys, with two
 * nested holders for the praisers and the comments shown with it. Counts and flags stay strings,
 * so callers parse or compare them themselves. Setters cover what a caller may change in place,
 * such as text, counts, flags, lists and place, while USERID, NICKNAME, IMAGEPATH and TOPIC can
 * only be read.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One community post. Counts are numeric strings and flags are "Y"/"N"; PRAISES and COMMENTS hold
 * the first praises and comments shown with the post.
 */
public class PostsEntity {
    private String ID;
    /**
     * Id of the user who posted it.
     */
    private String USERID;
    private String NICKNAME;
    private String IMAGEPATH;
    private String CONTENT;
    private String CREATETIME;
    /**
     * "1" when the author pinned the post to the top of their own profile.
     */
    private String MINETOP;
    /**
     * Image URLs of the post, in display order.
     */
    private List<String> IMAGES;
    private String VIDEO_URL;
    /**
     * A numeric string, not an int: adding one comment means parsing, for example "12" to 12,
     * adding 1 and storing "13" through setCOMMENTCOUNT.
     */
    private String COMMENTCOUNT;
    private String PRAISECOUNT;
    /**
     * "Y" when the viewer praised the post, else "N"; it pairs with PRAISECOUNT, so a toggle has
     * to update both for them to agree.
     */
    private String ISPRAISE;
    /**
     * "Y" when the viewer collected the post.
     */
    private String ISCOLLECT;
    /**
     * Holds only the first praisers, so its size can be below PRAISECOUNT and must not be counted
     * for the total.
     */
    private List<PRAISESEntity> PRAISES;
    /**
     * Likewise only the first comments; COMMENTCOUNT holds the total.
     */
    private List<COMMENTSEntity> COMMENTS;
    /**
     * Place attached to the post, or null.
     */
    private MapLocationData.MapLocationEntity LOCATION;
    /**
     * Topic of the post; read-only here, since it has no setter.
     */
    private String TOPIC;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getNICKNAME() {
        return NICKNAME;
    }

    public String getIMAGEPATH() {
        return IMAGEPATH;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getMINETOP() {
        return MINETOP;
    }

    public void setMINETOP(String MINETOP) {
        this.MINETOP = MINETOP;
    }

    public List<String> getIMAGES() {
        return IMAGES;
    }

    public void setIMAGES(List<String> IMAGES) {
        this.IMAGES = IMAGES;
    }

    public String getVIDEO_URL() {
        return VIDEO_URL;
    }

    public void setVIDEO_URL(String VIDEO_URL) {
        this.VIDEO_URL = VIDEO_URL;
    }

    public String getCOMMENTCOUNT() {
        return COMMENTCOUNT;
    }

    public void setCOMMENTCOUNT(String COMMENTCOUNT) {
        this.COMMENTCOUNT = COMMENTCOUNT;
    }

    public String getPRAISECOUNT() {
        return PRAISECOUNT;
    }

    public void setPRAISECOUNT(String PRAISECOUNT) {
        this.PRAISECOUNT = PRAISECOUNT;
    }

    public String getISPRAISE() {
        return ISPRAISE;
    }

    public void setISPRAISE(String ISPRAISE) {
        this.ISPRAISE = ISPRAISE;
    }

    public String getISCOLLECT() {
        return ISCOLLECT;
    }

    public void setISCOLLECT(String ISCOLLECT) {
        this.ISCOLLECT = ISCOLLECT;
    }

    public List<PRAISESEntity> getPRAISES() {
        return PRAISES;
    }

    /**
     * Replaces the list reference itself rather than copying the entries into the current list.
     */
    public void setPRAISES(List<PRAISESEntity> PRAISES) {
        this.PRAISES = PRAISES;
    }

    public List<COMMENTSEntity> getCOMMENTS() {
        return COMMENTS;
    }

    public void setCOMMENTS(List<COMMENTSEntity> COMMENTS) {
        this.COMMENTS = COMMENTS;
    }

    public String getTOPIC() {
        return TOPIC;
    }

    public MapLocationData.MapLocationEntity getLOCATION() {
        return LOCATION;
    }

    /**
     * Passing null clears the place, in line with the field's null-for-none rule.
     */
    public void setLOCATION(MapLocationData.MapLocationEntity LOCATION) {
        this.LOCATION = LOCATION;
    }

    /**
     * One user who praised the post.
     */
    public static class PRAISESEntity {
        private String USERID;
        private String IMAGEPATH;

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        public String getIMAGEPATH() {
            return IMAGEPATH;
        }

        public void setIMAGEPATH(String IMAGEPATH) {
            this.IMAGEPATH = IMAGEPATH;
        }
    }

    /**
     * One comment on the post.
     */
    public static class COMMENTSEntity {
        private String USERID;
        private String NICKNAME;
        /**
         * The comment's text alone; this nested holder keeps no id or time of the comment.
         */
        private String CONTENT;

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }
    }
}
