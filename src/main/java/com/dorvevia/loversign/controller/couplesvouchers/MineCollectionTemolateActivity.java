/*
 * A VouchersListActivity for collected templates that adds a reload each time the screen is
 * returned to.
 */
package com.dorvevia.loversign.controller.couplesvouchers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.couplesvouchers.adapter.MineCollectionTemplateAdapter;
import com.dorvevia.loversign.service.entity.LoverTemplateData;
import com.dorvevia.loversign.service.entity.LoverTemplateEntity;

import java.util.List;

/**
 * The voucher templates the user collected; reloads when shown again (a template may have been
 * uncollected meanwhile).
 */
public class MineCollectionTemolateActivity extends VouchersListActivity<LoverTemplateData, LoverTemplateEntity> {
    /**
     * False until the first onResume, so that first resume does not reload; every later one does.
     */
    private boolean mShown;

    @Override
    protected String title() {
        return "收藏的模板";
    }

    @Override
    protected String endpoint() {
        return "/loverTemplate/gainCollectionTemplate";
    }

    @Override
    protected Class<LoverTemplateData> dataClass() {
        return LoverTemplateData.class;
    }

    @Override
    protected List<LoverTemplateEntity> rows(LoverTemplateData aData) {
        return aData.getDATAS();
    }

    @Override
    protected BaseQuickAdapter<LoverTemplateEntity, ?> adapter() {
        return new MineCollectionTemplateAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first reloads, e.g. on coming back from another screen, making
        // the same loadData(false) call that MineTemolateActivity makes on event 151.
        if (mShown) loadData(false);
        mShown = true;
    }
}
