/*
 * Lists six share targets and maps the tapped position to one IShareClick method; the order of
 * ITEMS must match the switch below.
 */
package com.dorvevia.loversign.controller.main.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Where to share: QQ, QQ Zone, WeChat, WeChat Moments, Weibo or the system's share sheet (more).
 */
public class ShareDialog extends DialogFragment {

    public interface IShareClick {
        void more();

        void qq();

        void wx();

        void qqRoom();

        void wxRoom();

        void wb();
    }

    /**
     * Positions 0 to 5 are QQ friends, QQ Zone, WeChat friends, Moments, Weibo and more.
     * Reordering these labels without changing the switch sends taps to the wrong target.
     */
    private static final String[] ITEMS = {"QQ好友", "QQ空间", "微信好友", "朋友圈", "微博", "更多"};
    /**
     * A plain field that is not kept across a re-creation; while it is null, taps do nothing.
     */
    private IShareClick mIShareClick;

    public void setIShareClick(IShareClick aIShareClick) {
        mIShareClick = aIShareClick;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("分享到")
                .setItems(ITEMS, (dialog, which) -> {
                    if (mIShareClick == null) return;
                    // The positions follow ITEMS, not the interface's declaration order: qqRoom is
                    // 1 and wx is 2. default takes position 5, 更多.
                    switch (which) {
                        case 0: mIShareClick.qq(); break;
                        case 1: mIShareClick.qqRoom(); break;
                        case 2: mIShareClick.wx(); break;
                        case 3: mIShareClick.wxRoom(); break;
                        case 4: mIShareClick.wb(); break;
                        default: mIShareClick.more();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
