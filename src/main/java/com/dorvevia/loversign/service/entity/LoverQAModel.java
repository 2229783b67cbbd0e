/*
 * Carries the daily-question responses: one object holds the question, both answers, the urge flag
 * and the comments, and the same type also carries a page of past questions in DATAS. The class
 * has only getters, so its fields are filled from outside its code and screens just read them. Any
 * part a response leaves out stays null, or 0 for the int fields.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A daily question of the couple (QA_INFO) with each partner's answer, whether the user has urged
 * the partner (IS_RUSH) and its comments; a page of past questions (DATAS).
 */
public class LoverQAModel {
    private QaInfoEntity QA_INFO;
    private AnswerEntity MINE_ANSWER;
    private AnswerEntity TA_ANSWER;
    private String IS_RUSH;
    private List<CommentEntity> COMMENTS;
    /**
     * Past questions reuse QaInfoEntity, so each row of a page has the same number, text and end
     * state as the current question.
     */
    private List<QaInfoEntity> DATAS;

    public QaInfoEntity getQA_INFO() {
        return QA_INFO;
    }

    public AnswerEntity getMINE_ANSWER() {
        return MINE_ANSWER;
    }

    public AnswerEntity getTA_ANSWER() {
        return TA_ANSWER;
    }

    public String getIS_RUSH() {
        return IS_RUSH;
    }

    public List<CommentEntity> getCOMMENTS() {
        return COMMENTS;
    }

    public List<QaInfoEntity> getDATAS() {
        return DATAS;
    }

    /** The question: its number, text, state (0 open, 1 done, 2 abandoned) and when it ended. */
    public static class QaInfoEntity {
        private String ID;
        private int QA_INDEX;
        private String QUESTION;
        /**
         * An unset END_STATE is 0, which reads as open, so a question that comes without a state
         * shows as still running.
         */
        private int END_STATE;
        private String END_TIME;
        private String MINE_IS_READ;

        public String getID() {
            return ID;
        }

        public int getQA_INDEX() {
            return QA_INDEX;
        }

        public String getQUESTION() {
            return QUESTION;
        }

        public int getEND_STATE() {
            return END_STATE;
        }

        public String getEND_TIME() {
            return END_TIME;
        }

        public String getMINE_IS_READ() {
            return MINE_IS_READ;
        }
    }

    /** An answer and whether the reader has seen it. */
    public static class AnswerEntity {
        private String ANSWER;
        private String CREATETIME;
        private String IS_READ;

        public String getANSWER() {
            return ANSWER;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public String getIS_READ() {
            return IS_READ;
        }
    }

    /** A comment on the question. */
    public static class CommentEntity {
        /**
         * ID is a long here while the other IDs in this file are text, so comparing a comment ID
         * with them needs a conversion.
         */
        private long ID;
        private String USERID;
        private String NICKNAME;
        private String IMAGEPATH;
        private String VIP;
        private String CONTENT;
        private String CREATETIME;
        /**
         * IS_READ appears on answers, on comments and, as MINE_IS_READ, on the question, so read
         * state is kept per item rather than once for the whole response.
         */
        private String IS_READ;

        public long getID() {
            return ID;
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

        public String getVIP() {
            return VIP;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public String getIS_READ() {
            return IS_READ;
        }
    }
}
