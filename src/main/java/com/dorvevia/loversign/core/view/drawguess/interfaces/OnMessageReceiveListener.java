/*
 * Callback through which a received MessageHolder is handed to the code that implements it.
 */
package com.dorvevia.loversign.core.view.drawguess.interfaces;

import com.dorvevia.loversign.core.view.drawguess.MessageHolder;

/**
 * Class: OnMessageReceiveListener <br>
 * Description: 消息接受接口
 */
public interface OnMessageReceiveListener {
    void onMessageReceiver(MessageHolder msg);
}
