package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One series of the stamp shop (Utils.assemblyStampShop): its title, TYPE (2 for a new series) and
 * its stamps.
 */
public class StampShopEntity {
    private final String TITLE;
    private final String TYPE;
    private final List<CollectingStampsEntity> IMAGES;

    public StampShopEntity(String aTitle, String aType, List<CollectingStampsEntity> aImages) {
        TITLE = aTitle;
        TYPE = aType;
        IMAGES = aImages;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public List<CollectingStampsEntity> getIMAGES() {
        return IMAGES;
    }
}
