/*
 * Describes one treaty clause with every value kept as a string, including the order, the counts
 * and the flags. IS_LOCK is the only field with a setter, so the lock state is the one value a
 * screen can change in place on an existing object. Everything else is read-only after the clause
 * arrives.
 */
package com.dorvevia.loversign.service.entity;

import java.io.Serializable;

/**
 * One clause of the couple's treaty (/match/getLoverSignatureInfo and getLoverSignatureListData):
 * its text, author, place, lock, breach record count, and whether a change of it is pending.
 */
public class TreatyContentEntity implements Serializable {
    private String ID;
    private String USERID;
    private String CONTENT;
    /**
     * SORT_INDEX and RECORD_COUNT are strings, so sorting or arithmetic needs parsing first;
     * compared as text, "10" sorts before "9".
     */
    private String SORT_INDEX;
    private String RECORD_COUNT;
    private String IS_LOCK;
    private String IS_MODIFIED;
    private String CAN_SUBMIT;
    private String CHANGE_ALERT;
    private String CREATETIME;

    public String getID() {
        return ID;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getSORT_INDEX() {
        return SORT_INDEX;
    }

    public String getRECORD_COUNT() {
        return RECORD_COUNT;
    }

    public String getIS_LOCK() {
        return IS_LOCK;
    }

    public void setIS_LOCK(String IS_LOCK) {
        this.IS_LOCK = IS_LOCK;
    }

    public String getIS_MODIFIED() {
        return IS_MODIFIED;
    }

    public String getCAN_SUBMIT() {
        return CAN_SUBMIT;
    }

    public String getCHANGE_ALERT() {
        return CHANGE_ALERT;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }
}
