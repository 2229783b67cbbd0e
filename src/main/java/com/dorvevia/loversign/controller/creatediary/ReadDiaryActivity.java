/*
 * load fetches the month's entries from /souvenir/gainDiaryList page by page into mPages. It keeps
 * going while a page holds 10 entries, then shows the entry whose ID matches the "ID" extra. show
 * sets mCurrent and fills title, content and mood; the title popup lists mPages and calls show on
 * a pick. Events are registered in onCreate and unregistered in onDestroy; updateDiary keeps
 * mPages and the view in step with edits. The edit and delete buttons act on mCurrent and do
 * nothing until an entry is shown.
 */
package com.dorvevia.loversign.controller.creatediary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.creatediary.dialog.DiaryPageSelectPopupView;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Reads a diary entry; the title opens the month's other pages to turn to. Its author edits the
 * entry (CreateDiaryDateActivity, whose saved entry, event 34, is shown here) or deletes it, after
 * a confirm (event 35 to the diary lists).
 */
@LayoutMapping(mapping = R.layout.activity_read_diary, statusBarColor = R.color.white, autoFullScreen = true)
public class ReadDiaryActivity extends BaseActivity {
    /**
     * Every entry loaded over all pages, in server order; the title popup reads this same list.
     */
    private final List<DiaryEntity> mPages = new ArrayList<>();
    /**
     * Null until load finds the requested entry, which is why edit and delete check it.
     */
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
        // The popup is built on each tap from the current mPages and mCurrent; a picked page goes
        // to show.
        findViewById(R.id.titleLinearLayout).setOnClickListener(v -> new XPopup.Builder(this).atView(v)
                .asCustom(new DiaryPageSelectPopupView(this, mPages, mCurrent, title, arrow).setiPartClickListener(this::show)).show());
        // Edit and delete are shown only when the signed-in user's ID equals the diary owner
        // passed as "USERID".
        findViewById(R.id.ownLinearLayout).setVisibility(UserManager.getManager().getUser().getUSERID().equals(getIntent().getStringExtra("USERID")) ? View.VISIBLE : View.GONE);
        findViewById(R.id.editTextView).setOnClickListener(v -> {
            if (mCurrent != null) CreateDiaryDateActivity.launch(this, mCurrent);
        });
        findViewById(R.id.deleteTextView).setOnClickListener(v -> {
            if (mCurrent != null) delete(mCurrent);
        });
        // Registration is what routes event 34 to updateDiary while this screen exists.
        EventManager.register(this);
        load(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.unRegister(this);
    }

    /** A changed entry takes its page's place, and shows if it is the one read. */
    @EventType(type = 34)
    public void updateDiary(DiaryEntity aEntry) {
        for (int i = 0; i < mPages.size(); i++) {
            // There is no break, so every page with that ID is replaced.
            if (mPages.get(i).getID().equals(aEntry.getID())) mPages.set(i, aEntry);
        }
        // Matched by ID, since the edited entry arrives as a different object.
        if (mCurrent != null && mCurrent.getID().equals(aEntry.getID())) show(aEntry);
    }

    private void delete(DiaryEntity aEntry) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("温馨提示");
        dialog.setContentText("确定删除这篇日记吗？");
        dialog.setCancelText("取消");
        dialog.setCancelClickListener(SweetAlertDialog::dismiss);
        dialog.setConfirmText("删除");
        dialog.setConfirmClickListener(aDialog -> {
            // The confirm dialog closes before the request. A failed delete shows the message and
            // keeps the screen open.
            aDialog.dismiss();
            Map<String, String> params = new HashMap<>();
            params.put("ID", aEntry.getID());
            new LoverLoad<Object>().setInterface("/souvenir/deleteDiary").setListener(model -> {
                model.showDesc();
                if (model.isSuccess()) {
                    // Event 35 carries the deleted ID to the diary lists; the screen finishes only
                    // after a successful delete.
                    EventManager.post(35, aEntry.getID());
                    finish();
                }
            }).post(params, true);
        });
        dialog.show();
    }

    /** Reads the month's pages from aPage on, then shows the one asked for. */
    private void load(int aPage) {
        // Only the first request, page 0, passes true to get.
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(aPage));
        // DATE is the year-month from launch, passed through Utils.encode.
        params.put("DATE", Utils.encode(getIntent().getStringExtra("DATE")));
        params.put("DIARYUSERID", getIntent().getStringExtra("USERID"));
        new LoverLoad<BookLetEntity>().setInterface("/souvenir/gainDiaryList").setListener(BookLetEntity.class, model -> {
            if (!model.isSuccess()) {
                // A failed page stops the chain: pages already read stay in mPages, but no entry
                // is shown.
                XToast.show(model.getDesc());
                return;
            }
            List<DiaryEntity> page = model.getData().getDATAS();
            mPages.addAll(page);
            // A full page of 10 means more may follow. Example: 23 entries take pages 0 (10), 1
            // (10) and 2 (3), so three requests. Exactly 20 take a third, empty request before
            // stopping.
            if (page.size() == 10) {
                load(aPage + 1);
                return;
            }
            // The search covers every loaded page without a break, so with duplicate IDs the last
            // match is shown; with no match mCurrent stays null.
            for (DiaryEntity entry : mPages) {
                if (entry.getID().equals(getIntent().getStringExtra("ID"))) show(entry);
            }
        }).get(params, aPage == 0);
    }

    private void show(DiaryEntity aEntry) {
        mCurrent = aEntry;
        ((TextView) findViewById(R.id.titleTextView)).setText(Utils.switchMonthAndDayByChinese(aEntry.getCREATETIME()));
        TextView content = findViewById(R.id.contentTextView);
        // The view itself is passed so the emoji formatter can size images for it.
        content.setText(EmojiUtils.formatEmoji(content, aEntry.getCONTENT()));
        ((TextView) findViewById(R.id.moodTextView)).setText(aEntry.getAUTITUDE() == null ? "" : aEntry.getAUTITUDE());
    }
}
