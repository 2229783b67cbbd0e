/*
 * Wraps the couple's wishes in DATAS, a list that stays null until set and that the setter
 * replaces as a whole.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The couple's wishes from /sign/getAllLoverWish.
 */
public class WishData {
    private List<WishEntity> DATAS;

    public List<WishEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<WishEntity> DATAS) {
        this.DATAS = DATAS;
    }
}
