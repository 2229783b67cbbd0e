package com.dorvevia.loversign.core.utils.tool;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Lets a list's rows be dragged (startDrag from a row's long press), as its callback orders them.
 */
public class RecyclerViewItemTouchHelper extends ItemTouchHelper {

    public RecyclerViewItemTouchHelper(Callback aCallback) {
        super(aCallback);
    }
}
