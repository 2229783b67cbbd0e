package com.dorvevia.loversign.controller.main.fragment;

import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

class WeFragment$14$1 implements LoverLoad.IListener<Object> {
    final WeFragment$14 parent;

    WeFragment$14$1(final WeFragment$14 parent) {
        this.parent = parent;
    }

    public void onCallBack(final XModel<Object> xModel) {
        xModel.showDesc();
    }
}
