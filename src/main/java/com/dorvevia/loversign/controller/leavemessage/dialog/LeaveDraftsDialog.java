/*
 * Shows the signed-in user's drafts from AppSetting as a vertical list in a bottom sheet, with an
 * empty-state view when there are none. A tap closes the sheet first and then passes the tapped
 * draft to the IClick set beforehand; without one, the tap only closes the sheet.
 */
package com.dorvevia.loversign.controller.leavemessage.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.leavemessage.adapter.LeaveDraftsAdapter;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.view.EmptyView;
import com.dorvevia.loversign.service.entity.LeaveDraftsEntity;

/**
 * The user's saved leave-message drafts (AppSetting, per user); picking one hands it to IClick and
 * closes the sheet.
 */
public class LeaveDraftsDialog extends BaseBottomSheetFragmentDialog {

    public interface IClick {
        void onClick(LeaveDraftsEntity leaveDraftsEntity);
    }

    /**
     * May be null; it must be set before the sheet is shown for a tap to report a draft.
     */
    private IClick mIClick;

    public void setIClick(IClick aIClick) {
        mIClick = aIClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recycler_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        RecyclerView recyclerView = aView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LeaveDraftsAdapter adapter = new LeaveDraftsAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((aAdapter, view, position) -> {
            // The draft is looked up afterwards in the adapter's current data by the tapped
            // position.
            dismiss();
            if (mIClick != null) mIClick.onClick(adapter.getData().get(position));
        });
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setTitle("草稿箱是空的");
        // Drafts are read once in initView, keyed by the signed-in user's USERID, so the list
        // shows what was saved when the sheet opened.
        adapter.setNewData(AppSetting.getLeaveDrafts(UserManager.getManager().getUser().getUSERID()), emptyView);
    }
}
