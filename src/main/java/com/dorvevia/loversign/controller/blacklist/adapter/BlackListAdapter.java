/*
 * Binds each blocked-user entity to a row with its nickname and round avatar; tapping the row
 * opens that user's profile screen by user id.
 */
package com.dorvevia.loversign.controller.blacklist.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.BlackListModel;

/**
 * The blocked users, avatar and nickname; a tap opens the user's profile, where the block is lifted.
 */
public class BlackListAdapter extends XSingleAdapter<BlackListModel.BlackListEntity> {

    public BlackListAdapter() {
        super(R.layout.black_list_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListModel.BlackListEntity item) {
        helper.setText(R.id.nickname, item.getNICKNAME());
        ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), helper.getView(R.id.mineImageView));
        // The click listener is set anew on each bind, so a recycled row always opens the user it
        // currently shows.
        helper.itemView.setOnClickListener(v -> UserInfoActivity.launch(mContext, item.getUSERID()));
    }
}
