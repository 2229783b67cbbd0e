package com.dorvevia.loversign.controller.creatediary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.creatediary.dialog.DiaryPageSelectPopupView;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.BookLetEntity;
import com.dorvevia.loversign.service.entity.DiaryEntity;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a diary entry; the title opens the month's other pages to turn to.
 */
@LayoutMapping(mapping = R.layout.activity_read_diary, statusBarColor = R.color.white, autoFullScreen = true)
public class ReadDiaryActivity extends BaseActivity {
    private final List<DiaryEntity> mPages = new ArrayList<>();
    private DiaryEntity mCurrent;

    public static void launch(Context aContext, String aUserId, String aYearMonth, String aId) {
        aContext.startActivity(new Intent(aContext, ReadDiaryActivity.class).putExtra("USERID", aUserId).putExtra("DATE", aYearMonth).putExtra("ID", aId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "");
        TextView title = findViewById(R.id.titleTextView);
        ImageView arrow = findViewById(R.id.titleTagImageView);
        findViewById(R.id.titleLinearLayout).setOnClickListener(v -> new XPopup.Builder(this).atView(v)
                .asCustom(new DiaryPageSelectPopupView(this, mPages, mCurrent, title, arrow).setiPartClickListener(this::show)).show());
        load(0);
    }

    /** Reads the month's pages from aPage on, then shows the one asked for. */
    private void load(int aPage) {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(aPage));
        params.put("DATE", Utils.encode(getIntent().getStringExtra("DATE")));
        params.put("DIARYUSERID", getIntent().getStringExtra("USERID"));
        new LoverLoad<BookLetEntity>().setInterface("/souvenir/gainDiaryList").setListener(BookLetEntity.class, model -> {
            if (!model.isSuccess()) {
                XToast.show(model.getDesc());
                return;
            }
            List<DiaryEntity> page = model.getData().getDATAS();
            mPages.addAll(page);
            if (page.size() == 10) {
                load(aPage + 1);
                return;
            }
            for (DiaryEntity entry : mPages) {
                if (entry.getID().equals(getIntent().getStringExtra("ID"))) show(entry);
            }
        }).get(params, aPage == 0);
    }

    private void show(DiaryEntity aEntry) {
        mCurrent = aEntry;
        ((TextView) findViewById(R.id.titleTextView)).setText(Utils.switchMonthAndDayByChinese(aEntry.getCREATETIME()));
        TextView content = findViewById(R.id.contentTextView);
        content.setText(EmojiUtils.formatEmoji(content, aEntry.getCONTENT()));
        ((TextView) findViewById(R.id.moodTextView)).setText(aEntry.getAUTITUDE() == null ? "" : aEntry.getAUTITUDE());
    }
}
