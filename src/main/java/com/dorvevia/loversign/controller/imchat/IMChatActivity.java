package com.dorvevia.loversign.controller.imchat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.base.IMBaseChatActivity;
import com.dorvevia.loversign.controller.imchat.panel.IMProgressManager;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.db.DBManager;
import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.notification.MessageManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.manager.websocket.imcore.model.TypeInputingModel;

import java.util.Collections;

/**
 * The couple's chat, opened from the profile page and the "us" tab: the messages kept on the
 * phone, new ones as they come (event 165, reported read while the chat is in front), their read
 * and sent states (event 167), recalls (170), and what the partner is typing (166, 232).
 */
@LayoutMapping(mapping = R.layout.activity_im_chat, statusBarColor = R.color.white, autoFullScreen = false)
public class IMChatActivity extends IMBaseChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        initView();
        progressManager = new IMProgressManager(this);
        setDefaultWallpaper();
        reload();
        locationNotify(AppSetting.extractAppInfo().getTALOCATION());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIMChatAdapter == null) return;
        mActivityState = ActivityState.SHOW;
        handleLoadChatList(mIMChatAdapter.getData(), mActivityState);
        markRead();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityState = ActivityState.HIDE;
    }

    private static String me() {
        return UserManager.getManager().getUser().getUSERID();
    }

    private static String ta() {
        return AppSetting.extractAppInfo().getTAINFO().getUSERID();
    }

    /**
     * What the partner sent is read; the 我的 tab's badge (event 173) clears.
     */
    private static void markRead() {
        DBManager.updateChatMessageReadState(me(), ta());
        MessageManager.unReadChatCount = 0;
        EventManager.post(173);
    }

    private void reload() {
        mIMChatAdapter.setNewData(DBManager.findChatMessages(me(), ta()));
        mRecyclerView.scrollToPosition(mIMChatAdapter.getItemCount() - 1);
    }

    @EventType(type = 165)
    public void onMessage(TbChatMessage aMessage) {
        if (mIMChatAdapter == null || aMessage == null) return;
        boolean fromTa = ta().equals(aMessage.getSEND_USERID());
        if (!fromTa && !me().equals(aMessage.getSEND_USERID())) return;
        for (TbChatMessage shown : mIMChatAdapter.getData()) {
            if (shown.getCHAT_ID().equals(aMessage.getCHAT_ID())) return;
        }
        mIMChatAdapter.addData(aMessage);
        mRecyclerView.scrollToPosition(mIMChatAdapter.getItemCount() - 1);
        if (fromTa) {
            textChangeNoticeBgLinearLayout.setVisibility(View.GONE);
            handleLoadChatList(Collections.singletonList(aMessage), mActivityState);
            if (mActivityState == ActivityState.SHOW) markRead();
        } else {
            progressManager.dismiss();
        }
    }

    @EventType(type = 167)
    public void onStatesChanged() {
        if (mIMChatAdapter != null) reload();
    }

    @EventType(type = 170)
    public void onRecalled(String aChatId) {
        if (mIMChatAdapter != null) reload();
    }

    @EventType(type = 166)
    public void onTyping(String aFrom) {
        if (mIMChatAdapter == null || !ta().equals(aFrom)) return;
        textChangeNoticeTextView.setText("对方正在输入...");
        textChangeNoticeBgLinearLayout.setVisibility(View.VISIBLE);
    }

    @EventType(type = 232)
    public void onTypingText(TypeInputingModel aModel) {
        if (mIMChatAdapter == null || !ta().equals(aModel.getFrom())) return;
        if (TextUtils.isEmpty(aModel.getIm_text())) {
            textChangeNoticeBgLinearLayout.setVisibility(View.GONE);
        } else {
            textChangeNoticeTextView.setText(aModel.getIm_text());
            textChangeNoticeBgLinearLayout.setVisibility(View.VISIBLE);
        }
    }
}
