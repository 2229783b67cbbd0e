package com.dorvevia.loversign.controller.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures attached to a post, shown from the post editor. Not yet complete: the picture grid
 * (adding more, removing one) belongs to the posting area; the sheet only says how many are
 * attached.
 */
public class SelectPhotoFragmentDialog extends BaseBottomSheetFragmentDialog {
    private List<String> mImageUrls = new ArrayList<>();

    public void setImageUrls(List<String> aImageUrls) {
        mImageUrls = aImageUrls == null ? new ArrayList<>() : aImageUrls;
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_item_row;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        ((TextView) aView.findViewById(R.id.title)).setText("已选择" + mImageUrls.size() + "张图片");
    }
}
