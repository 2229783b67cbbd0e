package com.dorvevia.loversign.controller.imchat.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.IMChatProxy;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.ExpressionData;

/**
 * Stickers in a grid (a pack's, the collected ones, a search's); a tap sends one to the partner as
 * a picture message and then runs the adapter's after-send step, if any.
 */
public class ExpressionAdapter extends XSingleAdapter<ExpressionData.ExpressionEntity> {

    public ExpressionAdapter(Runnable aAfterSend) {
        super(R.layout.im_expression_item_layout);
        setOnItemClickListener((adapter, view, position) -> {
            IMChatProxy.send(getData().get(position).getIMAGEURL(), 2);
            if (aAfterSend != null) aAfterSend.run();
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressionData.ExpressionEntity item) {
        helper.setText(R.id.nameTextView, item.getNAME());
        ImageLoad.load(mContext, item.getIMAGEURL(), helper.getView(R.id.expressionImageView));
    }
}
