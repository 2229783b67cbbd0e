package com.dorvevia.loversign.controller.imchat.jgutils.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.controller.imchat.jgutils.adapter.ReportFragmentAdapter;

/**
 * The reports to send to the partner. Not yet complete: no reports are given to it (no file names
 * them, and nothing in the chat's menu opens it).
 */
public class ReportFragmentDialog extends DialogFragment {
    private final ReportFragmentAdapter adapter = new ReportFragmentAdapter();

    public void setIReportClick(ReportFragmentAdapter.IReportClick aIReportClick) {
        adapter.setIReportClick(aIReportClick);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        return new AlertDialog.Builder(requireContext()).setTitle("汇报").setView(list).create();
    }
}
