/*
 * Gives every list or grid item the same inset on all four sides, converting a fixed dp gap to
 * pixels each time an offset is asked for.
 */
package com.dorvevia.loversign.core.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An even gap around each item of a list or grid.
 */
public class ItemDecorationPowerful extends RecyclerView.ItemDecoration {
    private static final float GAP_DP = 4;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast truncates: at density 2.75 the gap is 11 px. Neighbours each add their own gap,
        // so two items sit twice as far apart as an item and the edge.
        int gap = (int) (GAP_DP * view.getResources().getDisplayMetrics().density);
        outRect.set(gap, gap, gap, gap);
    }
}
