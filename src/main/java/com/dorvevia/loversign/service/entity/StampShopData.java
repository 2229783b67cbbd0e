package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The stamps on sale from /postsoffice/getShopStamp, one entry a stamp (grouped by Utils.assemblyStampShop).
 */
public class StampShopData {
    private List<CollectingStampsEntity> DATAS;

    public List<CollectingStampsEntity> getDATAS() {
        return DATAS;
    }
}
