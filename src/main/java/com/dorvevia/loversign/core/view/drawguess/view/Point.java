package com.dorvevia.loversign.core.view.drawguess.view;

/**
 * A point of a stroke on the doodle board, in the board's pixels.
 */
public class Point {
    private final float x;
    private final float y;

    public Point(float aX, float aY) {
        x = aX;
        y = aY;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
