package com.dorvevia.loversign.controller.main.fragment;

import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

class WeFragment$14$2 implements LoverLoad.IListener<Object> {
    final WeFragment$14 parent;

    WeFragment$14$2(final WeFragment$14 parent) {
        this.parent = parent;
    }

    public void onCallBack(final XModel<Object> xModel) {
        xModel.showDesc();
        if (xModel.isSuccess()) {
            this.parent.fragment.loadData();
        }
    }
}
