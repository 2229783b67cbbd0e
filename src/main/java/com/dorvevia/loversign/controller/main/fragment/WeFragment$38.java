package com.dorvevia.loversign.controller.main.fragment;

import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

class WeFragment$38 implements LoverLoad.IListener<Object> {
    final WeFragment fragment;

    WeFragment$38(final WeFragment fragment) {
        this.fragment = fragment;
    }

    public void onCallBack(final XModel<Object> xModel) {
        if (xModel.isSuccess()) {
            this.fragment.hiddenMineSleepState();
        }
    }
}
