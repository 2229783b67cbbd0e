/*
 * Shows EmojiUtils.provideEmojis in a seven-column grid and forwards taps to an IListener. A tap
 * on an emoji passes that Emoji, and the delete key asks for one deletion. Inserting into or
 * deleting from the input field is the listener's job.
 */
package com.dorvevia.loversign.controller.imchat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.view.emojiview.Emoji;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;

/**
 * The emoji panel's first page: the app's emoji, seven a row, and a delete key.
 */
public class IMEmojiChatFragment extends Fragment {

    public interface IListener {
        void onItemClick(Emoji emoji);

        void onDelete();
    }

    /**
     * Read at tap time, so setListener may be called before or after the view is created; with no
     * listener set, taps do nothing.
     */
    private IListener mListener;

    public void setListener(IListener aListener) {
        mListener = aListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_emoji_fragment_layout, container, false);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new GridLayoutManager(getContext(), 7));
        XSingleAdapter<Emoji> adapter = new XSingleAdapter<Emoji>(R.layout.im_emoji_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, Emoji item) {
                helper.<android.widget.ImageView>getView(R.id.emojiImageView).setImageResource(item.getRes());
                // Set on each bind, so a recycled cell's listener is replaced by one for the emoji
                // it now shows.
                helper.itemView.setOnClickListener(v -> {
                    if (mListener != null) mListener.onItemClick(item);
                });
            }
        };
        adapter.setNewData(EmojiUtils.provideEmojis());
        list.setAdapter(adapter);
        view.findViewById(R.id.deleteImageView).setOnClickListener(v -> {
            if (mListener != null) mListener.onDelete();
        });
        return view;
    }
}
