/*
 * Wraps SwitchCompat's checked-change callback so that listeners receive this SwitchButton instead
 * of a plain CompoundButton.
 */
package com.dorvevia.loversign.core.view.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch whose listener hears the user's changes and setChecked's alike.
 */
public class SwitchButton extends SwitchCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener aListener) {
        // This goes through the single superclass slot, so each call replaces the previous
        // listener; the callback's button argument is ignored in favour of this.
        super.setOnCheckedChangeListener((button, isChecked) -> aListener.onCheckedChanged(this, isChecked));
    }
}
