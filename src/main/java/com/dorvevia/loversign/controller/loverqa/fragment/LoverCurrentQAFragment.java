/*
 * Loads one daily-question record and shows it as typed rows that are rebuilt on each load. load
 * fetches the record, by mId when set, keeps it in mModel, gives it to the adapter and replaces
 * the rows. It runs from init, from pull-to-refresh, on event 210, and after a comment is posted.
 * The comment button opens a QACommentDialog whose send listener posts the comment for the loaded
 * record and reloads on success.
 */
package com.dorvevia.loversign.controller.loverqa.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.loverqa.adapter.LoverCurrentQAAdapter;
import com.dorvevia.loversign.controller.loverqa.dialog.QACommentDialog;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.LoverQAModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A daily question as rows: the question, 回答 with both answers, 评论 with the comments; the
 * day's question unless an ID is set. Reloads on event 210.
 */
public class LoverCurrentQAFragment extends BaseFragment {
    private final LoverCurrentQAAdapter mAdapter = new LoverCurrentQAAdapter();
    private XNewRefreshLayout mRefreshLayout;
    /**
     * Null means the day's question: no ID parameter is sent.
     */
    private String mId;
    /**
     * Data of the latest successful load; until one succeeds, and while its QA_INFO is null, the
     * comment button does nothing.
     */
    private LoverQAModel mModel;

    /** A row of the question screen: its type (1..6) and, for a comment row, the comment. */
    public static class LoverQATypeModel implements MultiItemEntity {
        /**
         * Types 1 to 5 are the fixed rows and carry no comment; each type 6 row carries one
         * comment.
         */
        private final int itemType;
        private final LoverQAModel.CommentEntity commentEntity;

        public LoverQATypeModel(int aItemType, LoverQAModel.CommentEntity aComment) {
            itemType = aItemType;
            commentEntity = aComment;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public LoverQAModel.CommentEntity getCommentEntity() {
            return commentEntity;
        }
    }

    /** Shows that past question instead of the day's. */
    public void setID(String aId) {
        mId = aId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lover_current_qa_fragment_layout;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this::load);
        view.findViewById(R.id.commentTextView).setOnClickListener(v -> {
            if (mModel == null || mModel.getQA_INFO() == null) return;
            QACommentDialog dialog = new QACommentDialog();
            dialog.setSendListener(text -> {
                Map<String, String> params = new HashMap<>();
                // The question id is read from mModel when the text is sent, not when the sheet
                // opens, so a reload in between sends the comment to the reloaded record.
                params.put("LOVER_DAY_QA_ID", mModel.getQA_INFO().getID());
                params.put("CONTENT", text);
                new LoverLoad<Object>().setInterface("/souvenir/addLoverDayQAComment").setListener(model -> {
                    model.showDesc();
                    if (model.isSuccess()) {
                        // Only a successful post closes the sheet and reloads; on failure the
                        // sheet stays open with the typed text.
                        dialog.dismiss();
                        load();
                    }
                }).post(params, true);
            });
            dialog.show(getChildFragmentManager(), "CommentXDialog");
        });
        load();
    }

    @EventType(type = 210)
    public void load() {
        Map<String, String> params = new HashMap<>();
        if (mId != null) params.put("ID", mId);
        new LoverLoad<LoverQAModel>().setInterface("/souvenir/gainLoverDayQAInfo").setListener(LoverQAModel.class, model -> {
            // The refresh indicator stops on success and on failure; a failure keeps the old rows
            // and mModel.
            mRefreshLayout.setRefreshing(false);
            if (!model.isSuccess()) {
                XToast.show(model.getDesc());
                return;
            }
            mModel = model.getData();
            List<LoverQATypeModel> rows = new ArrayList<>();
            // The loop maps positions 1 to 5 to types 1, 4, 2, 3, 5; for example, position 2
            // becomes type 4, so that row comes second in the list.
            for (int type = 1; type <= 5; type++) rows.add(new LoverQATypeModel(type == 2 ? 4 : type == 3 ? 2 : type == 4 ? 3 : type, null));
            if (mModel.getCOMMENTS() != null) {
                // One type 6 row per comment follows the five fixed rows; a null comment list
                // leaves just the five.
                for (LoverQAModel.CommentEntity comment : mModel.getCOMMENTS()) rows.add(new LoverQATypeModel(6, comment));
            }
            // The model is handed over before the new rows, so rows bound by setNewData already
            // see the new data.
            mAdapter.setModel(mModel);
            mAdapter.setNewData(rows);
        }).get(params, false);
    }
}
