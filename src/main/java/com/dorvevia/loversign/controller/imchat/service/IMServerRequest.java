package com.dorvevia.loversign.controller.imchat.service;

import com.dorvevia.loversign.core.manager.websocket.MessageHandler;
import com.dorvevia.loversign.core.manager.websocket.WebSocketManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The chat's requests to the server over the socket: a received message's receipt, read
 * receipts, and asking which of the user's messages were read or taken by the server (answered by
 * frames 10012 and 10016). Nothing is sent while there is no socket.
 */
public final class IMServerRequest {
    public static final int SURE_RECEIVES = 10014;
    public static final int CHECK_READ_STATE = 10015;
    public static final int CHECK_SEND_STATE = 10016;
    private static final IMServerRequest sInstance = new IMServerRequest();

    public static IMServerRequest getInstance() {
        return sInstance;
    }

    /** The message aChatId from aSendUserId reached aReceiveUserId. */
    public void sureReceivesMessage(String aChatId, String aReceiveUserId, String aSendUserId) throws JSONException {
        send(SURE_RECEIVES, new JSONObject().put("CHAT_ID", aChatId).put("RECEIVE_USERID", aReceiveUserId).put("SEND_USERID", aSendUserId));
    }

    /** The user has read these messages from aSendUserId; aScene tells the screen that read them. */
    public void readMessage(String aSendUserId, List<String> aChatIds, int aScene) throws JSONException {
        send(MessageHandler.IM_TYPE_MESSAGE_READ_STATE, ids(aChatIds, aScene).put("to", aSendUserId));
    }

    /** Asks whether aTo has read these messages of aFrom. */
    public void checkMessageReadState(String aFrom, String aTo, List<String> aChatIds, int aScene) throws JSONException {
        send(CHECK_READ_STATE, ids(aChatIds, aScene).put("from", aFrom).put("to", aTo));
    }

    /** Asks which of these messages of aFrom the server holds. */
    public void checkMessageSendState(String aFrom, String aTo, List<String> aChatIds, int aScene) throws JSONException {
        send(CHECK_SEND_STATE, ids(aChatIds, aScene).put("from", aFrom).put("to", aTo));
    }

    private static JSONObject ids(List<String> aChatIds, int aScene) throws JSONException {
        return new JSONObject().put("CHAT_IDS", new JSONArray(aChatIds)).put("SCENE", aScene);
    }

    private static void send(int aType, JSONObject aMessage) throws JSONException {
        if (WebSocketManager.getInstance() == null) return;
        WebSocketManager.getInstance().send(new JSONObject().put("TYPE", aType).put("MESSAGE", aMessage).toString());
    }
}
