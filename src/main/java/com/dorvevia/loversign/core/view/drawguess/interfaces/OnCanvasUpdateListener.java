/*
 * Callback invoked with two Point values whenever the canvas should update.
 */
package com.dorvevia.loversign.core.view.drawguess.interfaces;

import com.dorvevia.loversign.core.view.drawguess.view.Point;

public interface OnCanvasUpdateListener {
    void updateCanvas(Point cp, Point lp);
}
