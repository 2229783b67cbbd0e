package com.dorvevia.loversign.controller.sendposts.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;

/**
 * The video attached to a post, shown from the post editor. Not yet complete: the preview (playing
 * it, removing it) belongs to the posting area; the sheet only says a video is attached.
 */
public class SelectVideoFragmentDialog extends BaseBottomSheetFragmentDialog {
    private String mVideoPath;

    public void setVideoPath(String aVideoPath) {
        mVideoPath = aVideoPath;
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_item_row;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        ((TextView) aView.findViewById(R.id.title)).setText(mVideoPath == null ? "未选择视频" : "已选择视频");
    }
}
