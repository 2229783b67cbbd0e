package com.dorvevia.loversign.core.manager.websocket.imcore;

/**
 * Hears the app's websocket: its opening and each text frame.
 */
public interface IMessageListener {
    void onOpen();

    void onMessage(String message);
}
