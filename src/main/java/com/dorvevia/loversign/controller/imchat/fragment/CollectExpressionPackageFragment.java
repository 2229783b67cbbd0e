package com.dorvevia.loversign.controller.imchat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The user's collected stickers, the emoji panel's second page. Not yet complete: no sticker
 * service is here, so it holds none.
 */
public class CollectExpressionPackageFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(getContext());
        empty.setText("还没有收藏表情包");
        return empty;
    }
}
