/*
 * Shows the list given through setList as a five-column grid in a bottom sheet; taps are handled
 * by the adapter, which gets the IClick given through setIClick.
 */
package com.dorvevia.loversign.controller.leavemessage.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.leavemessage.adapter.SelectAutitudeAdapter;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.service.entity.AutitudeEntity;

import java.util.List;

/**
 * The reactions a message can get, as a grid; a tap hands the reaction to IClick.
 */
public class SelectAttitudeDialog extends BaseBottomSheetFragmentDialog {
    /**
     * Must be set before the view is created, since it reaches the adapter only in initView.
     */
    private List<AutitudeEntity> mList;
    private SelectAutitudeAdapter.IClick mIClick;

    public void setList(List<AutitudeEntity> aList) {
        mList = aList;
    }

    public void setIClick(SelectAutitudeAdapter.IClick aIClick) {
        mIClick = aIClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycler_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        RecyclerView recyclerView = aView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        SelectAutitudeAdapter adapter = new SelectAutitudeAdapter();
        // The listener is copied into the adapter here, so a later setIClick call does not reach
        // an adapter that already exists.
        adapter.setIClick(mIClick);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(mList);
    }
}
