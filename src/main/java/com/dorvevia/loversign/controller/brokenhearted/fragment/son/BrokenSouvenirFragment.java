/*
 * Shows the past relationship's anniversaries from /breakup/getBreakupSouvenir through
 * BrokenSouvenirAdapter, one column, paged by the base class.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment.son;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.brokenhearted.adapter.BrokenSouvenirAdapter;
import com.dorvevia.loversign.service.entity.SouvenirData;
import com.dorvevia.loversign.service.entity.SouvenirEntity;

import java.util.List;

/**
 * The past relationship's anniversaries.
 */
public class BrokenSouvenirFragment extends BrokenPageFragment<SouvenirData, SouvenirEntity> {
    public BrokenSouvenirFragment() {
        super("/breakup/getBreakupSouvenir", SouvenirData.class);
    }

    @Override
    protected BaseQuickAdapter<SouvenirEntity, ?> createAdapter() {
        // A new adapter is made each time the base class builds the view.
        return new BrokenSouvenirAdapter();
    }

    @Override
    protected List<SouvenirEntity> datas(SouvenirData data) {
        // The response's list becomes one page; a null or empty one ends load-more.
        return data.getDATAS();
    }
}
