/*
 * Binds each record to three text views; the uploader's nickname and the creation time share one
 * view, joined by a space.
 */
package com.dorvevia.loversign.controller.clouddisk.videocloud.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.VideoRecordModel;

/**
 * Rows of the video upload log: the video, its size, who uploaded it and when.
 */
public class VideoRecordAdapter extends XSingleAdapter<VideoRecordModel.Record> {

    public VideoRecordAdapter() {
        super(R.layout.video_record_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoRecordModel.Record item) {
        helper.setText(R.id.nameTextView, item.getVIDEO_NAME());
        // The size is shown exactly as the record returns it, with no formatting here.
        helper.setText(R.id.sizeTextView, item.getVIDEO_SIZE());
        helper.setText(R.id.timeTextView, item.getNICKNAME() + " " + item.getCREATETIME());
    }
}
