package com.dorvevia.loversign.controller.main.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorvevia.loversign.controller.detective.dialog.DetectiveCalendarDialog;

/**
 * Picks a birthday ("yyyy-MM-dd") and whether it is kept in the lunar calendar; the listener gets
 * type 1 for lunar, 0 for solar, and the date.
 */
public class BirthdayDialog extends DialogFragment {

    public interface ICalendarListener {
        void onSure(int type, String calendar);
    }

    private final String mBirthday;
    private final boolean mLunar;
    private ICalendarListener mListener;

    /**
     * Made again by the fragment manager after a restart, without the caller's values and
     * listener: it closes at once.
     */
    public BirthdayDialog() {
        this(null, false);
    }

    public BirthdayDialog(String aBirthday, boolean aLunar) {
        mBirthday = aBirthday;
        mLunar = aLunar;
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
        DatePicker picker = DetectiveCalendarDialog.datePicker(this, mBirthday);
        CheckBox lunar = new CheckBox(requireContext());
        lunar.setText("按农历显示");
        lunar.setChecked(mLunar);
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        layout.addView(lunar);
        return new AlertDialog.Builder(requireContext())
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (mListener != null) mListener.onSure(lunar.isChecked() ? 1 : 0, DetectiveCalendarDialog.format(picker));
                })
                .create();
    }
}
