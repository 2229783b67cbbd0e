package com.dorvevia.loversign.core.manager.websocket;

import android.text.TextUtils;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.controller.imchat.service.IMServerRequest;
import com.dorvevia.loversign.core.manager.db.DBManager;
import com.dorvevia.loversign.core.manager.websocket.imcore.MessageHanderProxy;
import com.dorvevia.loversign.core.manager.websocket.imcore.model.IMAckModel;
import com.dorvevia.loversign.core.manager.workmanager.LocationUploadManager;
import com.dorvevia.loversign.service.entity.LocationNotifyEntity;
import com.dorvevia.loversign.service.entity.LoverOnLineEntity;
import com.dorvevia.loversign.service.entity.SureRequestLocationEntity;
import com.dorvevia.loversign.service.entity.MatchMsgNotifyMessageEntity;
import com.dorvevia.loversign.service.entity.NotifyMessageEntity;

import org.json.JSONObject;

/**
 * Handles one socket text frame; each call to proxyMessage builds a new instance for it.
 */
public class MessageHandler {

    public static final int BIND_TYPE = 66;//绑定用户
    public static final int UNBIND_TYPE = 88;//解绑用户

    public static final int IM_TYPE_SEND_MESSAGE = 10010;//发送信息
    public static final int IM_TYPE_OFFLINE_SEND_MESSAGE = 10011;//离线发送信息
    public static final int IM_TYPE_MESSAGE_READ_STATE = 10012;//信息是否已读
    public static final int WEBSOCKET_TYPE_ACK = 10013;//信息是否已经发送回去

    public static final int IM_TYPE_INPUTING = 10099;//是否正在输入
    public static final int IM_TYPE_INPUTING_CONTENT_CHANGE = 10100;//更新输入框内容

    public static final int LOCATION_NOTIFY_CODE = 1003;//位置通知
    public static final int DRAW_GUESSING_CODE = 1001;//你画我猜
    public static final int CLEAR_DRAW_GUESSING_CODE = 1002;//取消
    public static final int START_PLAY_VIDEO_CODE = 1004;//开始视频
    public static final int STOP_PLAY_VIDEO_CODE = 1005;//关闭视频
    public static final int WALKIE_TALKIE_CODE = 1006;//对讲机
    public static final int REQUEST_UPDATE_LOCATION = 15;//设置地图定位
    public static final int SURE_REQUEST_UPDATE_LOCATION = 16;//设置地图定位
    public static final int FINGERTIP_KISS_CODE = 1010;//指尖飞吻

    private static final int NOTIFICATION = 4;
    private static final int DETECTIVE = 2;//侦探
    private static final int BROADCAST = 1;
    private static final int POKEPOKE = 3;
    private static final int ONLINE_NUMBER = 7;
    public static final int WAKE_UP = 8;
    public static final int UPDATE_WE_INFO = 9;//更新我们相爱界面
    public static final int NOTIFY_LOVER_ON_LINE = 10;//提示用户对方在线
    public static final int NOTIFY_SEARCH_COPY = 11;
    public static final int MATCH_MSG_NOTIFY = 12;//匹配通知
    public static final int UPDATE_CAT_INFO = 13;//更新宠物
    public static final int UPDATE_TREE_INFO = 14;//更新恋爱树


    private static SweetAlertDialog drawGuessDialog;
    private String mString;

    private MessageHandler(String aString){
        this.mString = aString;
    }

    public static void proxyMessage(String aString){
        MessageHandler messageHandler = new MessageHandler(aString);
        messageHandler.handler();
    }

    private void handler() {
        // Null or empty frames are ignored and get no ack.
        if(TextUtils.isEmpty(mString)) return;
        try{
            Log.d("socket",mString);
            JSONObject jsonObject = new JSONObject(mString);
            // A missing or non-integer TYPE throws. The catch below only logs it, so no ack is
            // sent.
            int type = jsonObject.getInt("TYPE");

            //公共参数
            String content = jsonObject.optString("MESSAGE",null);
            //是否需要sure消息
            String ackID = jsonObject.optString("ACK",null);
            // The ack goes out before dispatch and even when MESSAGE is absent. It sends TYPE
            // 10013 and puts the incoming type into ACK_TYPE.
            if(!TextUtils.isEmpty(ackID)){
                IMAckModel reqModel = new IMAckModel();
                reqModel.setACK(ackID);
                reqModel.setACK_TYPE(type);
                reqModel.setTYPE(WEBSOCKET_TYPE_ACK);
                SendSocketMessageManager.ackSure(reqModel);
            }

            // Without a MESSAGE payload only the ack above happens.
            if(!TextUtils.isEmpty(content)){
                switch (type){
                    case BROADCAST:
                        break;
                    case NOTIFICATION:
                        // Malformed JSON makes Gson throw here, so event 164 is not posted.
                        NotifyMessageEntity messageEntity = ConfigConstant.buildGson().fromJson(content,NotifyMessageEntity.class);
                        EventManager.post(164);
                        break;
                    case DETECTIVE:
                        //侦探
                        break;
                    case POKEPOKE:
                        break;
                    case UPDATE_WE_INFO:
                        //通知更新界面
                        EventManager.post(31);
                        break;
                    case UPDATE_CAT_INFO:
                        EventManager.post(183);
                        break;
                    case UPDATE_TREE_INFO:
                        EventManager.post(194);
                        break;
                    case NOTIFY_LOVER_ON_LINE:
                        EventManager.post(101, ConfigConstant.buildGson().fromJson(content, LoverOnLineEntity.class));
                        break;
                    case MATCH_MSG_NOTIFY:
                        EventManager.post(157, ConfigConstant.buildGson().fromJson(content, MatchMsgNotifyMessageEntity.class));
                        break;
                    case IM_TYPE_SEND_MESSAGE:
                        MessageHanderProxy.proxyTypeSendMessage(content);
                        break;
                    case IM_TYPE_OFFLINE_SEND_MESSAGE:
                        MessageHanderProxy.proxyTypeSofflineendMessage(content);
                        break;
                    case IM_TYPE_MESSAGE_READ_STATE:
                        MessageHanderProxy.proxyMessageReadState(content);
                        break;
                    case IM_TYPE_INPUTING:
                        MessageHanderProxy.proxyTypeInputing(content);
                        break;
                    case IM_TYPE_INPUTING_CONTENT_CHANGE:
                        MessageHanderProxy.proxyTypeInputingTextChange(content);
                        break;
                    case IMServerRequest.CHECK_SEND_STATE:
                        // the server holds these messages: they are sent
                        org.json.JSONArray taken = new JSONObject(content).optJSONArray("CHAT_IDS");
                        for (int i = 0; taken != null && i < taken.length(); i++) {
                            DBManager.updateChatMessageSendState(taken.getString(i));
                        }
                        EventManager.post(167);
                        break;
                    case REQUEST_UPDATE_LOCATION:
                        // the partner asks for a fresh position: locate and upload it
                        LocationUploadManager.locateAndUpload();
                        break;
                    case SURE_REQUEST_UPDATE_LOCATION:
                        EventManager.post(202, ConfigConstant.buildGson().fromJson(content, SureRequestLocationEntity.class));
                        break;
                    case LOCATION_NOTIFY_CODE:
                        EventManager.post(103, ConfigConstant.buildGson().fromJson(content, LocationNotifyEntity.class));
                        break;
                    // Any type not listed above does nothing here.
                    default:
                        break;
                }
            }
        }catch (Exception e){
            XLog.e(e);
        }
    }
}
