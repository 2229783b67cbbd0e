/*
 * Builds a four-column sticker grid in code and fetches the collection from the server again on
 * every onResume, so stickers collected elsewhere show when the page returns.
 */
package com.dorvevia.loversign.controller.imchat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.controller.imchat.adapter.ExpressionAdapter;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.ExpressionData;

/**
 * The user's collected stickers, the emoji panel's second page, loaded each time the page comes to
 * the front; a tap sends one.
 */
public class CollectExpressionPackageFragment extends Fragment {
    private ExpressionAdapter mAdapter;
    private TextView mEmptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // A null after-send step means sending a sticker leaves the panel open, unlike the search
        // and pack dialogs.
        list.setAdapter(mAdapter = new ExpressionAdapter(null));
        // Never added to a layout here; it is only handed to setNewData as the view to show when
        // the collection is empty.
        mEmptyView = new TextView(getContext());
        mEmptyView.setText("还没有收藏表情包");
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        new LoverLoad<ExpressionData>().setInterface("/imchat/getCollectExpression")
                .setListener(ExpressionData.class, aT -> {
                    // A failed request leaves the previous grid as it was and shows no message.
                    if (aT.isSuccess()) mAdapter.setNewData(aT.getData().getDATAS(), mEmptyView);
                }).get(false);
    }
}
