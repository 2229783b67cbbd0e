package com.dorvevia.loversign.controller.emailcode.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * Picks the wallpaper of the mailbox-code card; the chosen key goes to IListener. Not yet
 * complete: the wallpapers belong to the letters area.
 */
public class EmailCodeSwitchWallpaperDialog extends DialogFragment {

    public interface IListener {
        void onClick(String string);
    }

    private String mImgKey;
    private IListener mListener;

    public void setImgKey(String aImgKey) {
        mImgKey = aImgKey;
    }

    public void setListener(IListener aListener) {
        mListener = aListener;
    }
}
