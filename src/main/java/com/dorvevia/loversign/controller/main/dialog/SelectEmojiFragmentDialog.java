/*
 * Adds a seven-column grid of every emoji from EmojiUtils to the shared layout's container. A tap
 * inserts the emoji's formatted key into the EditText set from outside. Nothing here closes the
 * sheet after a tap, so several emoji can be added one after another.
 */
package com.dorvevia.loversign.controller.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.view.emojiview.Emoji;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;

/**
 * The emoji panel of an editor: a tap puts the emoji (its key, shown as its picture) into the given
 * EditText at the cursor.
 */
public class SelectEmojiFragmentDialog extends BaseBottomSheetFragmentDialog {
    /**
     * The editor the emoji go into; while it is null, taps do nothing.
     */
    private EditText mEditText;

    public void setEditText(EditText aEditText) {
        mEditText = aEditText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_media_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        ((TextView) aView.findViewById(R.id.title)).setText("表情");
        // The grid is built in code because the shared layout only supplies an empty container.
        RecyclerView recyclerView = new RecyclerView(aView.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(aView.getContext(), 7));
        XSingleAdapter<Emoji> adapter = new XSingleAdapter<Emoji>(R.layout.emoji_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, Emoji item) {
                ((ImageView) helper.getView(R.id.imageView)).setImageResource(item.getRes());
                // Using the key as the content description gives each picture a label that
                // accessibility services can read.
                helper.itemView.setContentDescription(item.getKey());
                helper.itemView.setOnClickListener(v -> {
                    if (mEditText == null) return;
                    // getSelectionStart returns -1 when there is no cursor, so the value is
                    // clamped to 0 and the emoji goes at the start. With the cursor at 5 in "hello
                    // world", the emoji lands right after "hello".
                    int at = Math.max(mEditText.getSelectionStart(), 0);
                    // Inserting into the Editable keeps the rest of the text; the key goes in
                    // already formatted, so it shows as a picture at once.
                    mEditText.getText().insert(at, EmojiUtils.formatEmoji(mEditText, item.getKey()));
                });
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setNewData(EmojiUtils.provideEmojis());
        ((android.view.ViewGroup) aView.findViewById(R.id.container)).addView(recyclerView);
    }
}
