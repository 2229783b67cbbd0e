package com.dorvevia.loversign.service.entity;

/**
 * The couple's lists (inventories) from /postsoffice/getLoverInventoryList; AppSetting caches the
 * completed and open items as lists of InventoryEntity.
 */
public class InventoryData {
    /**
     * One list item.
     */
    public static class InventoryEntity {
    }
}
