package com.dorvevia.loversign.service.entity;

/**
 * One option of a couple quiz: its text and tag (OPTIONS_A…D), the right answer's tag, the quiz's
 * author, and once answered (IS_REPLY "Y") who answered and which tag was picked.
 */
public class ShowTacitAnswerItemEntity {
    private String OPTIONS;
    private String OPTIONS_TAG;
    private String ANSWER;
    private String USERID;
    private String IS_REPLY;
    private String REPLY_USER;
    private String REPLY_ANSWER;

    public String getOPTIONS() {
        return OPTIONS;
    }

    public String getOPTIONS_TAG() {
        return OPTIONS_TAG;
    }

    public String getANSWER() {
        return ANSWER;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getIS_REPLY() {
        return IS_REPLY;
    }

    public String getREPLY_USER() {
        return REPLY_USER;
    }

    public String getREPLY_ANSWER() {
        return REPLY_ANSWER;
    }
}
