package com.dorvevia.loversign.controller.detective.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.utils.tool.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A calendar sheet: opens on the date it is given ("yyyy-MM-dd"; today when that can't be read),
 * and 确定 hands the chosen date, as "yyyy-MM-dd", to the listener.
 */
public class DetectiveCalendarDialog extends BaseBottomSheetFragmentDialog {
    public interface ICalendarListener {
        void onSure(String date);
    }

    private final String mDate;
    private ICalendarListener mListener;
    private String mChosen;

    public DetectiveCalendarDialog(String aDate) {
        mDate = aDate;
    }

    public DetectiveCalendarDialog() {
        this(null);
    }

    public void setListener(ICalendarListener aListener) {
        mListener = aListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detective_calendar_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aSavedInstanceState) {
        CalendarView calendarView = aView.findViewById(R.id.calendarView);
        mChosen = Utils.currentDate();
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(mDate).getTime();
            calendarView.setDate(time);
            mChosen = mDate;
        } catch (ParseException | NullPointerException e) {
            // opens on today
        }
        calendarView.setOnDateChangeListener((view, year, month, day) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            mChosen = Utils.currentDate(calendar.getTime());
        });
        aView.findViewById(R.id.sureTextView).setOnClickListener(v -> {
            if (mListener != null) mListener.onSure(mChosen);
            dismiss();
        });
    }
}
