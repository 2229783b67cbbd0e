package com.dorvevia.loversign.core.utils.tool;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Lets a list's rows be dragged up and down into a new order, without the lift (scale) effect: a
 * row started with startDrag moves in aData (the adapter's own list) as it passes others, and
 * aOnMoved (may be null) runs after each move.
 */
public class RecyclerViewItemTouchNoScaleHelper extends ItemTouchHelper {

    public RecyclerViewItemTouchNoScaleHelper(RecyclerView aRecyclerView, RecyclerView.Adapter<?> aAdapter, List<?> aData, Runnable aOnMoved) {
        super(new Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(UP | DOWN, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                int a = from.getAdapterPosition();
                int b = to.getAdapterPosition();
                if (a < 0 || b < 0 || a >= aData.size() || b >= aData.size()) return false;
                Collections.swap(aData, a, b);
                aAdapter.notifyItemMoved(a, b);
                if (aOnMoved != null) aOnMoved.run();
                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        attachToRecyclerView(aRecyclerView);
    }
}
