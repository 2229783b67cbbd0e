/*
 * Sizes each picture cell as a square from the screen width, loads the picture into it, and shows
 * it large on a tap. The owner sets minusDp and lineCount before the list binds, since every bind
 * reads both of them.
 */
package com.dorvevia.loversign.controller.main.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.showimage.ShowImageView;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;

/**
 * The pictures of a post or record as a grid of squares: the screen's width less minusDp, shared
 * by lineCount columns; tapping one shows it large.
 */
public class PostsMorePhotoAdapter extends XSingleAdapter<String> {
    /**
     * Used only for its context when measuring the screen.
     */
    private final RecyclerView mRecyclerView;
    /**
     * Width in dp taken off the screen width before it is shared out, for example the margins
     * around the grid; 0 by default.
     */
    private int minusDp;
    /**
     * Number of columns that share the width; the default of 1 makes each cell full width. It must
     * be positive, since convert divides by it.
     */
    private int lineCount = 1;

    public PostsMorePhotoAdapter(RecyclerView aRecyclerView) {
        super(R.layout.posts_more_photo_item_layout);
        mRecyclerView = aRecyclerView;
    }

    public void setMinusDp(int aMinusDp) {
        minusDp = aMinusDp;
    }

    public void setLineCount(int aLineCount) {
        lineCount = aLineCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // Example: a 1080 px screen, with minusDp 30 at density 3 (90 px) and lineCount 3, gives
        // (1080 - 90) / 3 = 330 px per side; integer division drops any remainder.
        int side = (Utils.getScreenWidth(mRecyclerView.getContext()) - Utils.dp2px(mRecyclerView.getContext(), minusDp)) / lineCount;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = side;
        params.height = side;
        // Setting width and height to the same value keeps the cell square, whatever the layout
        // file says.
        imageView.setLayoutParams(params);
        ImageLoad.load(mContext, item, imageView);
        // ShowImageView gets the tapped view along with the picture's address.
        imageView.setOnClickListener(v -> ShowImageView.show(imageView, item));
    }
}
