package com.dorvevia.loversign.core.manager.websocket;

import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.manager.websocket.imcore.IMessageListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's one websocket to its server (ConfigConstant.getSocketUrl()). Open and message
 * callbacks go to the application (an IMessageListener); a lost or failed connection is opened
 * again after a pause.
 */
public final class WebSocketManager {
    private static final long RECONNECT_MILLIS = 5000;
    private static WebSocketManager sInstance;

    private final OkHttpClient mClient = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    private final IMessageListener mListener;
    private WebSocket mWebSocket;
    private boolean mOpen;

    private WebSocketManager(IMessageListener aListener) {
        mListener = aListener;
    }

    public static WebSocketManager getInstance() {
        return sInstance;
    }

    public boolean send(String aText) {
        return mOpen && mWebSocket != null && mWebSocket.send(aText);
    }

    private void connect() {
        Request request = new Request.Builder().url(ConfigConstant.getSocketUrl()).build();
        mWebSocket = mClient.newWebSocket(request, new WebSocketListener() {
            @Override public void onOpen(WebSocket webSocket, Response response) {
                mOpen = true;
                if (mListener != null) mListener.onOpen();
            }
            @Override public void onMessage(WebSocket webSocket, String text) {
                if (mListener != null) mListener.onMessage(text);
            }
            @Override public void onClosed(WebSocket webSocket, int code, String reason) {
                reconnect(webSocket);
            }
            @Override public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Logs.d("websocket断开：" + t);
                reconnect(webSocket);
            }
        });
    }

    private void reconnect(WebSocket aClosed) {
        if (aClosed != mWebSocket) return;
        mOpen = false;
        new Thread(() -> {
            try {
                Thread.sleep(RECONNECT_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            if (aClosed == mWebSocket) connect();
        }).start();
    }

    public static final class Build {
        public WebSocketManager create() {
            if (sInstance != null) {
                WebSocket old = sInstance.mWebSocket;
                sInstance.mWebSocket = null;
                old.cancel();
            }
            sInstance = new WebSocketManager(XApplication.getApplication());
            sInstance.connect();
            return sInstance;
        }
    }
}
