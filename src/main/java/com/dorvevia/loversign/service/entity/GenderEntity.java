package com.dorvevia.loversign.service.entity;

/**
 * A user's gender after /loveruser/alertGender switched it: "1" a man, "2" a woman.
 */
public class GenderEntity {
    private String GENDER;

    public String getGENDER() {
        return GENDER;
    }

    public void setGENDER(String GENDER) {
        this.GENDER = GENDER;
    }
}
