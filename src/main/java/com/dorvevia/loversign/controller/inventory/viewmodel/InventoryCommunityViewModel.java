/*
 * Loads the shared inventory list one page at a time and publishes each server response, stamped
 * with its page number, through one live data field. initData restarts at page 0 and nextData asks
 * for the page after the last one that succeeded; both go through load, which is the only writer
 * of mPage.
 */
package com.dorvevia.loversign.controller.inventory.viewmodel;

import com.dorvevia.loversign.core.base.controller.mvvm.XLiveData;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.MineInventoryData;

import java.util.HashMap;
import java.util.Map;

/**
 * The list square: the lists users shared, page by page (PAGE from 0); the first page loads when
 * the view model is made.
 */
public class InventoryCommunityViewModel extends XViewModel {
    private final XLiveData<XModel<MineInventoryData>> mMineInventoryData = new XLiveData<>();
    /**
     * Last page that loaded successfully; if the constructor's page 0 request fails it stays 0, so
     * the first nextData still asks for page 1.
     */
    private int mPage;

    public InventoryCommunityViewModel() {
        initData(false);
    }

    public XLiveData<XModel<MineInventoryData>> getMMineInventoryData() {
        return mMineInventoryData;
    }

    public void initData(boolean aShowDialog) {
        load(0, aShowDialog);
    }

    public void nextData(boolean aShowDialog) {
        load(mPage + 1, aShowDialog);
    }

    private void load(int aPage, boolean aShowDialog) {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(aPage));
        new LoverLoad<MineInventoryData>().setInterface("/postsoffice/getCommunityInventoryList")
                .setListener(MineInventoryData.class, aT -> {
                    // Advancing only on success makes a failed nextData retry the same page: after
                    // pages 0 and 1 load, mPage is 1, a failing request for page 2 leaves it at 1,
                    // and the next call asks for page 2 again.
                    if (aT.isSuccess()) mPage = aPage;
                    // Failed results are stamped too, so observers get the requested page number
                    // with every result.
                    aT.setPage(aPage);
                    mMineInventoryData.setValue(aT);
                }).get(params, aShowDialog);
    }
}
