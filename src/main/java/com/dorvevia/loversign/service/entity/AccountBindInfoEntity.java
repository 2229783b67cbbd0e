package com.dorvevia.loversign.service.entity;

/**
 * Third-party accounts bound to the current user, from /loveruser/getAccountBindInfo. A null or
 * empty ID means that account is not bound.
 */
public class AccountBindInfoEntity {
    private String WXID;
    private String QQID;

    public String getWXID() {
        return WXID;
    }

    public void setWXID(String WXID) {
        this.WXID = WXID;
    }

    public String getQQID() {
        return QQID;
    }

    public void setQQID(String QQID) {
        this.QQID = QQID;
    }
}
