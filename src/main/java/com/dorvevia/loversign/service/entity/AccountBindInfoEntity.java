package com.dorvevia.loversign.service.entity;

/**
 * The phone and third-party accounts bound to the current user, from /loveruser/getAccountBindInfo. A null or
 * empty ID means that account is not bound.
 */
public class AccountBindInfoEntity {
    private String WXID;
    private String QQID;
    private String PHONE;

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

    public String getPHONE() {
        return PHONE;
    }
}
