package com.dorvevia.loversign.core.base.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A list adapter whose rows have several types, each with its layout (addItemType).
 */
public abstract class XMultiAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public XMultiAdapter() {
        super(null);
    }
}
