/*
 * Shows one love story, whose id comes from the intent, as a title, a subtitle and a list of
 * chapters, all from a single server fetch in load. load runs at start, again on event 209 after a
 * chapter is added, and after each like, so every change is shown by fetching the whole story
 * again. The same fetch decides which buttons appear: delete only for the owner, and continue for
 * the owner or for the owner's partner when the story allows it. Deleting asks first, then posts
 * event 116 with the story id and closes the screen.
 */
package com.dorvevia.loversign.controller.loverstory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.LoverStoryInfoEntity;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Reads a love story chapter by chapter: each chapter is liked here and its likers listed; the
 * owner, and the partner where the owner allows it, write on; the owner deletes the story to the
 * recycle bin (event 116).
 */
@LayoutMapping(mapping = R.layout.activity_read_love_story, statusBarColor = R.color.white, autoFullScreen = true)
public class ReadLoveStoryActivity extends BaseActivity {
    /**
     * Intent extra key for the story id set by launch.
     */
    private static final String KEY = "com.dorvevia.loversign.controller.loverstory.ReadLoveStoryActivity.KEY";
    private final ChapterAdapter mAdapter = new ChapterAdapter();
    /**
     * Story id used by every request on this screen: the fetch, the delete and, through the
     * continue button, the chapter editor.
     */
    private String mId;

    public static void launch(Context aContext, String aStoryId) {
        aContext.startActivity(new Intent(aContext, ReadLoveStoryActivity.class).putExtra(KEY, aStoryId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getStringExtra(KEY);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "爱情故事");
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // This button's visibility is set in load; until the first answer arrives, it keeps the
        // layout's default.
        findViewById(R.id.continueTextView).setOnClickListener(v -> EditLoveStoryActivity.launch(this, mId));
        findViewById(R.id.deleteTextView).setOnClickListener(v -> {
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("温馨提示");
            dialog.setContentText("确定删除这个爱情故事吗？删除后可在回收站恢复");
            dialog.setCancelText("取消");
            dialog.setCancelClickListener(SweetAlertDialog::dismiss);
            dialog.setConfirmText("删除");
            // The delete request runs only from the confirm button; cancel just closes the dialog.
            dialog.setConfirmClickListener(d -> {
                d.dismiss();
                Map<String, String> params = new HashMap<>();
                params.put("LOVER_STORY_ID", mId);
                new LoverLoad<Object>().setInterface("/lverstory/deleteLoveStory").setListener(model -> {
                    XToast.show(model.getDesc());
                    if (model.isSuccess()) {
                        // Listeners receive the deleted story's id with event 116 before this
                        // screen closes.
                        EventManager.post(116, mId);
                        finish();
                    }
                }).get(params, true);
            });
            dialog.show();
        });
        load();
    }

    /**
     * load is also the handler for event 209, so a chapter added in EditLoveStoryActivity appears
     * here without reopening the screen.
     */
    @EventType(type = 209)
    public void load() {
        Map<String, String> params = new HashMap<>();
        params.put("ID", mId);
        new LoverLoad<LoverStoryInfoEntity>().setInterface("/lverstory/getLoveStoryById").setListener(LoverStoryInfoEntity.class, model -> {
            if (!model.isSuccess()) {
                XToast.show(model.getDesc());
                return;
            }
            LoverStoryInfoEntity story = model.getData();
            ((TextView) findViewById(R.id.titleTextView)).setText(story.getTITLE());
            ((TextView) findViewById(R.id.subTitleTextView)).setText(story.getSUB_TITLE());
            String me = UserManager.getManager().getUser().getUSERID();
            // Ownership compares the current user's id with the story's user id; only an exact
            // match shows delete.
            boolean mine = me.equals(story.getUSERID());
            findViewById(R.id.deleteTextView).setVisibility(mine ? View.VISIBLE : View.GONE);
            boolean partners = story.getUSERID().equals(UserManager.getManager().getUser().getLOVERID());
            // && binds before ||, so continue shows for the owner, or for the partner only when
            // IS_ALLOW_LOVER_EDIT is "Y". A partner on a story with "N" sees no continue button.
            findViewById(R.id.continueTextView).setVisibility(mine || partners && "Y".equals(story.getIS_ALLOW_LOVER_EDIT()) ? View.VISIBLE : View.GONE);
            // The chapter list is replaced as a whole on each load.
            mAdapter.setNewData(story.getCONTENTS());
        }).get(params, true);
    }

    /** The story's chapters, each with its likes. */
    private class ChapterAdapter extends XSingleAdapter<LoverStoryInfoEntity.Content> {
        ChapterAdapter() {
            super(R.layout.love_story_content_item_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, LoverStoryInfoEntity.Content item) {
            helper.setText(R.id.contentTextView, item.getCONTENT());
            helper.setText(R.id.nicknameTextView, item.getNICKNAME() + " · " + item.getCREATETIME());
            // The label reads 已赞 when IS_PRAISE is "Y" and 赞 otherwise, followed by the count,
            // e.g. "已赞 3".
            helper.setText(R.id.praiseTextView, ("Y".equals(item.getIS_PRAISE()) ? "已赞 " : "赞 ") + item.getPRAISE_COUNT());
            helper.setText(R.id.praiseListTextView, item.getPRAISE_COUNT() + "人赞过");
            helper.getView(R.id.praiseTextView).setOnClickListener(v -> {
                Map<String, String> params = new HashMap<>();
                params.put("LOVER_STORY_CONTENT_ID", item.getID());
                // The label is not changed locally. On success, load fetches the story again and
                // rebinds every chapter with the server's like state and count.
                new LoverLoad<Object>().setInterface("/lverstory/praiseLoveStoryContent").setListener(model -> {
                    if (model.isSuccess()) load();
                    else XToast.show(model.getDesc());
                }).get(params, false);
            });
            // Opens the list of likers for this chapter, by chapter id.
            helper.getView(R.id.praiseListTextView).setOnClickListener(v -> LoverStoryPraiseListActivity.launch(v.getContext(), item.getID()));
        }
    }
}
