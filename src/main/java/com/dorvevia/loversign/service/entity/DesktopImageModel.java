package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of desktop images sent to the partner, from /notice/getDesktopImageList.
 */
public class DesktopImageModel {
    private List<DesktopImageEntity> DATAS;

    public List<DesktopImageEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<DesktopImageEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One desktop image sent.
     */
    public static class DesktopImageEntity {
    }
}
