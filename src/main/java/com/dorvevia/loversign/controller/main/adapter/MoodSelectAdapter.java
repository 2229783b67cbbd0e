/*
 * Binds each mood's name and picture to a grid cell and hands a tapped mood to one IClick set from
 * outside. Nothing in the adapter calls removeClick; its owner calls it from its own control.
 */
package com.dorvevia.loversign.controller.main.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.MoodEntity;

/**
 * The moods to choose from; a tap chooses one.
 */
public class MoodSelectAdapter extends XSingleAdapter<MoodEntity> {

    /**
     * Callback of the mood picker: onClick gets the tapped mood, and removeClick asks to clear the
     * current mood.
     */
    public interface IClick {
        void onClick(MoodEntity moodEntity);

        void removeClick();
    }

    /**
     * May be null, and taps are then ignored.
     */
    private IClick mClick;

    public MoodSelectAdapter() {
        super(R.layout.core_item_mood);
    }

    public void setClick(IClick aClick) {
        mClick = aClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, MoodEntity item) {
        helper.setText(R.id.title, item.getMOODNAME());
        ImageLoad.load(helper.getView(R.id.image), item.getMOODURL(), 0);
        helper.itemView.setOnClickListener(v -> {
            // The field is read when the tap happens, so a listener set after the rows were bound
            // still takes effect.
            if (mClick != null) mClick.onClick(item);
        });
    }
}
