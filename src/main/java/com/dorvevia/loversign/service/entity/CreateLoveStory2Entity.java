package com.dorvevia.loversign.service.entity;

/**
 * The love story /lverstory/createLoveStory made: its ID.
 */
public class CreateLoveStory2Entity {
    private String ID;

    public String getID() {
        return ID;
    }
}
