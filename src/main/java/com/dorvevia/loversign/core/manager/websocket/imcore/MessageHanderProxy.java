package com.dorvevia.loversign.core.manager.websocket.imcore;

import com.dorvevia.loversign.controller.imchat.IMChatActivity;
import com.dorvevia.loversign.controller.imchat.service.IMServerRequest;
import com.dorvevia.loversign.core.base.controller.activity.XBaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.activity.listener.ActivityListener;
import com.dorvevia.loversign.core.manager.db.DBManager;
import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.notification.MessageManager;
import com.dorvevia.loversign.core.manager.notification.NoticeManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.manager.websocket.imcore.model.IMSendMessageModel;
import com.dorvevia.loversign.core.manager.websocket.imcore.model.SendReadStateModel;
import com.dorvevia.loversign.core.manager.websocket.imcore.model.TypeInputingModel;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;

import org.json.JSONException;

/**
 * The synchronized handlers share the class monitor. A CHAT_ID lookup and the insert that follows
 * it cannot interleave between the online and offline paths.
 */
public class MessageHanderProxy {

    /**
     * 收到对方发送的消息
     * @param proxyMessage
     * @throws JSONException
     */
    public synchronized static void proxyTypeSendMessage(String proxyMessage) throws JSONException {
        IMSendMessageModel imSendMessageModel = ConfigConstant.buildGson().fromJson(proxyMessage,IMSendMessageModel.class);
        TbChatMessage tbChatMessage = Utils.switchModel(imSendMessageModel);
        // Parsing runs before this check. Messages arriving while logged out are dropped without
        // confirming receipt.
        if(!UserManager.getManager().isLogin()){
            return;
        }
        // Messages for a different receiver are dropped unconfirmed. The current user's USERID
        // must be non-null, or this throws.
        if(!UserManager.getManager().getUser().getUSERID().equals(tbChatMessage.getRECEIVE_USERID())) {
            return;
        }
        // For an already stored CHAT_ID only the recall flag is applied and receipt is confirmed
        // again. It is not inserted twice, and events 165 and 171 are not posted.
        final TbChatMessage currentTbChatMessage = DBManager.findByChatId(tbChatMessage.getCHAT_ID());
        if (currentTbChatMessage != null) {
            if("Y".equals(imSendMessageModel.getIS_RECALL())){//本地好友已经撤回
                DBManager.updateChatMessageRecallState(tbChatMessage.getCHAT_ID(),"Y");
                EventManager.post(170,tbChatMessage.getCHAT_ID());
            }
            IMServerRequest.getInstance().sureReceivesMessage(imSendMessageModel.getCHAT_ID(),imSendMessageModel.getRECEIVE_USERID(),imSendMessageModel.getSEND_USERID());
            return;
        }
        // The insert comes before the confirmation, so a failed insert sends no receipt.
        DBManager.insertChatMessage(tbChatMessage);
        // counted before 165 reaches the chat, which clears it when it shows the message read
        MessageManager.unReadChatCount = DBManager.findAllUnReadMessageByCount(tbChatMessage.getSEND_USERID(),tbChatMessage.getRECEIVE_USERID());
        IMServerRequest.getInstance().sureReceivesMessage(imSendMessageModel.getCHAT_ID(),imSendMessageModel.getRECEIVE_USERID(),imSendMessageModel.getSEND_USERID());
        EventManager.post(165,tbChatMessage);
        EventManager.post(171);
        EventManager.post(173);

        XBaseActivity currentActivity = ActivityManager.getInstance().currentActivity();
        // Alerts only when no activity is current, the chat screen is not in front, or the app is
        // hidden.
        if(currentActivity == null || !(currentActivity instanceof IMChatActivity) || !ActivityListener.isAppShow()){
            Utils.vibrator(ActivityManager.getInstance().currentActivity(),3);
            try{
                String noticeMessage = null;
                // Text previews replace each emoji key with a marker. For example, "hi" followed
                // by an emoji key becomes "hi[表情]".
                if(imSendMessageModel.getCONTENT_TYPE() == 1){
                    noticeMessage = imSendMessageModel.getCHARACTERS();
                    //发送表情需要处理
                    for(int i = 0;i < EmojiUtils.emojiKeys.length;i ++) {
                        // CHARACTERS may be null; the preview then stays null.
                        if(noticeMessage != null){
                            noticeMessage = noticeMessage.replace(EmojiUtils.emojiKeys[i].getKey(), "[表情]");
                        }
                    }
                    for(int i = 0;i < EmojiUtils.abandonEmojiKeys.length;i ++) {
                        if(noticeMessage != null){
                            noticeMessage = noticeMessage.replace(EmojiUtils.abandonEmojiKeys[i], "[表情]");
                        }
                    }
                }else if(imSendMessageModel.getCONTENT_TYPE() == 2){
                    noticeMessage = "[图片]";
                }else if(imSendMessageModel.getCONTENT_TYPE() == 3){
                    noticeMessage = "[语音]";
                }else if(imSendMessageModel.getCONTENT_TYPE() == 4){
                    noticeMessage = "[视频]";
                }else if(imSendMessageModel.getCONTENT_TYPE() == 5){
                    noticeMessage = "[位置]";
                }else if(imSendMessageModel.getCONTENT_TYPE() == 6){
                    noticeMessage = "[一起看剧]";
                }else if(imSendMessageModel.getCONTENT_TYPE() == 7){
                    noticeMessage = "[默契问答]";
                }else if(imSendMessageModel.getCONTENT_TYPE() == 8){
                    noticeMessage = "[猜拳]";
                }else if(imSendMessageModel.getCONTENT_TYPE() == 10){
                    noticeMessage = "[动画表情]";
                }else{
                    return;
                }
                final String previewMessage = noticeMessage;
                // A notification is shown only when the partner's info is available; its title is
                // the partner's nickname.
                if(AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null){
                    NoticeManager.showChatNotification(ActivityManager.getInstance().currentActivity(),AppSetting.extractAppInfo().getTAINFO().getNICKNAME(),previewMessage);
                }
            }catch (Exception e){
                // A failing preview is only printed, because the message is already stored and
                // confirmed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 收到对方发送的离线消息
     * @param proxyMessage
     * @throws JSONException
     */
    public synchronized static void proxyTypeSofflineendMessage(String proxyMessage) throws JSONException {
        // Same dedupe, store and confirm steps as the online path, but it never vibrates or
        // notifies.
        IMSendMessageModel imSendMessageModel = ConfigConstant.buildGson().fromJson(proxyMessage,IMSendMessageModel.class);
        TbChatMessage tbChatMessage = Utils.switchModel(imSendMessageModel);
        if(!UserManager.getManager().isLogin()){
            return;
        }
        if(!UserManager.getManager().getUser().getUSERID().equals(tbChatMessage.getRECEIVE_USERID())) {
            return;
        }

        final TbChatMessage currentTbChatMessage = DBManager.findByChatId(tbChatMessage.getCHAT_ID());
        if (currentTbChatMessage != null) {
            if("Y".equals(imSendMessageModel.getIS_RECALL())){//本地好友已经撤回
                DBManager.updateChatMessageRecallState(tbChatMessage.getCHAT_ID(),"Y");
                EventManager.post(170,tbChatMessage.getCHAT_ID());
            }
            IMServerRequest.getInstance().sureReceivesMessage(imSendMessageModel.getCHAT_ID(),imSendMessageModel.getRECEIVE_USERID(),imSendMessageModel.getSEND_USERID());
            return;
        }
        DBManager.insertChatMessage(tbChatMessage);
        // counted before 165 reaches the chat, which clears it when it shows the message read
        MessageManager.unReadChatCount = DBManager.findAllUnReadMessageByCount(tbChatMessage.getSEND_USERID(),tbChatMessage.getRECEIVE_USERID());
        IMServerRequest.getInstance().sureReceivesMessage(imSendMessageModel.getCHAT_ID(),imSendMessageModel.getRECEIVE_USERID(),imSendMessageModel.getSEND_USERID());
        EventManager.post(165,tbChatMessage);
        EventManager.post(171);
        EventManager.post(173);
    }


    /**
     * 提示自己的消息已经被读取
     */
    public synchronized static void proxyMessageReadState(String messageReadStateStr) throws JSONException {
        SendReadStateModel sendReadStateModel = ConfigConstant.buildGson().fromJson(messageReadStateStr,SendReadStateModel.class);
        if(sendReadStateModel == null){
            return;
        }
        // A logged-in user is required here, or this throws. It marks messages from getFrom() to
        // the current user as read.
        DBManager.updateChatMessageReadState(sendReadStateModel.getFrom(),UserManager.getManager().getUser().getUSERID());
        EventManager.post(167);
    }

    /**
     * 正在输入
     * @param str
     * @throws JSONException
     */
    public static void proxyTypeInputing(String str) throws JSONException {
        // Not synchronized, since it only posts an event and touches no stored data.
        TypeInputingModel chatInputingModel = ConfigConstant.buildGson().fromJson(str,TypeInputingModel.class);
        if(chatInputingModel == null){
            return;
        }
        EventManager.post(166,chatInputingModel.getFrom());
    }

    /**
     * 输入内容变化
     * @param str
     * @throws JSONException
     */
    public static void proxyTypeInputingTextChange(String str) throws JSONException {
        TypeInputingModel typeInputingModel = ConfigConstant.buildGson().fromJson(str,TypeInputingModel.class);
        if(typeInputingModel == null){
            return;
        }
        EventManager.post(232,typeInputingModel);
    }
}
