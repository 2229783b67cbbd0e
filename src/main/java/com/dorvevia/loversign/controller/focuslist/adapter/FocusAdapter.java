package com.dorvevia.loversign.controller.focuslist.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.FocusListData;

/**
 * A list of users, avatar, nickname and signature; a tap opens the user's profile.
 */
public class FocusAdapter extends XSingleAdapter<FocusListData.FocusEntity> {

    public FocusAdapter() {
        super(R.layout.focus_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusListData.FocusEntity item) {
        helper.setText(R.id.nickname, item.getNICKNAME());
        helper.setText(R.id.signTextView, item.getSIGNATURE() == null ? "" : item.getSIGNATURE());
        ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), helper.getView(R.id.mineImageView));
        helper.itemView.setOnClickListener(v -> UserInfoActivity.launch(mContext, item.getUSERID()));
    }
}
