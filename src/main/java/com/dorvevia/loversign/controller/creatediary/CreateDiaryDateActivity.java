/*
 * The "ID" extra decides the mode. Without it the screen writes a new entry dated today; with it
 * the screen pre-fills date, mood and content from the extras. The date picker and the mood dialog
 * write mDate and mAutitude. The save button reads those fields when it posts the trimmed content
 * to /souvenir/saveDiary. On success it posts events and finishes; on failure the message shows
 * and the form stays.
 */
package com.dorvevia.loversign.controller.creatediary;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.creatediary.dialog.DiaryMoodSelectDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.DiaryEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Writes a diary entry for a day (today unless another is picked), with a mood, or changes one
 * (launch with the entry). The saved entry goes out as event 34, which the diary lists take in; a
 * changed one's ID then as event 54, which redraws its row; event 121 counts a new one in the "me" tab's tasks.
 */
@LayoutMapping(mapping = R.layout.activity_create_diary_date, statusBarColor = R.color.white, autoFullScreen = true)
public class CreateDiaryDateActivity extends BaseActivity {
    /**
     * Sent as DATE. It starts as today's date from Utils and is replaced by the extra or the
     * picker. The picker zero-pads year, month and day, so month index 0 and day 5 become 01 and
     * 05.
     */
    private String mDate = Utils.currentDate(new Date());
    /**
     * Title of the chosen mood. It stays null until chosen or passed in, and a null mood is left
     * out of the request.
     */
    private String mAutitude;

    public static void launch(Context aContext) {
        aContext.startActivity(new Intent(aContext, CreateDiaryDateActivity.class));
    }

    public static void launch(Context aContext, DiaryEntity aEntry) {
        // The date extra is the first 10 characters of CREATETIME, so CREATETIME must have at
        // least 10, or substring throws.
        aContext.startActivity(new Intent(aContext, CreateDiaryDateActivity.class).putExtra("ID", aEntry.getID())
                .putExtra("DATE", aEntry.getCREATETIME().substring(0, 10)).putExtra("CONTENT", aEntry.getCONTENT()).putExtra("AUTITUDE", aEntry.getAUTITUDE()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("ID");
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), id == null ? "写日记" : "编辑日记");
        if (id != null) {
            mDate = getIntent().getStringExtra("DATE");
            mAutitude = getIntent().getStringExtra("AUTITUDE");
            ((TextView) findViewById(R.id.moodTextView)).setText(mAutitude);
            ((EditText) findViewById(R.id.contentEditText)).setText(getIntent().getStringExtra("CONTENT"));
        }
        TextView date = findViewById(R.id.dateTextView);
        date.setText(mDate);
        date.setOnClickListener(v -> {
            Calendar today = Calendar.getInstance();
            // The picker always opens on today, whatever mDate holds.
            new DatePickerDialog(this, (picker, year, month, day) -> {
                // DatePickerDialog months start at 0, hence month + 1.
                mDate = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
                date.setText(mDate);
            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
        });
        TextView mood = findViewById(R.id.moodTextView);
        mood.setOnClickListener(v -> {
            DiaryMoodSelectDialog dialog = new DiaryMoodSelectDialog();
            // The current mood is passed in so the dialog can mark it as selected.
            dialog.setSelect(mAutitude);
            dialog.setIClick(entity -> {
                mAutitude = entity.getTitle();
                mood.setText(mAutitude);
                dialog.dismiss();
            });
            dialog.show(getSupportFragmentManager(), "DiaryMoodSelectDialog");
        });
        EditText content = findViewById(R.id.contentEditText);
        findViewById(R.id.saveTextView).setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            // Empty or blank-only content stops here, before any request.
            if (TextUtils.isEmpty(text)) {
                XToast.show("请输入日记内容");
                return;
            }
            Map<String, String> params = new HashMap<>();
            // Only an edit sends ID; a new entry's request goes without one.
            if (id != null) params.put("ID", id);
            params.put("DATE", mDate);
            params.put("CONTENT", text);
            if (mAutitude != null) params.put("AUTITUDE", mAutitude);
            new LoverLoad<DiaryEntity>().setInterface("/souvenir/saveDiary").setListener(DiaryEntity.class, model -> {
                // The server message shows whether or not the save succeeded.
                XToast.show(model.getDesc());
                if (model.isSuccess()) {
                    // Event 34 carries the saved entity; ReadDiaryActivity.updateDiary replaces
                    // its matching page with it.
                    EventManager.post(34, model.getData());
                    // An edit posts 54 with the entry's ID, and a new entry posts 121 with no
                    // payload; never both.
                    if (id != null) EventManager.post(54, id);
                    else EventManager.post(121);
                    finish();
                }
            }).post(params, true);
        });
    }
}
