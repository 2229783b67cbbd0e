/*
 * Shows the past relationship's whisper contents from /breakup/getBreakupWhisper through
 * BrokenWhisperContentAdapter, paged by the base class.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment.son;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.brokenhearted.adapter.BrokenWhisperContentAdapter;
import com.dorvevia.loversign.service.entity.WhisperContentData;
import com.dorvevia.loversign.service.entity.WhisperContentEntity;

import java.util.List;

/**
 * The past relationship's whispers from all its channels, newest first.
 */
public class BrokenWhisperFragment extends BrokenPageFragment<WhisperContentData, WhisperContentEntity> {
    public BrokenWhisperFragment() {
        super("/breakup/getBreakupWhisper", WhisperContentData.class);
    }

    @Override
    protected BaseQuickAdapter<WhisperContentEntity, ?> createAdapter() {
        return new BrokenWhisperContentAdapter();
    }

    @Override
    protected List<WhisperContentEntity> datas(WhisperContentData data) {
        // Each response's list becomes one page; null or empty ends load-more, and page 0 replaces
        // the rows.
        return data.getDATAS();
    }
}
