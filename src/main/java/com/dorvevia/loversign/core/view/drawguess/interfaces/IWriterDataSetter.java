/*
 * Setter contract taking a list of Point values to draw, a clear signal, or a text message.
 */
package com.dorvevia.loversign.core.view.drawguess.interfaces;

import com.dorvevia.loversign.core.view.drawguess.view.Point;

import java.util.List;

public interface IWriterDataSetter {
    void setDrawData(List<Point> pointArray);

    void setClearData();

    void setMessageData(String message);
}
