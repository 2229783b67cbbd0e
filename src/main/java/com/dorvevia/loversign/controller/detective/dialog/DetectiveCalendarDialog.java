package com.dorvevia.loversign.controller.detective.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day, starting from the given one (yyyy-MM-dd; today when empty or unreadable); the chosen
 * day goes to ICalendarListener as yyyy-MM-dd.
 */
public class DetectiveCalendarDialog extends DialogFragment {

    public interface ICalendarListener {
        void onSure(String date);
    }

    private final String mDate;
    private ICalendarListener mListener;

    public DetectiveCalendarDialog(String aDate) {
        mDate = aDate;
    }

    public void setListener(ICalendarListener aListener) {
        mListener = aListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        try {
            String[] parts = mDate.split("-");
            c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2].substring(0, 2)));
        } catch (RuntimeException e) {
            // no day given: today
        }
        return new DatePickerDialog(requireContext(), (view, year, month, day) -> {
            if (mListener != null) {
                mListener.onSure(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }
}
