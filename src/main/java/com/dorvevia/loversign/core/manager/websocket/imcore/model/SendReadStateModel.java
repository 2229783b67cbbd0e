package com.dorvevia.loversign.core.manager.websocket.imcore.model;

/**
 * A read receipt (frame 10012): from has read the messages sent to it by to.
 */
public class SendReadStateModel {
    private String from;
    private String to;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
