/*
 * Two three-column grids of punch cards and a CalendarView are all fed by
 * PunchCardFragmentViewModel: the grids from its punch-card live data, the calendar's marks from
 * its month-records live data. A tap on one of the user's cards goes to punchCard, which checks in
 * on the server and then calls loadData; event 46 triggers the same reload. The date of the
 * previous visit is read from AppSetting before today's date is saved under KEY, and both adapters
 * receive that older date.
 */
package com.dorvevia.loversign.controller.punchcard;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.punchcard.adapter.PunchCardAdapter;
import com.dorvevia.loversign.controller.punchcard.viewmodel.PunchCardFragmentViewModel;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.PunchCardEntity;
import com.dorvevia.loversign.service.entity.PunchCardRecordEntity;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.util.HashMap;
import java.util.Map;

/**
 * The couple's check-ins: this week and month with a dot of a card's colour on each day it was
 * checked in, the user's cards (a tap checks in) and the partner's (a tap nudges). Reloads on
 * event 46 (the cards or check-ins changed).
 */
@LayoutMapping(mapping = R.layout.activity_punch_card, autoFullScreen = true, statusBarColor = R.color.white)
public class PunchCardActivity extends BaseActivity<PunchCardFragmentViewModel> {
    private static final String KEY = "com.dorvevia.loversign.controller.punchcard.PunchCardActivity";
    private PunchCardAdapter mineAdapter;
    private PunchCardAdapter taAdapter;
    private CalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入情侣打卡页面");
        initToolbar((Toolbar) findViewById(R.id.toolbar));
        calendarView = findViewById(R.id.calendarView);
        // Read before the save on the next line, so dateNew is the previous visit's date; swapping
        // the two lines would hand the adapters today's date.
        String dateNew = AppSetting.getDateNew(KEY);
        AppSetting.saveDateNew(KEY, Utils.date2Str());
        mineAdapter = new PunchCardAdapter();
        // Only the user's adapter is marked as mine and given the tap callback; the partner's
        // adapter gets neither.
        mineAdapter.setMine(true);
        mineAdapter.setNewDate(dateNew);
        mineAdapter.setIClick(this::punchCard);
        taAdapter = new PunchCardAdapter();
        taAdapter.setNewDate(dateNew);
        list(R.id.mineRecyclerView, mineAdapter);
        list(R.id.taRecyclerView, taAdapter);
        getViewModel().getMPunchCardData().observeSafe(this, aT -> {
            // On a failed load both grids keep what they already showed, and only the description
            // is shown.
            if (!aT.isSuccess()) {
                XToast.confusing(aT.getDesc());
                return;
            }
            mineAdapter.setNewData(aT.getData().getMINE_PUNCHCARD());
            taAdapter.setNewData(aT.getData().getTA_PUNCHCARD());
        });
        getViewModel().getMMonthRecords().observeSafe(this, aT -> {
            if (aT.isSuccess()) calendarView.setSchemeDate(schemes(aT.getData().getDATAS()));
        });
    }

    private void list(int aId, PunchCardAdapter aAdapter) {
        RecyclerView list = findViewById(aId);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(aAdapter);
    }

    /**
     * A check-in a day, as a dot of its card's colour on the day.
     */
    private static Map<String, Calendar> schemes(java.util.List<PunchCardRecordEntity> aRecords) {
        Map<String, Calendar> schemes = new HashMap<>();
        if (aRecords == null) return schemes;
        for (PunchCardRecordEntity record : aRecords) {
            // CREATETIME is reformatted to a year-month-day string and split on '-'; parseInt
            // turns a part such as 05 into 5.
            String[] date = Utils.switchYearAndMonthAndDay(record.getCREATETIME()).split("-");
            Calendar day = new Calendar();
            day.setYear(Integer.parseInt(date[0]));
            day.setMonth(Integer.parseInt(date[1]));
            day.setDay(Integer.parseInt(date[2]));
            // Days are keyed by the Calendar's string form, so several check-ins on one day share
            // one entry, and each of them adds its own scheme to it.
            Calendar marked = schemes.computeIfAbsent(day.toString(), k -> day);
            // A record with no colour falls back to a fixed default colour.
            String color = TextUtils.isEmpty(record.getCOLOR()) ? "#C7E0C5" : record.getCOLOR();
            marked.addScheme(Color.parseColor(color), color);
            // The day's scheme colour is always the first scheme added, so with two check-ins on
            // one day the dot takes the colour of the earlier record in the list.
            marked.setSchemeColor(marked.getSchemes().get(0).getShcemeColor());
        }
        return schemes;
    }

    /**
     * Checks in on a card not yet done today.
     */
    private void punchCard(PunchCardEntity aEntity) {
        // RECORD_DAY is compared with today's date as Utils.currentDate formats it; a null
        // RECORD_DAY counts as not yet checked in today.
        if (aEntity.getRECORD_DAY() != null && aEntity.getRECORD_DAY().equals(Utils.currentDate(new java.util.Date()))) {
            XToast.show("今天已经打过卡啦");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ID", aEntity.getID());
        new LoverLoad<PunchCardEntity>().setInterface("/config/punchCard").setListener(PunchCardEntity.class, aT -> {
            if (aT.isSuccess()) {
                XToast.success("已累计打卡" + aT.getData().getCOUNT_DAY() + "天");
                // A successful check-in reloads both the cards and the month's records, so the new
                // day's dot shows.
                getViewModel().loadData();
            } else {
                XToast.confusing(aT.getDesc());
            }
        }).get(params, true);
    }

    /**
     * Receives event 46, which CreateRecordPunchCardActivity posts after saving a log, and reloads
     * in the same way a check-in does.
     */
    @EventType(type = 46)
    public void updateData() {
        getViewModel().loadData();
    }
}
