package com.dorvevia.loversign.controller.imchat;

import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.db.DBManager;
import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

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
     * The kiss animation over the chat, for a message that says 爱你.
     */
    public void addHeartAnimation(Activity aActivity) {
        LottieAnimationView view = aActivity.findViewById(R.id.kissAnimationView);
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        view.playAnimation();
    }
}
