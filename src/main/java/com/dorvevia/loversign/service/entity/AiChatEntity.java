package com.dorvevia.loversign.service.entity;

/**
 * One question to the AI assistant and its answer, from /ai/chat.
 */
public class AiChatEntity {
    private String QUESTION;
    private String ANSWER;
    private String CREATETIME;

    public String getQUESTION() {
        return QUESTION;
    }

    public String getANSWER() {
        return ANSWER;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
