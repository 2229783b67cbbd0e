package com.dorvevia.loversign.core.base.imchat.library.adapter.base;

import android.view.View;

/**
 * The chat's own copy of the list row holder.
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
