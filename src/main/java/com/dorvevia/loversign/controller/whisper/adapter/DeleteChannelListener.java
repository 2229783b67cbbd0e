package com.dorvevia.loversign.controller.whisper.adapter;

import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.WhisperEntity;

/**
 * Handles the delete-channel response for the channel it was given.
 */
class DeleteChannelListener implements LoverLoad.IListener<Object> {
    final WhisperEntity item;
    final WhisperAdapter adapter;

    DeleteChannelListener(final WhisperAdapter adapter, final WhisperEntity item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCallBack(XModel<Object> aT) {
        if (aT.isSuccess()) {
            // The channel is looked up when the response arrives, so earlier removals are taken
            // into account.
            adapter.remove(adapter.getData().indexOf(item));
            adapter.aAlertDialog.dismiss();
        } else {
            XToast.confusing(aT.getDesc());
        }
    }
}
