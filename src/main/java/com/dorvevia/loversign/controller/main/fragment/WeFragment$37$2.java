package com.dorvevia.loversign.controller.main.fragment;

import android.view.View;

import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

class WeFragment$37$2 implements LoverLoad.IListener<Object> {
    final WeFragment$37 parent;

    WeFragment$37$2(final WeFragment$37 parent) {
        this.parent = parent;
    }

    public void onCallBack(final XModel<Object> xModel) {
        if (xModel.isSuccess()) {
            this.parent.fragment.noReadPostsLinearLayout5.setVisibility(View.GONE);
            this.parent.fragment.hiddenMineSleepState();
        }
        xModel.showDesc();
    }
}
