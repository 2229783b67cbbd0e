/*
 * Binds each souvenir entity to one list item. Its image URL is loaded into the item's ImageView
 * with an animation, and its name becomes the tooltip. Tapping the image broadcasts the URL
 * through EventManager, then runs the optional callback that the owner set with setRunnable.
 */
package com.dorvevia.loversign.controller.souveniricon.adapter;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.SouvenirIconEntity;

public class SouvenirIconAdapter extends XSingleAdapter<SouvenirIconEntity> {

    /**
     * Optional hook run after each click's event post. When it is null, a click only posts the
     * event.
     */
    public Runnable mRunnable;

    public Runnable getRunnable() {
        return mRunnable;
    }

    public void setRunnable(Runnable runnable) {
        mRunnable = runnable;
    }

    public SouvenirIconAdapter(){
        super(R.layout.souvenir_icon_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SouvenirIconEntity item) {
        ImageView imageView = helper.getView(R.id.image);
        ImageLoad.loadShowImageAnimation(mContext,item.getSOUVENIRURL(), imageView);
        // setTooltipText exists only from API 26 (Android O), so older devices show the image with
        // no tooltip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            imageView.setTooltipText(item.getSOUVENIRNAME());
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // event 19: a souvenir image URL was selected
                EventManager.post(19,item.getSOUVENIRURL());
                // The field is read at click time, so a runnable set after the item was bound
                // still runs.
                if (mRunnable!=null) {
                    mRunnable.run();
                }
            }
        });
    }
}
