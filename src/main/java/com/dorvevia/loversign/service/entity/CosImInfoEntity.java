package com.dorvevia.loversign.service.entity;

/**
 * The chat cloud backup's state from /imchat/chatCloudInfo and /imchat/alertChatCloudInfo:
 * OPEN_STATE 1 when backup is on, the number of messages backed up, IS_LOCK "Y" when a lock is set.
 */
public class CosImInfoEntity {
    private int OPEN_STATE;
    private String CHAT_COUNT;
    private String IS_LOCK;

    public int getOPEN_STATE() {
        return OPEN_STATE;
    }

    public String getCHAT_COUNT() {
        return CHAT_COUNT;
    }

    public String getIS_LOCK() {
        return IS_LOCK;
    }
}
