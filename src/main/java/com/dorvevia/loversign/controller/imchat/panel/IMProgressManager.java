package com.dorvevia.loversign.controller.imchat.panel;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvevia.loversign.R;

/**
 * The chat's upload progress bar (R.id.progressLinearLayout): shown with its text while a photo or
 * voice clip uploads, hidden when the message is sent.
 */
public class IMProgressManager {
    private final Activity mActivity;

    public IMProgressManager(Activity aActivity) {
        mActivity = aActivity;
    }

    /**
     * Shows the bar with aText at 0, then runs aThen (which may set a first step).
     */
    public void present(String aText, Runnable aThen) {
        ((TextView) mActivity.findViewById(R.id.progressTextView)).setText(aText);
        setProgress(0);
        mActivity.findViewById(R.id.progressLinearLayout).setVisibility(View.VISIBLE);
        if (aThen != null) aThen.run();
    }

    public void setProgress(int aPercent) {
        ((ProgressBar) mActivity.findViewById(R.id.progressBar)).setProgress(aPercent);
    }

    public void dismiss() {
        mActivity.findViewById(R.id.progressLinearLayout).setVisibility(View.GONE);
    }
}
