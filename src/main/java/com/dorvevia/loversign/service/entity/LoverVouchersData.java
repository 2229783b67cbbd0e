/*
 * Wraps a voucher list in DATAS, null until set; setDATAS lets a screen replace the whole list.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A list of couple vouchers.
 */
public class LoverVouchersData {
    private List<LoverVouchersEntity> DATAS;

    public List<LoverVouchersEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<LoverVouchersEntity> DATAS) {
        this.DATAS = DATAS;
    }
}
