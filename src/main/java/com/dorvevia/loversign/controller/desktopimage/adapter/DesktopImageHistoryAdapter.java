/*
 * Each row uses the shared core_item_row layout. convert builds its title from the sender and the
 * time formatted by Utils. The sender shows as "我" when the entry's USERID equals the signed-in
 * user's, otherwise as the entry's nickname.
 */
package com.dorvevia.loversign.controller.desktopimage.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.DesktopImageModel;

/**
 * The desktop images the couple sent each other, one row each: who sent it, and when.
 */
public class DesktopImageHistoryAdapter extends XSingleAdapter<DesktopImageModel.DesktopImageEntity> {

    public DesktopImageHistoryAdapter() {
        super(R.layout.core_item_row);
    }

    @Override
    protected void convert(BaseViewHolder helper, DesktopImageModel.DesktopImageEntity item) {
        // equals is called on the signed-in ID, so a null USERID on the item is treated as the
        // partner's.
        boolean mine = UserManager.getManager().getUser().getUSERID().equals(item.getUSERID());
        helper.setText(R.id.title, (mine ? "我" : item.getNICKNAME()) + "发送 · " + Utils.formatTime(item.getCREATETIME()));
    }
}
