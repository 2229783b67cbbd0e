/*
 * Binds each LoverShowEntity to one row of lover_show_item_layout, filling a fixed dash marker,
 * the entity's leading text, its count and its trailing text in that order.
 */
package com.dorvevia.loversign.controller.lovershow.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.LoverShowEntity;

public class LoverShowAdapter extends XSingleAdapter<LoverShowEntity>{

    public LoverShowAdapter(){
        super(R.layout.lover_show_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoverShowEntity item) {
        TextView indexTextView = helper.getView(R.id.indexTextView);
        indexTextView.setText("-  ");
        // The dash marker and the count view are set in the bold DIN face through Utils, while the
        // two description views keep the layout's font.
        Utils.typefaceDinBold(indexTextView);
        ((TextView) helper.getView(R.id.desc1)).setText(item.getBeforeString() + " ");
        TextView dayTextView = helper.getView(mrpig.qinglvqian.catandroid.R.id.title1);
        dayTextView.setText(item.getCount());
        ((TextView) helper.getView(R.id.desc2)).setText(" " + item.getLaterString());
        Utils.typefaceDinBold(dayTextView);
    }
}
