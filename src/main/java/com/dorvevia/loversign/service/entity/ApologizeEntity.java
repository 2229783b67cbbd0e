package com.dorvevia.loversign.service.entity;

/**
 * One apology letter.
 */
public class ApologizeEntity {
    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
