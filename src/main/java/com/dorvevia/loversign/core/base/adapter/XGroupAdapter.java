package com.dorvevia.loversign.core.base.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/**
 * A list adapter whose items stand under group headers, each with its own layout.
 */
public abstract class XGroupAdapter<T extends SectionEntity> extends BaseSectionQuickAdapter<T, BaseViewHolder> {

    public XGroupAdapter(int aLayoutResId, int aHeadResId, List<T> aData) {
        super(aLayoutResId, aHeadResId, aData);
    }
}
