package com.dorvevia.loversign.controller.catgame.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.catgame.utils.CatSvgaRankingManager;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.CatVCHomeModel;

/**
 * The village committee's members, in the order CatNCHomeFragment sorted them: each member's cat
 * in its look (skins from the home model), its medal, name, post and level, and the value the
 * current ranking type sorts by (1 level, 2 post, 3 total, 4 this week's, 5 today's contribution).
 */
public class CatNCHomeAdapter extends XSingleAdapter<CatVCHomeModel.CatVCMemberEntity> {

    /**
     * Supplies SKIN_RES for the cats; may be null until the first load.
     */
    private CatVCHomeModel mHomeModel;
    private int mRankingType = 1;

    public CatNCHomeAdapter(Context aContext) {
        super(R.layout.cat_core_item);
        mContext = aContext;
    }

    public void setHomeModel(CatVCHomeModel aHomeModel) {
        mHomeModel = aHomeModel;
    }

    public void setRANKING_TYPE(int aRankingType) {
        mRankingType = aRankingType;
    }

    @Override
    protected void convert(BaseViewHolder helper, CatVCHomeModel.CatVCMemberEntity item) {
        // USE_STATE is taken as the bell's use state: member and ranking rows carry it beside the
        // outfit and skin, as the cat models carry BELL_USE_STATE. A recycled row keeps its manager
        // and only changes the look.
        View svgaView = helper.getView(R.id.catCoreItemSvga);
        svgaView.setVisibility(View.VISIBLE);
        Object tag = svgaView.getTag();
        CatSvgaRankingManager manager;
        if (tag instanceof CatSvgaRankingManager) {
            manager = (CatSvgaRankingManager) tag;
            manager.reloadSvga(item.getUSE_STATE(), item.getOUTFIT_IMAGE(), item.getSKIN_TYPE(),
                    mHomeModel == null ? null : mHomeModel.getSKIN_RES(), 0);
        } else {
            manager = new CatSvgaRankingManager("svga/cat_sit_still.svga", helper.getView(R.id.catCoreItemSvga),
                    item.getUSE_STATE(), item.getOUTFIT_IMAGE(), item.getSKIN_TYPE(),
                    mHomeModel == null ? null : mHomeModel.getSKIN_RES());
            svgaView.setTag(manager);
        }
        manager.setDeath(item.getCAT_STATE() == 2);

        // The best-ever medal wins over last week's, as on the cat's info card.
        ImageView medalView = helper.getView(R.id.catCoreItemImage);
        String medal = !TextUtils.isEmpty(item.getBEST_HISTORY_MEDAL_IMAGEURL())
                ? item.getBEST_HISTORY_MEDAL_IMAGEURL() : item.getLAST_WEEK_MEDAL_IMAGEURL();
        if (TextUtils.isEmpty(medal)) {
            medalView.setVisibility(View.GONE);
        } else {
            medalView.setVisibility(View.VISIBLE);
            ImageLoad.load(mContext, medal, medalView);
        }

        helper.setText(R.id.catCoreItemTitle, item.getCAT_NAME());
        TextView descView = helper.getView(R.id.catCoreItemDesc);
        descView.setVisibility(View.VISIBLE);
        descView.setText(identityText(item.getIDENTITY()) + " · Lv." + item.getLEVEL_VALUE());

        String value;
        if (mRankingType == 2) {
            value = identityText(item.getIDENTITY());
        } else if (mRankingType == 3) {
            value = "总贡献 " + item.getSUM_CONTRIBUTION_VALUE();
        } else if (mRankingType == 4) {
            value = "本周贡献 " + item.getWEEK_DAY_CONTRIBUTION_VALUE();
        } else if (mRankingType == 5) {
            value = "今日贡献 " + item.getCUTTENT_DAY_CONTRIBUTION_VALUE();
        } else {
            value = "Lv." + item.getLEVEL_VALUE();
        }
        helper.setText(R.id.catCoreItemValue, value);
    }

    /**
     * 10 head, 5 deputy, anything else a villager, as on the committee's task page.
     */
    private String identityText(int aIdentity) {
        if (aIdentity == 10) return "村长";
        if (aIdentity == 5) return "副村长";
        return "村民";
    }
}
