/*
 * Composes a leave message, either a new one or an edit of an existing entity passed by launch as
 * the "KEY" extra. The text box drives a length counter out of 5200 and the look of the send and
 * save controls; both are recomputed after every text change and after each fill done in code.
 * Sending posts the text, plus the entity's ID in edit mode, to /mood/saveLeaveMessage, publishes
 * the returned entity through EventManager and closes the screen. Saving stores a timestamped
 * draft per user in AppSetting, and the drafts dialog can load one back. Outside edit mode, unsent
 * text is carried between visits in AppSetting under "LEAVE_MESSAGE".
 */
package com.dorvevia.loversign.controller.leavemessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.leavemessage.dialog.LeaveDraftsDialog;
import com.dorvevia.loversign.controller.main.dialog.SelectEmojiFragmentDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.LeaveDraftsEntity;
import com.dorvevia.loversign.service.entity.LeaveMessageData;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_write_leave_message, autoFullScreen = true, statusBarColor = R.color.white)
@FootprintMapping(mapping = R.string.write_leave_message_activity_string)
public class WriteLeaveMessageActivity extends BaseActivity {

    private TextView index_text;
    private TextView addLinearLayoUt;
    private EditText editText;
    private TextView supperTextView;
    private TextView saveLinearLayoUt;
    /**
     * Non-null only in edit mode, set from the "KEY" extra in onCreate. Sending uses it to add ID
     * to the request, and onDestroy uses it to skip storing unsent text.
     */
    private LeaveMessageData.LeaveMessageEntity entity;

    /**
     * The entity travels as a Serializable extra under "KEY", and onCreate treats the presence of
     * that extra as edit mode.
     */
    public static void launch(Context context,LeaveMessageData.LeaveMessageEntity entity){
        Intent intent = new Intent(context,WriteLeaveMessageActivity.class);
        intent.putExtra("KEY",entity);
        context.startActivity(intent);
    }

    private TextView draftsLinearLayoUt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar,"编写留言");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteLeaveMessageActivity.this.finish();
            }
        });
        supperTextView = findViewById(R.id.supperTextView);
        saveLinearLayoUt = findViewById(R.id.saveLinearLayoUt);
        draftsLinearLayoUt = findViewById(R.id.draftsLinearLayoUt);
        totalState();
        // Picking a draft fills an empty box directly. A non-empty box first asks for confirmation
        // to replace its content, and cancelling leaves it unchanged.
        draftsLinearLayoUt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaveDraftsDialog dialog = new LeaveDraftsDialog();
                dialog.setIClick(new LeaveDraftsDialog.IClick() {
                    @Override
                    public void onClick(LeaveDraftsEntity leaveDraftsEntity) {
                        if(TextUtils.isEmpty(editText.getText().toString())){
                            editText.setText(leaveDraftsEntity.getMessage());
                            // The counter is set here from the draft's raw length. The text
                            // watcher attached later in onCreate also fires on setText and updates
                            // the counter and button look from the box.
                            index_text.setText(leaveDraftsEntity.getMessage().length() + "/5200");
                            editText.setSelection(editText.getText().length());
                            if(TextUtils.isEmpty(editText.getText().toString())){
                                addLinearLayoUt.setBackgroundResource(R.drawable.button_bg2);
                                saveLinearLayoUt.setTextColor(Color.parseColor("#ABA9AE"));
                            }else{
                                addLinearLayoUt.setBackgroundResource(R.drawable.button_bg);
                                saveLinearLayoUt.setTextColor(Color.parseColor("#232331"));
                            }
                        }else{
                            SweetAlertDialog dialog = new SweetAlertDialog(WriteLeaveMessageActivity.this,SweetAlertDialog.WARNING_TYPE);
                            dialog.setCancelText("取消");
                            dialog.setCancelClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                            });
                            dialog.setConfirmText("替换");
                            dialog.setTitleText("温馨提示");
                            dialog.setContentText("输入框中的内容将被覆盖，确定要将当前的内容替换？");
                            dialog.setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                editText.setText(leaveDraftsEntity.getMessage());
                                index_text.setText(leaveDraftsEntity.getMessage().length() + "/5200");
                                editText.setSelection(editText.getText().length());
                                if(TextUtils.isEmpty(editText.getText().toString())){
                                    addLinearLayoUt.setBackgroundResource(R.drawable.button_bg2);
                                    saveLinearLayoUt.setTextColor(Color.parseColor("#ABA9AE"));
                                }else{
                                    addLinearLayoUt.setBackgroundResource(R.drawable.button_bg);
                                    saveLinearLayoUt.setTextColor(Color.parseColor("#232331"));
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                dialog.show(getXSupportFragmentManager(),"LeaveDraftsDialog");
            }
        });
        // Saving keeps the text in the box and leaves the screen open. Drafts are stored under the
        // current user's ID and stamped with Utils.date2Str().
        saveLinearLayoUt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(editText.getText().toString())){
                    XToast.show("内容不能为空哦");
                    return;
                }
                LeaveDraftsEntity leaveDraftsEntity = new LeaveDraftsEntity();
                leaveDraftsEntity.setMessage(editText.getText().toString());
                leaveDraftsEntity.setCreateTime(Utils.date2Str());
                AppSetting.addLeaveDrafts(UserManager.getManager().getUser().getUSERID(),leaveDraftsEntity);
                XToast.show("保存成功");
            }
        });

        index_text = findViewById(R.id.index_text);
        addLinearLayoUt = findViewById(R.id.addLinearLayoUt);
        // Empty text is refused with a toast before any request is built.
        addLinearLayoUt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(editText.getText().toString())){
                    XToast.show("内容不能为空哦");
                    return;
                }
                Map<String,String> map = new HashMap<>();
                map.put("MESSAGE",editText.getText().toString());
                // The ID field is the only difference between an edit request and a new-message
                // request.
                if(entity != null){
                    map.put("ID",entity.getID());
                }
                new LoverLoad<LeaveMessageData.LeaveMessageEntity>().setInterface("/mood/saveLeaveMessage")
                        .setListener(LeaveMessageData.LeaveMessageEntity.class, new LoverLoad.IListener<LeaveMessageData.LeaveMessageEntity>() {
                            @Override
                            public void onCallBack(XModel<LeaveMessageData.LeaveMessageEntity> response) {
                                if (response.isSuccess()) {
                                    // The returned entity is posted through EventManager under
                                    // event code 36. The box is cleared before finish so that
                                    // onDestroy finds it empty and stores no unsent text.
                                    EventManager.post(36,response.getData());
                                    editText.setText("");
                                    WriteLeaveMessageActivity.this.finish();
                                } else {
                                    // On failure the screen stays open with its text, and the
                                    // server's description is shown.
                                    XToast.confusing(response.getDesc());
                                }
                            }
                        }).post(map,true);
            }
        });
        editText = findViewById(R.id.editText);
        // Outside edit mode, unsent text from an earlier visit is restored once, then removed.
        // onDestroy stores it again if the box is still non-empty.
        String message = AppSetting.getMessage("LEAVE_MESSAGE");
        if(!TextUtils.isEmpty(message) && (getIntent() == null || !getIntent().hasExtra("KEY"))) {
            editText.setText(EmojiUtils.formatEmoji(editText, message));
            editText.setSelection(editText.getText().length());
            AppSetting.clearMessage("LEAVE_MESSAGE");
        }
        // The text watcher is not attached yet, so restored text did not pass through it and the
        // counter is set here by hand.
        index_text.setText(editText.getText().length()+ "/5200");
        ImageView select_emoji = findViewById(R.id.select_emoji);
        select_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectEmojiFragmentDialog selectEmojiFragmentDialog = new SelectEmojiFragmentDialog();
                // The emoji dialog gets the box itself, so picked emoji go straight into it.
                selectEmojiFragmentDialog.setEditText(editText);
                selectEmojiFragmentDialog.show(getSupportFragmentManager(),"SelectEmojiFragmentDialog");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts String length, that is UTF-16 units. For example, "a" followed by one
                // emoji outside the Basic Multilingual Plane shows "3/5200".
                index_text.setText(s.toString().length() + "/5200");
                if(TextUtils.isEmpty(editText.getText().toString())){
                    addLinearLayoUt.setBackgroundResource(R.drawable.button_bg2);
                    saveLinearLayoUt.setTextColor(Color.parseColor("#ABA9AE"));
                }else{
                    addLinearLayoUt.setBackgroundResource(R.drawable.button_bg);
                    saveLinearLayoUt.setTextColor(Color.parseColor("#232331"));
                }
            }
        });
        // Sets the initial look for text restored before the watcher existed, and also for an
        // empty box.
        if(TextUtils.isEmpty(editText.getText().toString())){
            addLinearLayoUt.setBackgroundResource(R.drawable.button_bg2);
            saveLinearLayoUt.setTextColor(Color.parseColor("#ABA9AE"));
        }else{
            addLinearLayoUt.setBackgroundResource(R.drawable.button_bg);
            saveLinearLayoUt.setTextColor(Color.parseColor("#232331"));
        }
        // In edit mode the entity's content fills the box; no unsent text is restored in this
        // mode. supperTextView is visible only in this mode.
        if (getIntent() != null && getIntent().hasExtra("KEY")) {
            // Read after the watcher is attached, so the setText below also runs the watcher.
            entity = (LeaveMessageData.LeaveMessageEntity) getIntent().getSerializableExtra("KEY");
            editText.setText(EmojiUtils.formatEmoji(editText, entity.getCONTENT()));
            // This overwrites the count the watcher set during setText, so the counter shows the
            // raw content's length until the next edit.
            index_text.setText(entity.getCONTENT().length() + "/5200");
            editText.setSelection(editText.getText().length());
            supperTextView.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(editText.getText().toString())){
                addLinearLayoUt.setBackgroundResource(R.drawable.button_bg2);
                saveLinearLayoUt.setTextColor(Color.parseColor("#ABA9AE"));
            }else{
                addLinearLayoUt.setBackgroundResource(R.drawable.button_bg);
                saveLinearLayoUt.setTextColor(Color.parseColor("#232331"));
            }
        } else {
            supperTextView.setVisibility(View.GONE);
        }
        // Focus is requested through Utils.idleHandlerEvent instead of directly at this point in
        // onCreate.
        Utils.idleHandlerEvent(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only non-empty text outside edit mode is stored. An empty box leaves nothing saved,
        // since the earlier value was removed on restore.
        if(entity == null && !TextUtils.isEmpty(editText.getText())){
            // Stored under the same key onCreate reads, so the next visit outside edit mode
            // restores this text.
            AppSetting.saveMessage("LEAVE_MESSAGE", editText.getText().toString());
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
