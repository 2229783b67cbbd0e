package com.dorvevia.loversign.core.view.cardstack;

/**
 * How a CardStackView's cards move when one opens: the others slide up and down. The cards here
 * open without animation, so it only names the stack it belongs to.
 */
public class UpDownAnimatorAdapter {
    private final CardStackView mCardStackView;

    public UpDownAnimatorAdapter(CardStackView aCardStackView) {
        mCardStackView = aCardStackView;
    }
}
