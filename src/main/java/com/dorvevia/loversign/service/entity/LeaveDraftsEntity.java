package com.dorvevia.loversign.service.entity;

/**
 * One unsent leave-message draft, kept per user by AppSetting.addLeaveDrafts: its text and when it
 * was saved.
 */
public class LeaveDraftsEntity {
    private String message;
    private String createTime;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
