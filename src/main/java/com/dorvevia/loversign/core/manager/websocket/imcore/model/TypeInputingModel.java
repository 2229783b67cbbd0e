package com.dorvevia.loversign.core.manager.websocket.imcore.model;

/**
 * The partner is typing (frame 10099), and what the input field holds now (frame 10100, im_text).
 */
public class TypeInputingModel {
    private String from;
    private String to;
    private String im_text;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getIm_text() {
        return im_text;
    }
}
