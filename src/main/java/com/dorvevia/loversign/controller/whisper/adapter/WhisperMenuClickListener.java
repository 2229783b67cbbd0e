/*
 * Passes a tap on a channel row's menu button to WhisperAdapter.showDialog, along with the view
 * holder and channel this listener was built with, so the adapter's dialog gets the data of the
 * row that was tapped.
 */
package com.dorvevia.loversign.controller.whisper.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.service.entity.WhisperEntity;

/**
 * A channel row's menu button: asks whether to delete the channel (WhisperAdapter.showDialog).
 */
class WhisperMenuClickListener implements View.OnClickListener {
    final WhisperAdapter adapter;
    final View menuView;
    final WhisperEntity item;
    final BaseViewHolder helper;

    WhisperMenuClickListener(WhisperAdapter adapter, View menuView, WhisperEntity item, BaseViewHolder helper) {
        this.adapter = adapter;
        this.menuView = menuView;
        this.item = item;
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        adapter.showDialog(helper, item);
    }
}
