/*
 * Shows the user's notices from /posts/getNotifyMessage in a list that grows page by page. The
 * single PAGE counter is shared between the load-more listener, which raises it before asking for
 * the next page, and the reply handler, which reads it when the reply comes and lowers it again if
 * a later page failed. Page 0 replaces the list and shows the empty view when there is nothing;
 * later pages are appended, and an empty page ends load-more.
 */
package com.dorvevia.loversign.controller.message;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.MessageNotifyEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The message centre, opened from the profile page: the notices the server keeps for the user
 * (follows and the like), newest first, a page at a time; the server counts them read once shown.
 */
@LayoutMapping(mapping = R.layout.activity_message, statusBarColor = R.color.white, autoFullScreen = true)
public class MessageActivity extends BaseActivity {
    /**
     * Zero-based index of the latest requested page, sent as the PAGE parameter.
     */
    private int PAGE = 0;
    private final XSingleAdapter<MessageNotifyEntity.NotifyEntity> adapter = new XSingleAdapter<MessageNotifyEntity.NotifyEntity>(R.layout.cloud_chat_item_layout) {
        @Override
        protected void convert(BaseViewHolder helper, MessageNotifyEntity.NotifyEntity item) {
            // IS_READ "N" marks an unread notice as 新通知; every other value shows 通知.
            helper.setText(R.id.nicknameTextView, "N".equals(item.getIS_READ()) ? "新通知" : "通知");
            helper.setText(R.id.contentTextView, item.getCONTENT());
            helper.setText(R.id.timeTextView, Utils.formatTime(item.getCREATETIME()));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "消息");
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            PAGE++;
            load();
        }, list);
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(PAGE));
        new LoverLoad<MessageNotifyEntity>().setInterface("/posts/getNotifyMessage")
                .setListener(MessageNotifyEntity.class, aT -> {
                    if (!aT.isSuccess()) {
                        aT.showDesc();
                        // A failed first page has no load-more to undo, so only later pages roll
                        // PAGE back, letting the next scroll ask for the same page again, e.g.
                        // page 3 fails and PAGE returns to 2.
                        if (PAGE > 0) {
                            PAGE--;
                            adapter.loadMoreFail();
                        }
                        return;
                    }
                    if (PAGE == 0) {
                        adapter.setNewData(aT.getData().getDATAS(), findViewById(R.id.emptyTextView));
                    } else {
                        adapter.addData(aT.getData().getDATAS());
                    }
                    // Checked after binding, so an empty first page both shows the empty view and
                    // stops further loading.
                    if (aT.getData().getDATAS() == null || aT.getData().getDATAS().isEmpty()) adapter.loadMoreEnd();
                }).get(params, PAGE == 0);
    }
}
