package com.dorvevia.loversign.controller.catgame.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.CatNcCatRankModel;

/**
 * Rows of a committee ranking: the place (top three in gold, silver and bronze), the cat's name
 * with its owner and level, or, for the type CatNCRankFragment stamps 3 on (last week's best
 * committees), the committee's name and level; and the contribution ranked by.
 */
public class CatNCRankAdapter extends XSingleAdapter<CatNcCatRankModel.CatNcCatRankEntity> {

    /**
     * The whole response the rows came from, set before its rows.
     */
    private CatNcCatRankModel mModel;

    public CatNCRankAdapter(Context aContext) {
        super(R.layout.cat_core_item);
        mContext = aContext;
    }

    public void setModel(CatNcCatRankModel aModel) {
        mModel = aModel;
    }

    @Override
    protected void convert(BaseViewHolder helper, CatNcCatRankModel.CatNcCatRankEntity item) {
        // Rows have no equals, so indexOf finds this very row.
        int place = getData().indexOf(item) + 1;
        TextView rankView = helper.getView(R.id.catCoreItemRank);
        rankView.setVisibility(View.VISIBLE);
        rankView.setText(String.valueOf(place));
        if (place == 1) {
            rankView.setTextColor(Color.parseColor("#F9C116"));
        } else if (place == 2) {
            rankView.setTextColor(Color.parseColor("#A0A8B8"));
        } else if (place == 3) {
            rankView.setTextColor(Color.parseColor("#C9874E"));
        } else {
            rankView.setTextColor(Color.parseColor("#333333"));
        }
        if (item.getType() == 3) {
            helper.setText(R.id.catCoreItemTitle, item.getVC_NAME());
            helper.setText(R.id.catCoreItemDesc, "Lv." + item.getLEVEL_VALUE());
        } else {
            helper.setText(R.id.catCoreItemTitle, item.getCAT_NAME());
            helper.setText(R.id.catCoreItemDesc, item.getNICKNAME() + " · Lv." + item.getLEVEL_VALUE());
        }
        helper.getView(R.id.catCoreItemDesc).setVisibility(View.VISIBLE);
        helper.setText(R.id.catCoreItemValue, "贡献 " + item.getCONTRIBUTION_VALUE());
    }
}
