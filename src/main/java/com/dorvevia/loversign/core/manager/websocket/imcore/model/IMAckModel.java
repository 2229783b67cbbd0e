package com.dorvevia.loversign.core.manager.websocket.imcore.model;

/**
 * Socket ack frame, sent as Gson JSON: ACK echoes the received ACK id, ACK_TYPE the received TYPE,
 * TYPE is the ack type (10013).
 */
public class IMAckModel {
    private String ACK;
    private int ACK_TYPE;
    private int TYPE;

    public String getACK() {
        return ACK;
    }

    public void setACK(String ACK) {
        this.ACK = ACK;
    }

    public int getACK_TYPE() {
        return ACK_TYPE;
    }

    public void setACK_TYPE(int ACK_TYPE) {
        this.ACK_TYPE = ACK_TYPE;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }
}
