/*
 * A bottom-sheet dialog that creates a whisper channel from a name and an open checkbox, and posts
 * the new channel as event 62 on success. The dialog adds nothing to any list itself; whoever
 * listens for event 62 receives the entity from the reply.
 */
package com.dorvevia.loversign.controller.whisper.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.WhisperEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a whisper channel: its name, and whether the partner may open it (IS_OPEN); the new
 * channel goes to the channel list (event 62).
 */
public class CreateWhisperDialog extends BaseBottomSheetFragmentDialog {

    @Override
    public int getLayoutId() {
        return R.layout.create_whisper_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        EditText channel = aView.findViewById(R.id.editText);
        CheckBox open = aView.findViewById(R.id.openCheckBox);
        aView.findViewById(R.id.sureTextView).setOnClickListener(v -> {
            // A name made only of spaces is refused with a warning and no request is sent; the
            // name that is sent is the same trimmed text.
            if (TextUtils.isEmpty(channel.getText().toString().trim())) {
                XToast.warning("请输入频道名称");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("CHANNEL", channel.getText().toString().trim());
            // The checkbox maps to Y or N for IS_OPEN.
            map.put("IS_OPEN", open.isChecked() ? "Y" : "N");
            new LoverLoad<WhisperEntity>().setInterface("/location/createWhisperChannel").setListener(WhisperEntity.class, aT -> {
                // Success posts the created channel and closes the sheet. Failure shows the
                // server's message and keeps the sheet open with its inputs, so the user can
                // change them and try again.
                if (aT.isSuccess()) {
                    EventManager.post(62, aT.getData());
                    dismiss();
                } else {
                    XToast.confusing(aT.getDesc());
                }
            }).post(map, true);
        });
    }
}
