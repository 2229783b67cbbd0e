/*
 * Keeps its own copy of the attached pictures' paths and redraws the sheet from it: the count in
 * the title, one row per picture, and the add control while there are fewer than nine. Deleting a
 * row changes the copy and posts event 24 with that path; the add control posts event 23.
 * setImageUrls replaces the copy and redraws when the view already exists.
 */
package com.dorvevia.loversign.controller.main.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.manager.event.EventManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures attached to a post, shown from the post editor: each with 删除 (event 24 with its
 * path), and 添加图片 (event 23) while fewer than nine are attached.
 */
public class SelectPhotoFragmentDialog extends BaseBottomSheetFragmentDialog {
    /**
     * Always a copy, never the caller's list, so a delete here reaches the caller's list only
     * through event 24.
     */
    private List<String> mImageUrls = new ArrayList<>();
    private View mView;

    public void setImageUrls(List<String> aImageUrls) {
        // Null becomes an empty list, and anything else is copied.
        mImageUrls = aImageUrls == null ? new ArrayList<>() : new ArrayList<>(aImageUrls);
        // Before the view exists only the field changes; initView draws it later.
        if (mView != null) show(mView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_media_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        mView = aView;
        // The click listener is set once here and not in show, which runs again after every
        // change.
        aView.findViewById(R.id.actionTextView).setOnClickListener(v -> EventManager.post(23));
        show(aView);
    }

    private void show(View aView) {
        ((TextView) aView.findViewById(R.id.title)).setText("已选择" + mImageUrls.size() + "张图片");
        // Nine pictures is the limit: at 9 the add control is hidden, and at 8 it shows.
        aView.findViewById(R.id.actionTextView).setVisibility(mImageUrls.size() < 9 ? View.VISIBLE : View.GONE);
        ((TextView) aView.findViewById(R.id.actionTextView)).setText("添加图片");
        LinearLayout container = aView.findViewById(R.id.container);
        // Rows are rebuilt from scratch on every call, so a delete or a new list leaves no stale
        // rows.
        container.removeAllViews();
        for (String url : mImageUrls) {
            View row = LayoutInflater.from(aView.getContext()).inflate(R.layout.select_media_item_layout, container, false);
            Glide.with(this).load(url).into((ImageView) row.findViewById(R.id.imageView));
            row.findViewById(R.id.deleteTextView).setOnClickListener(v -> {
                // remove(Object) drops the first equal path, so when a path appears twice only one
                // copy goes per tap.
                mImageUrls.remove(url);
                EventManager.post(24, url);
                // Redrawing updates the count and brings back the add control once there are fewer
                // than nine pictures.
                show(aView);
            });
            container.addView(row);
        }
    }
}
