package com.dorvevia.loversign.controller.imchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.adapter.IMChatAdapter;
import com.dorvevia.loversign.controller.imchat.base.IMBaseChatActivity;
import com.dorvevia.loversign.controller.imchat.panel.IMProgressManager;
import com.dorvevia.loversign.controller.imchat.service.IMUploadPhotoByLocalPathService;
import com.dorvevia.loversign.controller.imchat.service.IMUploadVoiceService;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.db.DBManager;
import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.notification.MessageManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.manager.websocket.imcore.model.TypeInputingModel;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The couple's chat, opened from the profile page and the "us" tab: the messages kept on the
 * phone, new ones as they come (event 165, reported read while the chat is in front), their read
 * and sent states (event 167), recalls (170), and what the partner is typing (166, 232); photos
 * and videos picked to send, and a message's long-press menu (quote, collect a picture).
 */
@LayoutMapping(mapping = R.layout.activity_im_chat, statusBarColor = R.color.white, autoFullScreen = false)
public class IMChatActivity extends IMBaseChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        initView();
        mIMChatAdapter.setLongClick(this::showMessageMenu);
        quoteDeleteImageView.setOnClickListener(v -> cancelQuoteView());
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

    /** Photos (up to 9) and a video from the picker: each is uploaded and sent by its service. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || (requestCode != RESULT_SELECT_PICTURE_CODE && requestCode != RESULT_SELECT_VIDEO_CODE)) return;
        boolean video = requestCode == RESULT_SELECT_VIDEO_CODE;
        List<LocalMedia> picked = PictureSelector.obtainSelectorList(data);
        if (picked.isEmpty()) return;
        progressManager.present(video ? "视频上传中.." : "图片上传中..", () -> progressManager.setProgress(5));
        for (LocalMedia media : picked.subList(0, Math.min(picked.size(), video ? 1 : 9))) {
            Class<?> service = video ? IMUploadVoiceService.class : IMUploadPhotoByLocalPathService.class;
            Intent upload = new Intent(this, service);
            upload.putExtra(service.getName(), media.getRealPath());
            if (video) upload.putExtra("CONTENT_TYPE", 4);
            startService(upload);
        }
    }

    /** A long press on a message: 引用 quotes it in the next message; a picture can be collected. */
    private void showMessageMenu(TbChatMessage aMessage) {
        if ("Y".equals(aMessage.getIS_RECALL())) return;
        boolean picture = aMessage.getCONTENT_TYPE() == 2;
        String[] items = picture ? new String[]{"引用", "收藏"} : new String[]{"引用"};
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
            if (which == 0) {
                quoteTbChatMessage = aMessage;
                quoteTextView.setText(IMChatAdapter.summary(aMessage));
                quoteBgLinearLayout.setVisibility(View.VISIBLE);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("IMAGEURL", aMessage.getCHARACTERS());
                new LoverLoad<>().setInterface("/imchat/collectExpression").setListener(aT -> aT.showDesc()).post(params, true);
            }
        }).show();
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
