package com.dorvevia.loversign.controller.imchat.jgutils.entity;

/**
 * One report ("what I am doing") the user can send to the partner.
 */
public class ReportEntity {
    private final String name;

    public ReportEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
