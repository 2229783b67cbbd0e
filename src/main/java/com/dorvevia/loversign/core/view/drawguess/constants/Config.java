package com.dorvevia.loversign.core.view.drawguess.constants;

/**
 * Class: Config <br>
 * Description: socket配置
 */
public class Config {
    //服务器地址
    public static String HOST = "";
    //端口号
    public static final int PORT = 8888;

}
