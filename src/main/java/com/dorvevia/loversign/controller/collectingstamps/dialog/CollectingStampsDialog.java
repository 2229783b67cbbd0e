/*
 * A bottom sheet that shows one stamp entity's fields. The entity must be given through setEntity
 * before the sheet builds its view, because initView reads it with no null check.
 */
package com.dorvevia.loversign.controller.collectingstamps.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.CollectingStampsEntity;

/**
 * One stamp of the user's book: its picture, name, series, how many the user holds and its
 * delivery time.
 */
public class CollectingStampsDialog extends BaseBottomSheetFragmentDialog {
    /**
     * Kept as a plain field set from outside, not read from the fragment's arguments.
     */
    private CollectingStampsEntity mEntity;

    public void setEntity(CollectingStampsEntity aEntity) {
        mEntity = aEntity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.collecting_stamps_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aSavedInstanceState) {
        // Fills each view straight from the entity. The count and the hours are wrapped in fixed
        // text, e.g. a count of 3 reads 拥有3张.
        ImageLoad.loadShowImageAnimation(getContext(), mEntity.getIMAGEURL(), (ImageView) aView.findViewById(R.id.image));
        ((TextView) aView.findViewById(R.id.title)).setText(mEntity.getTITLE());
        ((TextView) aView.findViewById(R.id.seriesTextView)).setText(mEntity.getSERIES());
        ((TextView) aView.findViewById(R.id.number)).setText("拥有" + mEntity.getCOUNT() + "张");
        ((TextView) aView.findViewById(R.id.howtimeTextView)).setText("贴上寄信，" + mEntity.getHOWTIME() + "小时送达");
    }
}
