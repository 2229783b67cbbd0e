/*
 * Shows a bottom sheet with a four-column grid of attitude options from
 * ConfigConstant.getAutitudeList and reports the tapped option to the caller. The caller must
 * register the callback with setIClick before the sheet is shown, because each tap is forwarded to
 * it without a null check.
 */
package com.dorvevia.loversign.controller.creatediary.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.apologize.adapter.SelectApologizeAdapter;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.service.entity.AutitudeEntity;

public class DiaryMoodSelectDialog extends BaseBottomSheetFragmentDialog {
    /**
     * Receives the attitude the user tapped in the grid.
     */
    public interface IClick{
        void onClick(AutitudeEntity aAutitudeEntity);
    }
    private String mString;
    public void setSelect(String aString){
        this.mString = aString;
    }

    private IClick mIClick;
    public IClick getIClick() {
        return mIClick;
    }
    public void setIClick(IClick aIClick) {
        this.mIClick = aIClick;
    }
    @Override
    public void initView(View aView, Bundle aSavedInstanceState) {
        TextView titleTextView = aView.findViewById(R.id.title);
        RecyclerView recyclerView = aView.findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        // Four columns per row, filled top to bottom.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SelectApologizeAdapter adapter = new SelectApologizeAdapter();
        adapter.setIClick(new SelectApologizeAdapter.IClick() {
            @Override
            public void onClick(AutitudeEntity aMoodEntity) {
                mIClick.onClick(aMoodEntity);
            }
        });
        // The grid content is the attitude list from ConfigConstant, filled anew each time
        // initView runs.
        adapter.setNewData(ConfigConstant.getAutitudeList());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.diary_mood_select_dialog_layout;
    }
}
