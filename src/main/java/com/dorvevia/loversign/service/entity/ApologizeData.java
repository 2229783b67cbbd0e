package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The couple's apology letters from /location/getApologizeByLoverId, newest first.
 */
public class ApologizeData {
    private List<ApologizeEntity> DATAS;

    public List<ApologizeEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<ApologizeEntity> DATAS) {
        this.DATAS = DATAS;
    }
}
