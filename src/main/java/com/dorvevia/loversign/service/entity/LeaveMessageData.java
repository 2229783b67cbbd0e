package com.dorvevia.loversign.service.entity;

import java.io.Serializable;

/**
 * Holder for message-board messages; LeaveMessageEntity is one message, passed to the edit screen
 * as a Serializable extra.
 */
public class LeaveMessageData {

    /**
     * One message: its ID and its text (CONTENT).
     */
    public static class LeaveMessageEntity implements Serializable {
        private String ID;
        private String CONTENT;

        private static final long serialVersionUID = 1L;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }
    }
}
