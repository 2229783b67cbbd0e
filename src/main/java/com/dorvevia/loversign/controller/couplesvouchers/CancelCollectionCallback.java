/*
 * On a successful cancel-collection reply, marks the owner's template as not collected ("N") and
 * restores the plain icon; the server's description is shown in every case.
 */
package com.dorvevia.loversign.controller.couplesvouchers;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

/**
 * 取消模板收藏回调
 */
class CancelCollectionCallback implements LoverLoad.IListener<Object> {
    /**
     * Activity whose entity and icon get updated; entity is already set because the click that
     * sends this request is only wired after loading succeeds.
     */
    final ShowTemplateActivity owner;

    CancelCollectionCallback(final ShowTemplateActivity owner) {
        this.owner = owner;
    }
    @Override
    public void onCallBack(XModel<Object> response) {
        if (response.isSuccess()) {
            owner.entity.setIS_COLLECTION("N");
            owner.collectionImageView.setImageResource(R.drawable.icon_tabbar_home);
        }
        response.showDesc();
    }
}
