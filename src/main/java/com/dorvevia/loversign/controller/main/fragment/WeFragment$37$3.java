package com.dorvevia.loversign.controller.main.fragment;

import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

class WeFragment$37$3 implements LoverLoad.IListener<Object> {
    final WeFragment$37 parent;

    WeFragment$37$3(final WeFragment$37 parent) {
        this.parent = parent;
    }

    public void onCallBack(final XModel<Object> xModel) {
        if (xModel.isSuccess()) {
            this.parent.fragment.hiddenMineSleepState();
        }
        xModel.showDesc();
    }
}
