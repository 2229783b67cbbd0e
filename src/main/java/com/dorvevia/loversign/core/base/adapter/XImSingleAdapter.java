/*
 * Base for single-layout chat lists, built on the chat's copy of BaseQuickAdapter so click
 * listeners receive that adapter type.
 */
package com.dorvevia.loversign.core.base.adapter;

import com.dorvevia.loversign.core.base.imchat.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.core.base.imchat.library.adapter.base.BaseViewHolder;

/**
 * A chat list adapter with one item layout.
 */
public abstract class XImSingleAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public XImSingleAdapter(int aLayoutResId) {
        super(aLayoutResId);
    }
}
