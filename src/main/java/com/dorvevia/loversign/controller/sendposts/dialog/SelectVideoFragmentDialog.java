/*
 * A bottom sheet that names the chosen video's path, or says none is chosen, and offers one action
 * that broadcasts event 138 and then closes the sheet.
 */
package com.dorvevia.loversign.controller.sendposts.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.manager.event.EventManager;

/**
 * The video attached to a post, shown from the post editor, with 删除视频 (event 138).
 */
public class SelectVideoFragmentDialog extends BaseBottomSheetFragmentDialog {
    /**
     * Read only once, in initView, so it must be set before the sheet is shown; if it is left
     * null, the title says no video is chosen.
     */
    private String mVideoPath;

    public void setVideoPath(String aVideoPath) {
        mVideoPath = aVideoPath;
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_media_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        ((TextView) aView.findViewById(R.id.title)).setText(mVideoPath == null ? "未选择视频" : "已选择视频：" + mVideoPath);
        TextView delete = aView.findViewById(R.id.actionTextView);
        delete.setText("删除视频");
        delete.setOnClickListener(v -> {
            EventManager.post(138);
            dismiss();
        });
    }
}
