package com.dorvevia.loversign.service.entity;

/**
 * Reply of /souvenir/changeAgreedListing: the list (ID, TITLE) the completed to-do is recorded in.
 */
public class ChangeAgreedListingEntity {
    private String ID;
    private String TITLE;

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
}
