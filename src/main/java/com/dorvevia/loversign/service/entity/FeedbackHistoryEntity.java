/*
 * Holds one feedback item. USERID, NICKNAME and IMAGEPATH describe its author, and the rest of the
 * fields hold the question, its images, the reply and the time it was made. Each field has a
 * getter and a setter, so the item can be built or changed locally as well as read from a reply.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One feedback a user sent, with its author and the reply (ANSWER_CONTENT, null before one).
 */
public class FeedbackHistoryEntity {
    private String ID;
    private String USERID;
    private String NICKNAME;
    private String IMAGEPATH;
    private String QUESTION_CONTENT;
    /**
     * The question's attached images are a list of strings. The list may be null or empty when no
     * images came with it, so check it before indexing.
     */
    private List<String> QUESTION_IMAGES;
    private String ANSWER_CONTENT;
    /**
     * CREATETIME is kept as a raw string, and nothing here parses or checks its format.
     */
    private String CREATETIME;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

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

    public String getIMAGEPATH() {
        return IMAGEPATH;
    }

    public void setIMAGEPATH(String IMAGEPATH) {
        this.IMAGEPATH = IMAGEPATH;
    }

    public String getQUESTION_CONTENT() {
        return QUESTION_CONTENT;
    }

    public void setQUESTION_CONTENT(String QUESTION_CONTENT) {
        this.QUESTION_CONTENT = QUESTION_CONTENT;
    }

    public List<String> getQUESTION_IMAGES() {
        return QUESTION_IMAGES;
    }

    public void setQUESTION_IMAGES(List<String> QUESTION_IMAGES) {
        this.QUESTION_IMAGES = QUESTION_IMAGES;
    }

    public String getANSWER_CONTENT() {
        return ANSWER_CONTENT;
    }

    public void setANSWER_CONTENT(String ANSWER_CONTENT) {
        this.ANSWER_CONTENT = ANSWER_CONTENT;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }
}
