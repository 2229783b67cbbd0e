package com.dorvevia.loversign.service.entity;

/**
 * A couple quiz created by /imchat/createTacitAnswer: its id and question.
 */
public class CreateTacitAnswerModel {
    private String ID;
    private String QUESTION;

    public String getID() {
        return ID;
    }

    public String getQUESTION() {
        return QUESTION;
    }
}
