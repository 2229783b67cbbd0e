/*
 * Opens a comment box for one whisper; when a comment is sent, it is saved and the saved comment
 * is added under that whisper. The draft lives in the adapter's inputMessageCache, which all its
 * rows share. The box starts with that draft, each change is written back to it, and only a saved
 * comment clears it, so text typed but not sent comes back the next time a box is opened from that
 * adapter.
 */
package com.dorvevia.loversign.controller.whisper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.controller.main.dialog.CommentXDialog;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.WhisperContentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A whisper's comment button: a comment box (with the adapter's unsent text) whose comment is
 * saved and added under the whisper.
 */
class MoreClickListener implements View.OnClickListener {
    final WhisperContentAdapter adapter;
    final ImageView moreImageView;
    final WhisperContentEntity item;
    final BaseViewHolder helper;
    final WhisperContentCommentAdapter commentAdapter;
    final RecyclerView recyclerView;
    final TextView commentCountTextView;

    MoreClickListener(WhisperContentAdapter adapter, ImageView moreImageView, WhisperContentEntity item, BaseViewHolder helper,
                      WhisperContentCommentAdapter commentAdapter, RecyclerView recyclerView, TextView commentCountTextView) {
        this.adapter = adapter;
        this.moreImageView = moreImageView;
        this.item = item;
        this.helper = helper;
        this.commentAdapter = commentAdapter;
        this.recyclerView = recyclerView;
        this.commentCountTextView = commentCountTextView;
    }

    @Override
    public void onClick(View v) {
        // The box is built on ActivityManager's current activity and later shown with that
        // activity's fragment manager.
        CommentXDialog dialog = new CommentXDialog(ActivityManager.getInstance().currentActivity());
        dialog.setSelectAtIsShow(false);
        dialog.setInputMessage(adapter.inputMessageCache);
        dialog.setChangeListener(message -> adapter.inputMessageCache = message);
        dialog.setHint("评论耳语");
        dialog.setListener((content, list) -> {
            Map<String, String> map = new HashMap<>();
            map.put("WHISPER_CONTENT_ID", item.getID());
            // IS_REPLY is N, so this is a comment on the whisper itself and not a reply to another
            // comment.
            map.put("IS_REPLY", "N");
            map.put("MESSAGE", content);
            new LoverLoad<WhisperContentEntity.WhisperCommentsEntity>().setInterface("/location/saveWhisperContentComment")
                    .setListener(WhisperContentEntity.WhisperCommentsEntity.class, aT -> {
                        if (aT.isSuccess()) {
                            adapter.inputMessageCache = "";
                            dialog.dismiss();
                            // The saved comment from the reply is added to the whisper's list, or
                            // to a new list if it had none, and stored back on the item so a later
                            // bind of this row shows it too. The nested list and the count are
                            // then made visible, which covers a whisper that showed no comments
                            // before.
                            List<WhisperContentEntity.WhisperCommentsEntity> comments = item.getCOMMENTS();
                            if (comments == null) comments = new ArrayList<>();
                            comments.add(aT.getData());
                            item.setCOMMENTS(comments);
                            commentAdapter.setNewData(comments);
                            recyclerView.setVisibility(View.VISIBLE);
                            commentCountTextView.setVisibility(View.VISIBLE);
                        }
                        // The server's message shows on success and on failure; on failure the box
                        // stays open with its text.
                        aT.showDesc();
                    }).post(map, true);
        });
        dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "CommentXDialog");
    }
}
