/*
 * Each grid card is bound in convert from one LoverTemplateEntity: rounded picture, stroked title,
 * use info and nickname. A tap opens ShowTemplateActivity with that entry's ID.
 * SearchCouplesvouchersActivity supplies the rows and the paging.
 */
package com.dorvevia.loversign.controller.couplesvouchers.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.couplesvouchers.ShowTemplateActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.LoverTemplateEntity;

/**
 * Public voucher templates as grid cards: picture, title, use info and author; a tap opens the
 * template.
 */
public class PublicTemplateAdapter extends XSingleAdapter<LoverTemplateEntity> {
    public PublicTemplateAdapter() {
        super(R.layout.public_template_adapter_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoverTemplateEntity item) {
        // The last argument, 8, is the corner radius handed to the image loader.
        ImageLoad.loadImageForRounded(mContext, item.getTEMPLATE_IMAGE_URL(), helper.getView(R.id.imageView), 8);
        TextView title = helper.getView(R.id.title);
        title.setText(item.getTITLE());
        // Applied on every bind because recycled views may carry another card's state.
        Utils.typefaceStroke(title);
        helper.setText(R.id.descTextView, item.getUSE_INFO());
        helper.setText(R.id.nickname, item.getNICKNAME());
        // The listener is set on each bind so a recycled card opens the template it currently
        // shows.
        helper.itemView.setOnClickListener(v -> ShowTemplateActivity.launch(mContext, item.getID()));
    }
}
