/*
 * Reuses the search screen with its keyword box hidden. The action text becomes a date label that
 * opens a calendar seeded with the shown date, and the screen searches by DATE, starting with
 * today.
 */
package com.dorvevia.loversign.controller.imchat.setting;

import android.os.Bundle;
import android.view.View;

import com.dorvevia.loversign.controller.detective.dialog.DetectiveCalendarDialog;
import com.dorvevia.loversign.core.utils.tool.Utils;

/**
 * The couple's backed-up chat messages of one day, today's first; the day is picked by a tap.
 */
public class CouldChatRecordActivity extends SearchCloudChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyEditText.setVisibility(View.GONE);
        actionTextView.setText(Utils.currentDate());
        // Replaces the keyword listener set in super.onCreate, so a tap here never asks for a
        // keyword.
        actionTextView.setOnClickListener(v -> {
            DetectiveCalendarDialog dialog = new DetectiveCalendarDialog(actionTextView.getText().toString());
            dialog.setListener(date -> {
                actionTextView.setText(date);
                search("DATE", date);
            });
            dialog.show(getXSupportFragmentManager(), "DetectiveCalendarDialog");
        });
        search("DATE", Utils.currentDate());
    }
}
