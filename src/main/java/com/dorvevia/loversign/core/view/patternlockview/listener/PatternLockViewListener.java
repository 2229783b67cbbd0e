package com.dorvevia.loversign.core.view.patternlockview.listener;

import com.dorvevia.loversign.core.view.patternlockview.PatternLockView;

import java.util.List;

/**
 * Hears a pattern being drawn on a PatternLockView.
 */
public interface PatternLockViewListener {
    void onStarted();

    void onProgress(List<PatternLockView.Dot> progressPattern);

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
