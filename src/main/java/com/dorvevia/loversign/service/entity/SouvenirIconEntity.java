package com.dorvevia.loversign.service.entity;

/**
 * A souvenir icon: its picture and name.
 */
public class SouvenirIconEntity {
    private String SOUVENIRURL;
    private String SOUVENIRNAME;

    public String getSOUVENIRURL() {
        return SOUVENIRURL;
    }

    public String getSOUVENIRNAME() {
        return SOUVENIRNAME;
    }
}
