/*
 * Lets the user write a new entry for one whisper channel and keeps unsent text as a draft. launch
 * passes the channel id as the CHANNEL_ID extra. The toolbar's confirm item posts the text and
 * channel id. On success it clears the box, posts event 63 with the saved entity and closes. Any
 * text left when the activity is destroyed is saved as a draft under a fixed key, and onCreate
 * restores and then clears it. That key is the same for every channel.
 */
package com.dorvevia.loversign.controller.whisper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.SelectEmojiFragmentDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.WhisperContentEntity;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(autoFullScreen = true,mapping = R.layout.activity_write_whisper_content_layout,statusBarColor = R.color.white)
public class WriteWhisperContentActivity extends BaseActivity {
    private EditText editText;

    public static void launch(Context context, String channelId) {
        Intent intent = new Intent(context,WriteWhisperContentActivity.class);
        intent.putExtra("CHANNEL_ID",channelId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("创建耳语内容");
        totalState();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem aMenuItem) {
                // Only the confirm item sends anything. TextUtils.isEmpty rejects only zero-length
                // text, so whitespace-only input is still sent.
                if(aMenuItem.getItemId() == R.id.sure) {
                    if(TextUtils.isEmpty(editText.getText().toString())){
                        XToast.warning("请输入你的耳语");
                        return false;
                    }
                    Map<String,String> map = new HashMap<>();
                    map.put("CONTENT",editText.getText().toString());
                    // The channel id is re-read from the launch intent on each confirm. It is null
                    // if the extra was never set.
                    map.put("CHANNEL_ID",getIntent().getStringExtra("CHANNEL_ID"));
                    new LoverLoad<WhisperContentEntity>()
                            .setInterface("/location/saveWhisperContent")
                            .setListener(WhisperContentEntity.class, new LoverLoad.IListener<WhisperContentEntity>() {
                                @Override
                                public void onCallBack(XModel<WhisperContentEntity> aT) {
                                    if(aT.isSuccess()){
                                        // The box is cleared before finishing so onDestroy finds
                                        // no text and stores no draft of an entry that was already
                                        // saved.
                                        editText.setText("");
                                        // Event 63 is the type WhisperContentActivity's handler
                                        // listens for, which makes that list reload from page 0.
                                        EventManager.post(63,aT.getData());
                                        WriteWhisperContentActivity.this.finish();
                                    }else{
                                        XToast.confusing(aT.getDesc());
                                    }
                                }
                            }).post(map,true);
                }
                // Returns false for every item, including after a send.
                return false;
            }
        });

        this.editText = this.findViewById(R.id.editText);
        // Restores a draft left by an earlier onDestroy. formatEmoji renders it into the box, and
        // the cursor is moved to the end. The stored draft is then cleared, but whatever text
        // remains is saved again on the next destroy.
        String message = AppSetting.getMessage("WriteWhisperContentActivity");
        if(!TextUtils.isEmpty(message)){
            this.editText.setText(EmojiUtils.formatEmoji(this.editText,message));
            this.editText.setSelection(this.editText.getText().length());
            AppSetting.clearMessage("WriteWhisperContentActivity");
        }
        this.findViewById(R.id.select_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emoji dialog receives this EditText so picked emoji can be written into it.
                SelectEmojiFragmentDialog mEmojiFragmentDialog=new SelectEmojiFragmentDialog();
                mEmojiFragmentDialog.setEditText(editText);
                mEmojiFragmentDialog.show(getSupportFragmentManager(),"SelectEmojiFragmentDialog");
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.write_whisper_content_menu,menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // editText is set in onCreate, which runs before this. Empty text leaves any stored draft
        // untouched rather than overwriting it.
        if(!TextUtils.isEmpty(editText.getText().toString())){
            AppSetting.saveMessage("WriteWhisperContentActivity",editText.getText().toString());
        }
        super.onDestroy();
    }
}
