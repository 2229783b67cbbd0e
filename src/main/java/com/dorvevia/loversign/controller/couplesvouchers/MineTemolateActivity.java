/*
 * A VouchersListActivity whose rows start with a placeholder entry for creating a template, and
 * which reloads when event 151 arrives.
 */
package com.dorvevia.loversign.controller.couplesvouchers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.couplesvouchers.adapter.MineTemplateAdapter;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.service.entity.LoverTemplateData;
import com.dorvevia.loversign.service.entity.LoverTemplateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The couple's own voucher templates, after a create row; reloads when one is made (event 151).
 */
public class MineTemolateActivity extends VouchersListActivity<LoverTemplateData, LoverTemplateEntity> {
    @Override
    protected String title() {
        return "我的模板";
    }

    @Override
    protected String endpoint() {
        return "/souvenir/gainMineLoverTemplate";
    }

    @Override
    protected Class<LoverTemplateData> dataClass() {
        return LoverTemplateData.class;
    }

    @Override
    protected List<LoverTemplateEntity> rows(LoverTemplateData aData) {
        // Builds a new list on every load: an otherwise empty entity with item type 0 comes first,
        // then the server's templates. A null list from the server leaves only that first entry.
        List<LoverTemplateEntity> rows = new ArrayList<>();
        LoverTemplateEntity create = new LoverTemplateEntity();
        create.setItemType(0);
        rows.add(create);
        if (aData.getDATAS() != null) rows.addAll(aData.getDATAS());
        return rows;
    }

    @Override
    protected BaseQuickAdapter<LoverTemplateEntity, ?> adapter() {
        return new MineTemplateAdapter();
    }

    /**
     * Runs when event 151 is posted, which CreateTemplateActivity does after a successful create.
     */
    @EventType(type = 151)
    public void updateTemplate() {
        loadData(false);
    }
}
