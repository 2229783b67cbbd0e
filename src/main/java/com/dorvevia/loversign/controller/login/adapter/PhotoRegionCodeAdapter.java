/*
 * Binds each region entry to one list row, with the entry's text and its getEn value in the title
 * and its code in a second text view.
 */
package com.dorvevia.loversign.controller.login.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.login.PhotoRegionCodeActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;

public class PhotoRegionCodeAdapter extends XSingleAdapter<PhotoRegionCodeActivity.AreasEntity> {
    public PhotoRegionCodeAdapter(){
        super(R.layout.photo_region_code_item);
    }
    /**
     * The title is built as getText() + "(" + getEn() + ")", so text "A" with en "B" is shown as
     * "A(B)".
     */
    @Override
    protected void convert(BaseViewHolder helper, PhotoRegionCodeActivity.AreasEntity item) {
        ((TextView)helper.getView(R.id.titleTextView)).setText(item.getText()+"("+item.getEn()+")");
        ((TextView)helper.getView(R.id.codeTextView)).setText(item.getCode());
    }
}
