package com.dorvevia.loversign.service.entity;

/**
 * One goods item: its name, category (食物, 清洁), how many are held and what it does; the screws
 * of /cat/getCatVCScrewInfo, and the rows of /cat/getMineGoodsList.
 */
public class GoodsItemModel {
    private String GOODS_NAME;
    private String GOODS_TYPE;
    private int GOODS_COUNT;
    private String GOODS_DESC;

    public String getGOODS_NAME() {
        return GOODS_NAME;
    }

    public String getGOODS_TYPE() {
        return GOODS_TYPE;
    }

    public int getGOODS_COUNT() {
        return GOODS_COUNT;
    }

    public String getGOODS_DESC() {
        return GOODS_DESC;
    }
}
