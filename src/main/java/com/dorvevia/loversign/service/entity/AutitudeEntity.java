package com.dorvevia.loversign.service.entity;

/**
 * A mood a diary entry can carry: its name and picture.
 */
public class AutitudeEntity {
    private final String NAME;
    private final int IMAGE;

    public AutitudeEntity(String aName, int aImage) {
        NAME = aName;
        IMAGE = aImage;
    }

    public String getNAME() {
        return NAME;
    }

    public int getIMAGE() {
        return IMAGE;
    }
}
