package com.dorvevia.loversign.core.view.drawguess.interfaces;

import java.net.Socket;

/**
 * Class: OnConnectListener <br>
 * Description: 当前连接
 */
public interface OnConnectListener {

    /**
     * Receives the connected Socket instance itself, not a copy of its settings.
     */
    void onConnected(Socket socket);
}
