package com.dorvevia.loversign.service.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a time record's comments (oldest first) and how many it has in all.
 */
public class ReadTimeCommentData {
    private int COMMENT_COUNT;
    private List<Comment> DATAS;

    public int getCOMMENT_COUNT() {
        return COMMENT_COUNT;
    }

    public List<Comment> getDATAS() {
        return DATAS;
    }

    /** A comment: who wrote it, the text and when. */
    public static class Comment implements Serializable {
        private String ID;
        private String USERID;
        private String NICKNAME;
        private String IMAGEPATH;
        private String CONTENT;
        private String CREATETIME;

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

        public String getCREATETIME() {
            return CREATETIME;
        }
    }
}
