/*
 * Shows and changes the chat cloud-backup settings: one switch turns backup on or off, and a
 * second sets or clears a password lock. loadData reads the current state from
 * /imchat/chatCloudInfo and sets both switches, the record count and whether the backup entry row
 * is shown. Each switch listener sends its change to the server. The lock listeners and the lock
 * dialog's cancel button call loadData(false) afterwards, so the switches follow the server's
 * state rather than the local tap. The shared alertDialog field links the lock switch listener to
 * the dialog's button callbacks.
 */
package com.dorvevia.loversign.controller.imchat.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.base.dialog.DialogManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.switchbutton.SwitchButton;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.CosImInfoEntity;
import com.dorvevia.loversign.service.entity.InventoryData;

import java.util.HashMap;
import java.util.Map;

/**
 * The annotation supplies the content layout and status-bar colour, so onCreate calls findViewById
 * without calling setContentView itself.
 */
@LayoutMapping(mapping = R.layout.activity_cos_im_info,statusBarColor = R.color.black_background3,autoFullScreen = true)
public class CosImInfoActivity extends BaseActivity {

    /**
     * Row that opens the backup search choices; visible only while backup is on (OPEN_STATE == 1).
     */
    private LinearLayout cloudLinearLayout;
    /**
     * Shows the backed-up record count taken from CHAT_COUNT.
     */
    private TextView chatCountTextView;
    /**
     * mSwitchButton turns backup on or off, and lockSwitch sets or clears the password lock;
     * loadData sets both from the server response.
     */
    private SwitchButton mSwitchButton, lockSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入云端备份页面");
        totalState();
        chatCountTextView = findViewById(R.id.chatCountTextView);
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        cloudLinearLayout = findViewById(R.id.cloudLinearLayout);
        // The empty string leaves the toolbar without a title.
        initToolbar(toolbar, "");
        mSwitchButton = findViewById(R.id.modeSwitch);
        lockSwitch = findViewById(R.id.lockSwitch);
        Utils.typefaceStroke((TextView) findViewById(R.id.title2), .8f);
        Utils.typefaceStroke((TextView) findViewById(R.id.title3), .8f);
        Utils.typefaceStroke((TextView) findViewById(R.id.noticeTextView), .8f);
        TextView infoTextView = findViewById(R.id.infoTextView);
        Utils.typefaceStroke(infoTextView, .8f);
        infoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.launch(CosImInfoActivity.this, "https://storage.example/html/privacy_security_info.html");
            }
        });
        lockSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
                // Turning the switch on does not lock anything yet; the lock is only set once the
                // dialog's password is confirmed and accepted by the server.
                if (isChecked) {
                    //开启
                    View view_confirm = LayoutInflater.from(CosImInfoActivity.this).inflate(R.layout.set_cloud_lock_layout, new RelativeLayout(CosImInfoActivity.this));
                    // The throwaway RelativeLayout passed to inflate is the parent, so
                    // view_confirm is that wrapper and the findViewById calls below search inside
                    // it. The dialog is kept in the field so the nested callbacks can dismiss it.
                    alertDialog = DialogManager.build(CosImInfoActivity.this, view_confirm);
                    final EditText editText = view_confirm.findViewById(R.id.editText);
                    final EditText edit2Text = view_confirm.findViewById(R.id.edit2Text);
                    TextView cancelTextView = view_confirm.findViewById(R.id.cancel_title);
                    LinearLayout emptyLinearlayout = view_confirm.findViewById(R.id.empty_linearlayout);
                    // This row acts as the confirm button: it checks the password and, if the
                    // check passes, submits it.
                    emptyLinearlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The password must not be empty, and the second check requires both
                            // entries to match exactly, so "1234" and "1234 " are rejected.
                            if (TextUtils.isEmpty(editText.getText().toString())) {
                                XToast.warning("请输入密码");
                                return;
                            }
                            if (!editText.getText().toString().equals(edit2Text.getText().toString())) {
                                XToast.warning("两次输入的密码不一致");
                                return;
                            }
                            // Only the first field's text is sent; the second one is used only for
                            // the match check.
                            Map<String, String> map = new HashMap<>();
                            map.put("PASSWORD",editText.getText().toString());
                            new LoverLoad<InventoryData.InventoryEntity>()
                                    .setInterface("/config/setImCloudLock")
                                    .setListener(InventoryData.InventoryEntity.class, new LoverLoad.IListener<InventoryData.InventoryEntity>() {
                                        @Override
                                        public void onCallBack(XModel<InventoryData.InventoryEntity> xModel) {
                                            // On success the dialog closes, the state is reloaded
                                            // and event 220 is broadcast; on failure the dialog
                                            // stays open so the user can try again, and only the
                                            // server message is shown.
                                            if (xModel.isSuccess()) {
                                                alertDialog.dismiss();
                                                loadData(false);
                                                EventManager.post(220);
                                                xModel.showDesc();
                                            }else {
                                                xModel.showDesc();
                                            }
                                        }
                                    }).post(map, true);
                        }
                    });
                    // Cancelling reloads the state, so lockSwitch is set back to what the server
                    // reports, which is normally off because no lock was set.
                    cancelTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                            loadData(false);
                        }
                    });
                    //设置EditText可获得焦点
                    editText.setFocusable(true);
                    // Focus is requested and the soft keyboard is asked for so the user can type
                    // into the first password field right away.
                    editText.setFocusableInTouchMode(true);
                    //请求获得焦点
                    editText.requestFocus();
                    //调用系统输入法
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, 0);
                    alertDialog.show();
                } else {
                    //关闭
                    new LoverLoad<>().setInterface("/config/closeImCloudLock")
                            .setListener(new LoverLoad.IListener<Object>() {
                                @Override
                                public void onCallBack(XModel<Object> objectXModel) {
                                    // The server message is shown in both cases, and event 220 is
                                    // only posted on success.
                                    if (objectXModel.isSuccess()){
                                        objectXModel.showDesc();
                                        EventManager.post(220);
                                    }else {
                                        objectXModel.showDesc();
                                    }
                                    // The reload runs whether or not the call succeeded, so a
                                    // failed unlock sets lockSwitch back to the server's value.
                                    loadData(false);
                                }
                            }).post(new HashMap<>(),true);
                }
            }
        });
        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The new switch position is sent as OPEN_STATE "1" or "0" in a GET request.
                Map<String, String> map = new HashMap<>();
                if (isChecked) {
                    map.put("OPEN_STATE", "1");
                } else {
                    map.put("OPEN_STATE", "0");
                }
                new LoverLoad<CosImInfoEntity>().setInterface("/imchat/alertChatCloudInfo")
                        .setListener(CosImInfoEntity.class, new LoverLoad.IListener<CosImInfoEntity>() {
                            @Override
                            public void onCallBack(XModel<CosImInfoEntity> xModel) {
                                // The response carries the state after the change, and the row and
                                // count are updated from it. A failure only shows the message and
                                // leaves the switch where the user put it.
                                if (xModel.isSuccess()) {
                                    if (xModel.getData().getOPEN_STATE() == 1) {
                                        cloudLinearLayout.setVisibility(View.VISIBLE);
                                        chatCountTextView.setText("已备份 " + xModel.getData().getCHAT_COUNT() + " 条记录");
                                    } else {
                                        cloudLinearLayout.setVisibility(View.GONE);
                                    }
                                }else {
                                    xModel.showDesc();
                                }
                            }
                        }).get(map, true);
            }
        });
        // Offers two ways to browse backed-up chats through a choice dialog.
        cloudLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChooseDialog(new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String msg) {
                        // The choice is matched on the exact label text passed to ChooseDialog
                        // below, so the labels here and there must stay identical.
                        if ("搜索".equals(msg)) {
                            startActivity(new Intent(CosImInfoActivity.this,SearchCloudChatActivity.class));
                        }else if ("根据日期查询".equals(msg)) {
                            startActivity(new Intent(CosImInfoActivity.this,CouldChatRecordActivity.class));
                        }
                    }
                },"搜索","根据日期查询").show(getXSupportFragmentManager(),"ChooseDialog");
            }
        });
        TextView descTextView = findViewById(R.id.descTextView);
        // LinkMovementMethod is needed for the ClickableSpan below to get taps.
        descTextView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder descSpannableStringBuilder = new SpannableStringBuilder();
        descSpannableStringBuilder.append("基于隐私安全策略，关闭服务云端聊天数据不会被清空，甜蜜聊天记录加密处理后将永久储存在COS云端，情侣任意一方注销账号则视为删除云端聊天数据。");
        // Characters 2 to 7 (end index 8 is exclusive) are the six characters of the privacy
        // security policy phrase; they open the policy page.
        descSpannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.launch(CosImInfoActivity.this, "https://storage.example/html/privacy_security_policy_info.html");
            }
        }, 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same range is coloured blue so the clickable part can be seen; changing the text
        // means changing both ranges.
        descSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0B5EFE")), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descTextView.setText(descSpannableStringBuilder);
        // Only this first load passes true; reloads after a change pass false.
        loadData(true);
    }

    /**
     * Fetches the backup and lock state and applies it to the UI. isShowDialog is passed straight
     * to the request.
     */
    private void loadData(boolean isShowDialog) {
        new LoverLoad<CosImInfoEntity>().setInterface("/imchat/chatCloudInfo")
                .setListener(CosImInfoEntity.class, new LoverLoad.IListener<CosImInfoEntity>() {
                    @Override
                    public void onCallBack(XModel<CosImInfoEntity> xModel) {
                        if (xModel.isSuccess()) {
                            // OPEN_STATE 1 means backup is on; any other value hides the row and
                            // unchecks the switch.
                            if (xModel.getData().getOPEN_STATE() == 1) {
                                mSwitchButton.setChecked(true);
                                cloudLinearLayout.setVisibility(View.VISIBLE);
                                chatCountTextView.setText("已备份 " + xModel.getData().getCHAT_COUNT() + " 条记录");
                            } else {
                                mSwitchButton.setChecked(false);
                                cloudLinearLayout.setVisibility(View.GONE);
                            }

                            // The lock is on only for IS_LOCK exactly "Y"; null, "N" or any other
                            // value unchecks lockSwitch.
                            if ("Y".equals(xModel.getData().getIS_LOCK())) {
                                lockSwitch.setChecked(true);
                            } else {
                                lockSwitch.setChecked(false);
                            }
                        }else {
                            xModel.showDesc();
                        }
                    }
                }).get(isShowDialog);
    }

    /**
     * Set each time the lock switch is turned on, so it always refers to the most recent lock
     * dialog; null until then.
     */
    AlertDialog alertDialog = null;

}
