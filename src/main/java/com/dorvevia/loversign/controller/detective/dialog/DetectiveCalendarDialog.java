package com.dorvevia.loversign.controller.detective.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date, starting at the given one ("yyyy-MM-dd", else today); the listener gets it as
 * "yyyy-MM-dd".
 */
public class DetectiveCalendarDialog extends DialogFragment {

    public interface ICalendarListener {
        void onSure(String calendar);
    }

    private final String mDate;
    private ICalendarListener mListener;

    /**
     * Made again by the fragment manager after a restart, without the caller's values and
     * listener: it closes at once.
     */
    public DetectiveCalendarDialog() {
        this(null);
    }

    public DetectiveCalendarDialog(String aDate) {
        mDate = aDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mListener == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    public void setListener(ICalendarListener aListener) {
        mListener = aListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePicker picker = datePicker(this, mDate);
        return new AlertDialog.Builder(requireContext())
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (mListener != null) mListener.onSure(format(picker));
                })
                .create();
    }

    /**
     * A date picker set to aDate ("yyyy-MM-dd…"), or to today when aDate is not such a date.
     */
    public static DatePicker datePicker(DialogFragment aDialog, String aDate) {
        DatePicker picker = new DatePicker(aDialog.requireContext());
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH), day = today.get(Calendar.DAY_OF_MONTH);
        if (aDate != null && aDate.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            year = Integer.parseInt(aDate.substring(0, 4));
            month = Integer.parseInt(aDate.substring(5, 7)) - 1;
            day = Integer.parseInt(aDate.substring(8, 10));
        }
        picker.updateDate(year, month, day);
        return picker;
    }

    public static String format(DatePicker aPicker) {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", aPicker.getYear(), aPicker.getMonth() + 1, aPicker.getDayOfMonth());
    }
}
