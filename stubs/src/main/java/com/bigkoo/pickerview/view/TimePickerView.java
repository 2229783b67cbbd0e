// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served by the registry):
// a dialog with the platform's date and time pickers, opening on the range's start; 确定 hands the
// picked time, kept within the range, to the listener.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final String title;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(Context context, OnTimeSelectListener listener, String title, Calendar start, Calendar end) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.start = start;
        this.end = end;
    }

    public void show() {
        Calendar at = start == null ? Calendar.getInstance() : (Calendar) start.clone();
        // The platform's DatePicker and TimePicker in an AlertDialog stand in for the library's
        // own WheelView wheels, so the look settings the builder ignores have nothing here to act
        // on.
        DatePicker datePicker = new DatePicker(context);
        datePicker.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(at.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(at.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        new AlertDialog.Builder(context).setTitle(title).setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute(), 0);
                    if (start != null && picked.before(start)) picked = (Calendar) start.clone();
                    if (end != null && picked.after(end)) picked = (Calendar) end.clone();
                    listener.onTimeSelect(picked.getTime(), null);
                })
                .show();
    }
}
