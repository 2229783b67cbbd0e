/*
 * Binds each AppBean to the menu's item layout; clicks are not handled here and are left to
 * whoever owns the adapter.
 */
package com.dorvevia.loversign.controller.imchat.adapter;

import android.widget.ImageView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.jgutils.model.AppBean;
import com.dorvevia.loversign.core.base.adapter.XImSingleAdapter;
import com.dorvevia.loversign.core.base.imchat.library.adapter.base.BaseViewHolder;

/**
 * The chat's function menu: each entry's icon and name.
 */
public class IMChatMenuAdapter extends XImSingleAdapter<AppBean> {

    public IMChatMenuAdapter() {
        super(R.layout.im_chat_menu_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppBean item) {
        // getIcon must be a drawable resource id, since setImageResource takes it as one.
        helper.<ImageView>getView(R.id.iconImageView).setImageResource(item.getIcon());
        helper.setText(R.id.nameTextView, item.getFuncName());
    }
}
