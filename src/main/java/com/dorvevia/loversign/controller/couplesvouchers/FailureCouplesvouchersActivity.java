/*
 * Fills in the hooks of VouchersListActivity: the title, the endpoint to load, the class the
 * response is parsed into, how rows are taken from it, and the adapter that draws them. The base
 * class does the loading, and the rows reuse the adapter of received vouchers.
 */
package com.dorvevia.loversign.controller.couplesvouchers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.couplesvouchers.adapter.MineReceiveVouchersAdapter;
import com.dorvevia.loversign.service.entity.LoverVouchersData;
import com.dorvevia.loversign.service.entity.LoverVouchersEntity;

import java.util.List;

/**
 * The couple's vouchers that expired unused, given or received; each may be deleted.
 */
public class FailureCouplesvouchersActivity extends VouchersListActivity<LoverVouchersData, LoverVouchersEntity> {
    @Override
    protected String title() {
        return "失效的情侣券";
    }

    @Override
    protected String endpoint() {
        return "/souvenir/gainFailureVouchers";
    }

    @Override
    protected Class<LoverVouchersData> dataClass() {
        return LoverVouchersData.class;
    }

    @Override
    protected List<LoverVouchersEntity> rows(LoverVouchersData aData) {
        return aData.getDATAS();
    }

    @Override
    protected BaseQuickAdapter<LoverVouchersEntity, ?> adapter() {
        return new MineReceiveVouchersAdapter();
    }
}
