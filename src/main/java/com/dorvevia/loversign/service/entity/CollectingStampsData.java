package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The user's stamp book from /postsoffice/getMineStamp.
 */
public class CollectingStampsData {
    private List<CollectingStampsEntity> DATAS;

    public List<CollectingStampsEntity> getDATAS() {
        return DATAS;
    }
}
