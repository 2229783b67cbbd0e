/*
 * A plain holder for a game message's fields, with one getter and one setter per field and no
 * checks between them. Any field never set stays null, or 0 for the two ints. Because an int
 * defaults to 0, a model whose ROCK_PAPER_SCISSORS was never set reads as rock.
 */
package com.dorvevia.loversign.controller.imchat.service;

/**
 * A chat message that is a game: a couple quiz (CONTENT_TYPE 7, its id, question and author) or
 * rock-paper-scissors (CONTENT_TYPE 8, 0 rock, 1 scissors, 2 paper).
 */
public class IMPlayTogetherModel {
    /**
     * Decides which of the other fields carry meaning; no getter checks it, so readers switch on
     * it first.
     */
    private int CONTENT_TYPE;
    private String TACIT_ANSWER_ID;
    private String TACIT_ANSWER_TITLE;
    private String CREATE_TACIT_ANSWER_USERID;
    /**
     * Holds only 0, 1 or 2 by the class's own convention; the setter accepts any int.
     */
    private int ROCK_PAPER_SCISSORS;

    public int getCONTENT_TYPE() {
        return CONTENT_TYPE;
    }

    public void setCONTENT_TYPE(int CONTENT_TYPE) {
        this.CONTENT_TYPE = CONTENT_TYPE;
    }

    public String getTACIT_ANSWER_ID() {
        return TACIT_ANSWER_ID;
    }

    public void setTACIT_ANSWER_ID(String TACIT_ANSWER_ID) {
        this.TACIT_ANSWER_ID = TACIT_ANSWER_ID;
    }

    public String getTACIT_ANSWER_TITLE() {
        return TACIT_ANSWER_TITLE;
    }

    public void setTACIT_ANSWER_TITLE(String TACIT_ANSWER_TITLE) {
        this.TACIT_ANSWER_TITLE = TACIT_ANSWER_TITLE;
    }

    public String getCREATE_TACIT_ANSWER_USERID() {
        return CREATE_TACIT_ANSWER_USERID;
    }

    public void setCREATE_TACIT_ANSWER_USERID(String CREATE_TACIT_ANSWER_USERID) {
        this.CREATE_TACIT_ANSWER_USERID = CREATE_TACIT_ANSWER_USERID;
    }

    public int getROCK_PAPER_SCISSORS() {
        return ROCK_PAPER_SCISSORS;
    }

    public void setROCK_PAPER_SCISSORS(int ROCK_PAPER_SCISSORS) {
        this.ROCK_PAPER_SCISSORS = ROCK_PAPER_SCISSORS;
    }
}
