/*
 * Wraps one page of templates in DATAS, which is null until set; setDATAS lets a screen replace
 * the list.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of couple-voucher templates.
 */
public class LoverTemplateData {
    private List<LoverTemplateEntity> DATAS;

    public List<LoverTemplateEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<LoverTemplateEntity> DATAS) {
        this.DATAS = DATAS;
    }
}
