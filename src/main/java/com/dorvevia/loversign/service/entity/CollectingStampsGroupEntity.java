package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The user's stamps of one series (Utils.classificationCollecting): its title and its stamps.
 */
public class CollectingStampsGroupEntity {
    private final String title;
    private final List<CollectingStampsEntity> arrays;

    public CollectingStampsGroupEntity(String aTitle, List<CollectingStampsEntity> aArrays) {
        title = aTitle;
        arrays = aArrays;
    }

    public String getTitle() {
        return title;
    }

    public List<CollectingStampsEntity> getArrays() {
        return arrays;
    }
}
