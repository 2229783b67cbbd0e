package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of system notices from /notice/getSystemNotifyList.
 */
public class SystemNotifyData {
    private List<SystemNotifyEntity> DATAS;

    public List<SystemNotifyEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<SystemNotifyEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One system notice.
     */
    public static class SystemNotifyEntity {
    }
}
