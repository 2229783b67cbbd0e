package com.dorvevia.loversign.controller.imchat;

import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.db.DBManager;
import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The chat's sending: a message stored on the phone goes to the server, which hands it to the
 * partner; once the server has it, it is marked sent (SEND_STATE "Y") and event 167 refreshes the
 * chat. A message the server did not take stays "G" and is asked about when the chat opens again.
 */
public class IMChatProxy {

    public static void commitServer(TbChatMessage aMessage) {
        Map<String, String> params = new HashMap<>();
        params.put("MESSAGE", ConfigConstant.buildGson().toJson(aMessage, TbChatMessage.class));
        new LoverLoad<>().setInterface("/imchat/sendMessage").setListener(aT -> {
            if (aT.isSuccess()) {
                DBManager.updateChatMessageSendState(aMessage.getCHAT_ID());
                aMessage.setSEND_STATE("Y");
                EventManager.post(167);
            } else {
                aT.showDesc();
            }
        }).post(params, false);
    }

    /**
     * Sends aContent (an uploaded file's or a sticker's address, an animation's path) to the
     * partner as a message of that kind; the chat hears event 165.
     */
    public static void send(String aContent, int aType) {
        TbChatMessage message = Utils.switchModelByCharacters(UUID.randomUUID().toString() + System.currentTimeMillis(),
                AppSetting.extractAppInfo().getTAINFO().getUSERID(), aContent, null);
        message.setCONTENT_TYPE(aType);
        DBManager.insertChatMessage(message);
        commitServer(message);
        EventManager.post(165, message);
    }

    /**
     * The kiss animation over the chat, for a message that says 爱你.
     */
    public void addHeartAnimation(Activity aActivity) {
        LottieAnimationView view = aActivity.findViewById(R.id.kissAnimationView);
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        view.playAnimation();
    }
}
