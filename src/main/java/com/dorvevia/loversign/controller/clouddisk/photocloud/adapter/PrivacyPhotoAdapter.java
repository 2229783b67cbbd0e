/*
 * Binds photo entities to grid cells and keeps one flag, isEdit, that decides what a tap does.
 * Each photo's pick state lives on the entity itself (isCheck), not in the adapter, so it survives
 * view recycling and rebinding.
 */
package com.dorvevia.loversign.controller.clouddisk.photocloud.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.showimage.ShowImageActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.PhotoEntity;

/**
 * The private album's grid: each photo with its tag. In edit mode a tap picks or unpicks the
 * photo (for batch deletion); otherwise it shows the photo full screen.
 */
public class PrivacyPhotoAdapter extends XSingleAdapter<PhotoEntity> {
    private boolean isEdit;

    public PrivacyPhotoAdapter() {
        super(R.layout.privacy_photo_item_layout);
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean aEdit) {
        isEdit = aEdit;
        // Leaving edit mode clears every pick, while entering it leaves picks as they were. No
        // views are refreshed here, so the caller must notify the adapter for the change to
        // appear.
        if (!aEdit) for (PhotoEntity photo : getData()) photo.isCheck = false;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoEntity item) {
        ImageLoad.loadImageForRounded(helper.itemView.getContext(), item.getIMAGEURL(), (ImageView) helper.getView(R.id.imageView), 4);
        helper.setText(R.id.descTextView, item.DESC == null ? "" : item.DESC);
        View check = helper.getView(R.id.checkImageView);
        // The tick shows only when edit mode is on and the photo is picked, so a rebind after
        // setEdit(false) hides it.
        check.setVisibility(isEdit && item.isCheck ? View.VISIBLE : View.GONE);
        // The listener is set anew on each bind and captures this item and its tick view, so a
        // recycled cell never toggles the photo it showed before.
        helper.itemView.setOnClickListener(v -> {
            if (isEdit) {
                // Toggles the pick in place and updates only this cell's tick, without a rebind.
                item.isCheck = !item.isCheck;
                check.setVisibility(item.isCheck ? View.VISIBLE : View.GONE);
            } else {
                ShowImageActivity.Companion.launchPrivacy(v.getContext(), item.getIMAGEURL());
            }
        });
    }
}
