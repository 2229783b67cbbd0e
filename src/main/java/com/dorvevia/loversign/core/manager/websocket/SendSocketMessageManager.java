package com.dorvevia.loversign.core.manager.websocket;

import com.google.gson.Gson;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.manager.websocket.imcore.model.IMAckModel;

import org.json.JSONObject;

/**
 * Every send is skipped silently when there is no socket instance or no logged-in user.
 */
public class SendSocketMessageManager {

    /**
     * Binds the logged-in user to the socket.
     *
     */
    public static void bindType() {
        if (WebSocketManager.getInstance() == null) {
            return;
        }
        // The frame carries the user's USERID and TOKEN, so login must store the user before
        // calling this.
        if (!UserManager.getManager().isLogin()) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // Sends a frame like {"TYPE":66,"MESSAGE":{"USERID":...,"TOKEN":...}}.
            object.put("TYPE", MessageHandler.BIND_TYPE);

            JSONObject userEntity = new JSONObject();
            userEntity.put("USERID", UserManager.getManager().getUser().getUSERID());
            userEntity.put("TOKEN", UserManager.getManager().getUser().getTOKEN());
            object.put("MESSAGE", userEntity);
            String clientStr = object.toString();
            WebSocketManager.getInstance().send(clientStr);
        } catch (Exception e) {
            XLog.e(e);
        }
    }

    public static void unBindType() {
        if (WebSocketManager.getInstance() == null) {
            return;
        }
        // logout calls this before clearing the user; after clearing, this check would skip the
        // unbind.
        if (!UserManager.getManager().isLogin()) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("TYPE", MessageHandler.UNBIND_TYPE);

            JSONObject userEntity = new JSONObject();
            userEntity.put("USERID", UserManager.getManager().getUser().getUSERID());
            userEntity.put("TOKEN", UserManager.getManager().getUser().getTOKEN());
            object.put("MESSAGE", userEntity);
            String clientStr = object.toString();
            WebSocketManager.getInstance().send(clientStr);
        } catch (Exception e) {
            XLog.e(e);
        }
    }

    public static void ackSure(IMAckModel imAckModel){
        if (WebSocketManager.getInstance() == null) {
            return;
        }
        if (!UserManager.getManager().isLogin()) {
            return;
        }
        try{
            Gson gson = new Gson();
            // The ack frame is IMAckModel serialized by its field names, with no wrapper object.
            String str = gson.toJson(imAckModel);
            WebSocketManager.getInstance().send(str);
        }catch (Exception e){
            XLog.e(e);
        }
    }
}
