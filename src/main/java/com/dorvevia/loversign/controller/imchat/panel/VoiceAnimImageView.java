package com.dorvevia.loversign.controller.imchat.panel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A voice clip's speaker icon; it remembers which clip it shows, so a running play animation can
 * tell whether the row still holds its clip.
 */
public class VoiceAnimImageView extends AppCompatImageView {
    private String voiceUrl;

    public VoiceAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
