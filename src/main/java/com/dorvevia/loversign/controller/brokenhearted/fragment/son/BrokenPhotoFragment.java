/*
 * Shows the past relationship's photos from /breakup/getBreakupPhoto through PrivacyPhotoAdapter,
 * paged by the base class.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment.son;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.clouddisk.photocloud.adapter.PrivacyPhotoAdapter;
import com.dorvevia.loversign.service.entity.PhotoEntity;
import com.dorvevia.loversign.service.entity.PrivacyPhotoData;

import java.util.List;

/**
 * The past relationship's album, newest first, three photos a row.
 */
public class BrokenPhotoFragment extends BrokenPageFragment<PrivacyPhotoData, PhotoEntity> {
    public BrokenPhotoFragment() {
        super("/breakup/getBreakupPhoto", PrivacyPhotoData.class);
    }

    @Override
    protected BaseQuickAdapter<PhotoEntity, ?> createAdapter() {
        return new PrivacyPhotoAdapter();
    }

    @Override
    protected List<PhotoEntity> datas(PrivacyPhotoData data) {
        // Reads the PHOTOS field directly; a null value there ends load-more like an empty page.
        return data.PHOTOS;
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        // Three columns, so a page of 10 photos fills three full rows and one with a single photo.
        return new GridLayoutManager(getContext(), 3);
    }
}
