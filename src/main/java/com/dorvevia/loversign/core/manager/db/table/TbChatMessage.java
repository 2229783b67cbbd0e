/*
 * Plain holder whose full set of fields DBManager stores as JSON in CONTENT, with a few fields
 * also copied to columns for searching; a new object starts unread, not recalled and with
 * SEND_STATE "G".
 */
package com.dorvevia.loversign.core.manager.db.table;

/**
 * One chat message as the phone keeps it and as it goes over the socket: who sent it to whom,
 * its kind (CONTENT_TYPE 1 text, 7 couple quiz, 8 rock-paper-scissors), its content, the quoted
 * message's text, read (IS_READ) and recall (IS_RECALL) flags, and SEND_STATE "G" while the
 * server has not taken it, "Y" once it has.
 */
public class TbChatMessage {
    /**
     * Primary key of DBManager's table; storing another message with the same id replaces the row.
     */
    private String CHAT_ID;
    /**
     * Sender and receiver are also columns, used to count unread messages and to find a
     * conversation.
     */
    private String SEND_USERID;
    private String RECEIVE_USERID;
    /**
     * Defaults to 0, which matches none of the kinds listed for this class.
     */
    private int CONTENT_TYPE;
    private String CHARACTERS;
    private String QUOTE_CHARACTERS;
    private String TACIT_ANSWER_ID;
    private String TACIT_ANSWER_TITLE;
    private String CREATE_TACIT_ANSWER_USERID;
    private int ROCK_PAPER_SCISSORS;
    /**
     * The JSON copy of this and IS_RECALL can lag behind DBManager's columns; objects read through
     * DBManager carry the column values.
     */
    private String IS_READ = "N";
    private String IS_RECALL = "N";
    /**
     * Kept only inside the JSON; DBManager sets it to "Y" by rewriting CONTENT.
     */
    private String SEND_STATE = "G";
    /**
     * Kept as text; DBManager sorts conversations by it with string comparison, so messages come
     * out in time order only if the text sorts that way.
     */
    private String CREATETIME;

    public String getCHAT_ID() {
        return CHAT_ID;
    }

    public void setCHAT_ID(String CHAT_ID) {
        this.CHAT_ID = CHAT_ID;
    }

    public String getSEND_USERID() {
        return SEND_USERID;
    }

    public void setSEND_USERID(String SEND_USERID) {
        this.SEND_USERID = SEND_USERID;
    }

    public String getRECEIVE_USERID() {
        return RECEIVE_USERID;
    }

    public void setRECEIVE_USERID(String RECEIVE_USERID) {
        this.RECEIVE_USERID = RECEIVE_USERID;
    }

    public int getCONTENT_TYPE() {
        return CONTENT_TYPE;
    }

    public void setCONTENT_TYPE(int CONTENT_TYPE) {
        this.CONTENT_TYPE = CONTENT_TYPE;
    }

    public String getCHARACTERS() {
        return CHARACTERS;
    }

    public void setCHARACTERS(String CHARACTERS) {
        this.CHARACTERS = CHARACTERS;
    }

    public String getQUOTE_CHARACTERS() {
        return QUOTE_CHARACTERS;
    }

    public void setQUOTE_CHARACTERS(String QUOTE_CHARACTERS) {
        this.QUOTE_CHARACTERS = QUOTE_CHARACTERS;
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

    public String getIS_READ() {
        return IS_READ;
    }

    public void setIS_READ(String IS_READ) {
        // A value set here reaches the database only through insertChatMessage, which writes the
        // column too.
        this.IS_READ = IS_READ;
    }

    public String getIS_RECALL() {
        return IS_RECALL;
    }

    public void setIS_RECALL(String IS_RECALL) {
        this.IS_RECALL = IS_RECALL;
    }

    public String getSEND_STATE() {
        return SEND_STATE;
    }

    public void setSEND_STATE(String SEND_STATE) {
        // Changes only this object; the stored row keeps the old value until DBManager writes
        // CONTENT again.
        this.SEND_STATE = SEND_STATE;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }
}
