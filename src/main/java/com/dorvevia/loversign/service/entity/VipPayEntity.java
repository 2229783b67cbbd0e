/*
 * Holds one VIP price option: ID, TITLE and PRICE as strings, plus a boolean select flag that
 * starts false.
 */
package com.dorvevia.loversign.service.entity;

/**
 * One VIP price option from /loveruser/vipCenterInfo; select marks the option chosen on screen.
 */
public class VipPayEntity {
    private String ID;
    private String TITLE;
    private String PRICE;
    private boolean select;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Sets only this option's flag; to keep a single option chosen, the caller sets every other
     * option's select to false.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
