/*
 * Binds each invited-user entry to a row. An entry with an empty USERID becomes a placeholder row
 * with the default icon whose tap runs the runnable from setRunnable; any other entry shows the
 * user's round avatar and nickname and opens their profile on tap.
 */
package com.dorvevia.loversign.controller.invite.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.InviteData;

/**
 * The users the user invited, avatar and nickname (a tap opens the profile); an entry without a
 * user is the 去邀请 button, which runs the runnable.
 */
public class InviteAdapter extends XSingleAdapter<InviteData.InviteUserEntity> {
    /**
     * Read when the row is tapped, not when it is bound, so it may be set after rows exist; while
     * it is null, a placeholder tap does nothing.
     */
    private Runnable mRunnable;

    public InviteAdapter() {
        super(R.layout.invite_item_layout);
    }

    public void setRunnable(Runnable aRunnable) {
        mRunnable = aRunnable;
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteData.InviteUserEntity item) {
        if (TextUtils.isEmpty(item.getUSERID())) {
            helper.setText(R.id.nickname, "去邀请");
            ((ImageView) helper.getView(R.id.mineImageView)).setImageResource(R.drawable.def_icon);
            // The click listener is replaced on every bind because row views are reused across
            // both kinds of entry; without this, a recycled placeholder row could keep a
            // profile-opening listener.
            helper.itemView.setOnClickListener(v -> {
                if (mRunnable != null) mRunnable.run();
            });
        } else {
            helper.setText(R.id.nickname, item.getNICKNAME());
            ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), helper.getView(R.id.mineImageView));
            helper.itemView.setOnClickListener(v -> UserInfoActivity.launch(mContext, item.getUSERID()));
        }
    }
}
