/*
 * Bottom sheet that lists the couple's apology letters from /location/getApologizeByLoverId and
 * forwards a tapped letter to the caller's listener. setId is read when the view is built, so it
 * must be called before the dialog shows; the listener is looked up on each tap. Each opening
 * compares letters against the date stored at the previous opening and then stores the current
 * date. The list reloads on event 68 once the view exists.
 */
package com.dorvevia.loversign.controller.apologize.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.apologize.ApologizeNewActivity;
import com.dorvevia.loversign.controller.apologize.adapter.ApologizeAdapter;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.EmptyView;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.ApologizeData;
import com.dorvevia.loversign.service.entity.ApologizeEntity;

import java.util.HashMap;

/**
 * The couple's apology letters, newest first (the one shown, setId, marked; those since the last
 * look with a dot); picking one hands it to IListener. A letter deleted here (event 68) leaves the
 * list.
 */
public class HistoryApologizeDialog extends BaseBottomSheetFragmentDialog {

    public interface IListener {
        void onClick(ApologizeEntity entity);
    }

    private String mId;
    private IListener mListener;
    private ApologizeAdapter mAdapter;

    public void setId(String aId) {
        mId = aId;
    }

    public void setListener(IListener aListener) {
        mListener = aListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycler_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        RecyclerView recyclerView = aView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ApologizeAdapter();
        mAdapter.setSelectId(mId);
        // The class name keys the stored date, so this dialog's "new" marks are tracked apart from
        // other screens.
        String key = HistoryApologizeDialog.class.getName();
        // Reading before saving matters: the adapter gets the previous opening's date, and
        // swapping the two lines would hand it the current date so no letter would look new.
        mAdapter.setDateNew(AppSetting.getDateNew(key));
        AppSetting.saveDateNew(key, Utils.date2Str());
        mAdapter.setListener(entity -> {
            if (mListener != null) mListener.onClick(entity);
        });
        recyclerView.setAdapter(mAdapter);
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setTitle("还没有道歉信");
        mAdapter.setEmptyView(emptyView);
        loadData();
    }

    @EventType(type = 68)
    public void refreshApologize() {
        // Events can arrive before initView; the null check skips the reload until the adapter
        // exists.
        if (mAdapter != null) loadData();
    }

    private void loadData() {
        // Sends no parameters; on success the returned list replaces the adapter's data wholesale,
        // on failure the description is shown and the old rows stay.
        new LoverLoad<ApologizeData>().setInterface("/location/getApologizeByLoverId").setListener(ApologizeData.class, result -> {
            if (result.isSuccess()) mAdapter.setNewData(result.getData().getDATAS());
            else XToast.confusing(result.getDesc());
        }).get(new HashMap<String, String>(), false);
    }
}
