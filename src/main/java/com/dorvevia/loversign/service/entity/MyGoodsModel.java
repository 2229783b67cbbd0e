package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The goods the user holds, of one category, from /cat/getMineGoodsList.
 */
public class MyGoodsModel {
    private List<GoodsItemModel> DATAS;

    public List<GoodsItemModel> getDATAS() {
        return DATAS;
    }
}
