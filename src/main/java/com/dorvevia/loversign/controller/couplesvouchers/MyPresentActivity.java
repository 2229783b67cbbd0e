package com.dorvevia.loversign.controller.couplesvouchers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.couplesvouchers.adapter.MineGiveVouchersAdapter;
import com.dorvevia.loversign.service.entity.LoverVouchersData;
import com.dorvevia.loversign.service.entity.LoverVouchersEntity;

import java.util.List;

/**
 * The vouchers the user gave: revoke one soon after giving, confirm a used one honoured, delete an
 * ended or expired one.
 */
public class MyPresentActivity extends VouchersListActivity<LoverVouchersData, LoverVouchersEntity> {
    @Override
    protected String title() {
        return "我送出的券";
    }

    @Override
    protected String endpoint() {
        return "/souvenir/gainMineGiveVouchers";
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
        return new MineGiveVouchersAdapter();
    }
}
