/*
 * Shows a list of wallpapers and marks the one whose tag equals currentTag, starting from tag 1.
 * setCurrentTag redraws every row. A tap only records the tag and reports the item to iClick,
 * which must be set before any row is tapped.
 */
package com.dorvevia.loversign.controller.loverstory.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.StoryWallpaperEntity;

public class SelectStoryPaperAdapter extends XSingleAdapter<StoryWallpaperEntity> {

    private int currentTag = 1;
    public SelectStoryPaperAdapter() {
        super(R.layout.select_story_bg_layout);
    }

    public int getCurrentTag() {
        return currentTag;
    }

    public void setCurrentTag(int currentTag) {
        this.currentTag = currentTag;
        notifyDataSetChanged();
    }

    private IClick iClick;
    public void setiClick(IClick iClick){
        this.iClick = iClick;
    }
    @Override
    protected void convert(BaseViewHolder helper, StoryWallpaperEntity item) {
        ImageView imageView = helper.getView(R.id.imageView);
        imageView.setImageResource(item.getDrawable());

        ImageView selectImageView = helper.getView(R.id.selectImageView);
        // Tags are compared by value, so if two wallpapers share a tag, both show the check mark.
        if(item.getTag() == currentTag){
            selectImageView.setVisibility(View.VISIBLE);
        }else{
            selectImageView.setVisibility(View.GONE);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No redraw happens here, so the old check mark stays until the listener calls
                // setCurrentTag or the rows are rebound.
                currentTag = item.getTag();
                iClick.onClick(item);
            }
        });
    }

    public interface IClick{
        void onClick(StoryWallpaperEntity item);
    }
}
