/*
 * Supplies the shared page fragment with what it needs for the past relationship's wishes: the
 * request path and response class, the adapter that draws each WishEntity, and how to pull the
 * entity list out of a WishData response.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment.son;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.brokenhearted.adapter.BrokenWishAdapter;
import com.dorvevia.loversign.service.entity.WishData;
import com.dorvevia.loversign.service.entity.WishEntity;

import java.util.List;

/**
 * The past relationship's wishes, newest first.
 */
public class BrokenWishFragment extends BrokenPageFragment<WishData, WishEntity> {
    public BrokenWishFragment() {
        super("/breakup/getBreakupWish", WishData.class);
    }

    @Override
    protected BaseQuickAdapter<WishEntity, ?> createAdapter() {
        return new BrokenWishAdapter();
    }

    @Override
    protected List<WishEntity> datas(WishData data) {
        // Returned just as WishData holds it, with no copying or filtering here.
        return data.getDATAS();
    }
}
