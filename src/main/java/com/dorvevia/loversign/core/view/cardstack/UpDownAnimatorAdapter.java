package com.dorvevia.loversign.core.view.cardstack;

/**
 * How a CardStackView's cards move when one opens: the others slide up and down. The cards here
 * open without animation, so it holds nothing.
 */
public class UpDownAnimatorAdapter {
    public UpDownAnimatorAdapter(CardStackView aCardStackView) {
    }
}
