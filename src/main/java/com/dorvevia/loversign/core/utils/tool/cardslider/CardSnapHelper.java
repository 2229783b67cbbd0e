package com.dorvevia.loversign.core.utils.tool.cardslider;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays a list's cards out in a row and lets a flung row settle with one card in the middle.
 */
public class CardSnapHelper extends LinearSnapHelper {

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView aRecyclerView) {
        if (aRecyclerView != null && aRecyclerView.getLayoutManager() == null) {
            aRecyclerView.setLayoutManager(new LinearLayoutManager(aRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        super.attachToRecyclerView(aRecyclerView);
    }
}
