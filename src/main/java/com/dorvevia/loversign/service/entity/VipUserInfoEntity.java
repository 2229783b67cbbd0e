package com.dorvevia.loversign.service.entity;

/**
 * The user's VIP record; EXPIRE_TIME is epoch milliseconds.
 */
public class VipUserInfoEntity {
    private String EXPIRE_TIME;

    public String getEXPIRE_TIME() {
        return EXPIRE_TIME;
    }

    public void setEXPIRE_TIME(String EXPIRE_TIME) {
        this.EXPIRE_TIME = EXPIRE_TIME;
    }
}
