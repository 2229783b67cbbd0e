package com.dorvevia.loversign.core.view.drawguess;

import com.dorvevia.loversign.core.view.drawguess.view.Point;

import java.util.List;

/**
 * One frame of the doodle board's socket: a Command, with the stroke's points (DOWN, MOVE, UP) or
 * a text (MESSAGE).
 */
public class MessageHolder {
    private final int command;
    private final List<Point> points;
    private final String message;

    public MessageHolder(int aCommand, List<Point> aPoints, String aMessage) {
        command = aCommand;
        points = aPoints;
        message = aMessage;
    }

    public int getCommand() {
        return command;
    }

    public List<Point> getPoints() {
        return points;
    }

    public String getMessage() {
        return message;
    }
}
