/*
 * Another VouchersListActivity whose request carries the template's ID and an IS_MINE flag, both
 * read from the launching intent. Its rows are drawn by an inline adapter. Callers should open it
 * through launch so both extras are present.
 */
package com.dorvevia.loversign.controller.couplesvouchers;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.LoverVouchersData;
import com.dorvevia.loversign.service.entity.LoverVouchersEntity;

import java.util.List;
import java.util.Map;

/**
 * Who gave vouchers from a template, and when: all of them, or only the couple's own when the
 * template is theirs (IS_MINE).
 */
public class JoiningVouchersActivity extends VouchersListActivity<LoverVouchersData, LoverVouchersEntity> {
    /**
     * Puts the template id and the mine flag as extras under the same keys that params reads back.
     */
    public static void launch(Context aContext, String aId, boolean aMine) {
        aContext.startActivity(new Intent(aContext, JoiningVouchersActivity.class).putExtra("ID", aId).putExtra("IS_MINE", aMine));
    }

    @Override
    protected String title() {
        return "使用记录";
    }

    @Override
    protected String endpoint() {
        return "/souvenir/gainTemplateVouchers";
    }

    /**
     * Adds to the base request's parameters. A missing ID extra puts null, and a missing flag is
     * sent as N.
     */
    @Override
    protected void params(Map<String, String> aParams) {
        aParams.put("ID", getIntent().getStringExtra("ID"));
        // The boolean becomes Y or N, e.g. true gives IS_MINE=Y.
        aParams.put("IS_MINE", getIntent().getBooleanExtra("IS_MINE", false) ? "Y" : "N");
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
        return new XSingleAdapter<LoverVouchersEntity>(R.layout.joining_vouchers_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, LoverVouchersEntity item) {
                ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), helper.getView(R.id.userImageView));
                // One line joins the giver's and receiver's nicknames, e.g. A 送给 B.
                helper.setText(R.id.nickname, item.getNICKNAME() + " 送给 " + item.getRECEIVE_NICKNAME());
                // The raw creation time is formatted by Utils before it is shown.
                helper.setText(R.id.time, Utils.formatTime(item.getCREATETIME()));
            }
        };
    }
}
