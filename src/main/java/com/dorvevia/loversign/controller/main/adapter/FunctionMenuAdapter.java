package com.dorvevia.loversign.controller.main.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.service.entity.FunctionEntity;

/**
 * The function menu's entries on the "us" tab, each its icon and title; a tap opens the entry's
 * screen, or runs its launch step for a screen behind a check.
 */
public class FunctionMenuAdapter extends XSingleAdapter<FunctionEntity> {

    public FunctionMenuAdapter() {
        super(R.layout.quick_func_select_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionEntity item) {
        helper.setText(R.id.title, item.getTitle());
        helper.<ImageView>getView(R.id.image_view).setImageResource(item.getImgId());
        helper.getView(R.id.tagImageView).setVisibility(View.GONE);
        helper.itemView.setOnClickListener(v -> {
            if (item.getLaunchClass() != null) {
                LaunchManager.activity(v.getContext(), item.getLaunchClass());
            } else {
                item.getLaunchRunnable().onRun(v.getContext());
            }
        });
    }
}
