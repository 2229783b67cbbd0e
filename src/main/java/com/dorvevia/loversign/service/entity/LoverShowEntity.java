package com.dorvevia.loversign.service.entity;

/**
 * A line of the couple's show: the words before a count, the count and the words after it.
 */
public class LoverShowEntity {
    private String beforeString;
    private String count;
    private String laterString;

    public String getBeforeString() {
        return beforeString;
    }

    public String getCount() {
        return count;
    }

    public String getLaterString() {
        return laterString;
    }
}
