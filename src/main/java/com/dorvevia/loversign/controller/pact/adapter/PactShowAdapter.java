/*
 * Shows each TreatyContentEntity's CONTENT as a numbered line with emoji formatting; the number is
 * the row's adapter position plus one, so position 0 reads "1、" followed by the content, and any
 * header rows shift the numbering.
 */
package com.dorvevia.loversign.controller.pact.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.entity.TreatyContentEntity;

public class PactShowAdapter extends XSingleAdapter<TreatyContentEntity> {

    public PactShowAdapter() {
        super(R.layout.pact_show_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TreatyContentEntity item) {
        TextView title = helper.getView(R.id.title);
        title.setText(EmojiUtils.formatEmoji(title,helper.getAdapterPosition() + 1 + "、"+item.getCONTENT()));
    }

}
