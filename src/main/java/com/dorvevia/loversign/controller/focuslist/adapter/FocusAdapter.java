package com.dorvevia.loversign.controller.focuslist.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.UserEntity;

/**
 * Rows of users, each with avatar and nickname; a tap opens the user's page.
 */
public class FocusAdapter extends XSingleAdapter<UserEntity> {

    public FocusAdapter() {
        super(R.layout.focus_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserEntity item) {
        ImageLoad.loadUserRoundImage(helper.itemView.getContext(), item.getIMAGEPATH(), (ImageView) helper.getView(R.id.imageView));
        helper.setText(R.id.nicknameTextView, item.getNICKNAME());
        helper.itemView.setOnClickListener(v -> UserInfoActivity.launch(v.getContext(), item.getUSERID()));
    }
}
