package com.dorvevia.loversign.controller.main.fragment;

import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

class WeFragment$11$1 implements LoverLoad.IListener<Object> {
    final WeFragment$11 parent;

    WeFragment$11$1(final WeFragment$11 parent) {
        this.parent = parent;
    }

    public void onCallBack(final XModel<Object> xModel) {
        xModel.showDesc();
    }
}
