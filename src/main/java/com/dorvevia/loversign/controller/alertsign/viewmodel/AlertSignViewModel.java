package com.dorvevia.loversign.controller.alertsign.viewmodel;

import com.dorvevia.loversign.core.base.controller.mvvm.XLiveData;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves the user's signature on the server; the answer goes to getData().
 */
public class AlertSignViewModel extends XViewModel {
    private final XLiveData<XModel<Object>> mData = new XLiveData<>();

    public XLiveData<XModel<Object>> getData() {
        return mData;
    }

    /**
     * aSign as the screen encoded it.
     */
    public void alertSign(String aSign) {
        Map<String, String> params = new HashMap<>();
        params.put("ALERT_SIGNATURE", aSign);
        new LoverLoad<>().setInterface("/loveruser/alertSignature").setListener(mData::setValue).get(params, true);
    }
}
