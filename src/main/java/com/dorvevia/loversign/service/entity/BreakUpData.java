package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The user's past relationships (the break-up museum) from /breakup/breakUpList.
 */
public class BreakUpData {
    private List<BreakUpEntity> DATAS;

    public List<BreakUpEntity> getDATAS() {
        return DATAS;
    }
}
