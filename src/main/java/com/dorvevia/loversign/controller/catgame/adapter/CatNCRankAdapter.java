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
 * Rows of a committee ranking: the place (top three in gold, silver and bronze) and which ranking
 * the row belongs to, by the type CatNCRankFragment stamps on it (1 last week's best cats, 2 best
 * cats ever, 3 last week's best committees). Not yet complete: CatNcCatRankEntity carries no
 * name, look or score yet, so a row shows only its place and ranking.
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
        String title;
        if (item.getType() == 1) {
            title = "上周最佳喵喵";
        } else if (item.getType() == 2) {
            title = "历史最佳喵喵";
        } else if (item.getType() == 3) {
            title = "上周最佳村委会";
        } else {
            title = "排行榜";
        }
        helper.setText(R.id.catCoreItemTitle, title);
        helper.setText(R.id.catCoreItemValue, "第" + place + "名");
    }
}
