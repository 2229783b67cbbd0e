/*
 * Shows the past relationship's video records from /breakup/getBreakupVideo through the cloud-disk
 * VideoRecordAdapter, paged by the base class.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment.son;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.clouddisk.videocloud.adapter.VideoRecordAdapter;
import com.dorvevia.loversign.service.entity.VideoRecordModel;

import java.util.List;

/**
 * The past relationship's video upload log, newest first.
 */
public class BrokenVideoFragment extends BrokenPageFragment<VideoRecordModel, VideoRecordModel.Record> {
    public BrokenVideoFragment() {
        super("/breakup/getBreakupVideo", VideoRecordModel.class);
    }

    @Override
    protected BaseQuickAdapter<VideoRecordModel.Record, ?> createAdapter() {
        return new VideoRecordAdapter();
    }

    @Override
    protected List<VideoRecordModel.Record> datas(VideoRecordModel data) {
        // Each response's record list is one page; null or empty ends load-more.
        return data.getDATAS();
    }
}
