package com.dorvevia.loversign.core.view.drawguess.constants;

/**
 * Class: Command <br>
 * Description: 服务端绘画的状态码
 */
public class Command {
    //no state
    public static final int NONE = 0;
    //down
    public static final int DOWN = 1;
    //move
    public static final int MOVE = 2;
    //up
    public static final int UP   = 3;
    //清除
    public static final int CLEAR   = 4;
    //文字消息
    public static final int MESSAGE = 5;
}
