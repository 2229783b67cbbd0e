package com.dorvevia.loversign.controller.punchcard.viewmodel;

import com.dorvevia.loversign.core.base.controller.mvvm.XLiveData;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PunchCardData;
import com.dorvevia.loversign.service.entity.PunchCardRecordData;

import java.util.HashMap;
import java.util.Map;

/**
 * The punch cards of the couple (the user's to check in, the partner's to nudge) and this month's
 * check-ins (the calendar's marks); both load when the view model is made and on loadData.
 */
public class PunchCardFragmentViewModel extends XViewModel {
    private final XLiveData<XModel<PunchCardData>> mPunchCardData = new XLiveData<>();
    private final XLiveData<XModel<PunchCardRecordData>> mMonthRecords = new XLiveData<>();

    public PunchCardFragmentViewModel() {
        loadData();
    }

    public XLiveData<XModel<PunchCardData>> getMPunchCardData() {
        return mPunchCardData;
    }

    public XLiveData<XModel<PunchCardRecordData>> getMMonthRecords() {
        return mMonthRecords;
    }

    public void loadData() {
        new LoverLoad<PunchCardData>().setInterface("/souvenir/getPunchCardList")
                .setListener(PunchCardData.class, mPunchCardData::setValue).get(false);
        Map<String, String> params = new HashMap<>();
        params.put("MONTH", new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.CHINA).format(new java.util.Date()));
        new LoverLoad<PunchCardRecordData>().setInterface("/config/getPunchCardMonthRecord")
                .setListener(PunchCardRecordData.class, mMonthRecords::setValue).get(params, false);
    }
}
