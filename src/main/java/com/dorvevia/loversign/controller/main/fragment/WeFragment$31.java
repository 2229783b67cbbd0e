package com.dorvevia.loversign.controller.main.fragment;

import com.dorvevia.loversign.core.manager.notification.MessageManager;

class WeFragment$31 implements Runnable {
    final WeFragment fragment;

    WeFragment$31(final WeFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.chatNumberTextView != null) {
            if (MessageManager.unReadChatCount > 0) {
                if (fragment.chatLottieAnimationView != null) {
                    fragment.chatLottieAnimationView.playAnimation();
                }
                fragment.chatNumberTextView.setText("悄悄话（" + MessageManager.unReadChatCount + "）");
            } else {
                fragment.chatNumberTextView.setText("悄悄话");
            }
        }
    }
}
