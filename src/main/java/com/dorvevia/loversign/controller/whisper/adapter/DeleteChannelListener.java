package com.dorvevia.loversign.controller.whisper.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

/**
 * Handles the delete-channel response for the row whose holder it was given.
 */
class DeleteChannelListener implements LoverLoad.IListener<Object> {
    final BaseViewHolder helper;
    final WhisperAdapter adapter;

    DeleteChannelListener(final WhisperAdapter adapter, final BaseViewHolder helper) {
        this.adapter = adapter;
        this.helper = helper;
    }

    @Override
    public void onCallBack(XModel<Object> aT) {
        if (aT.isSuccess()) {
            // Position is read when the response arrives, not when the dialog opened, so earlier
            // removals are taken into account.
            adapter.remove(helper.getAdapterPosition());
            adapter.aAlertDialog.dismiss();
        } else {
            XToast.confusing(aT.getDesc());
        }
    }
}
