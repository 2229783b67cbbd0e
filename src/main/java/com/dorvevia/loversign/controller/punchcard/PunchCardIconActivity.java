/*
 * Fetches the icon list from /souvenir/getPunchCardIconList once in onCreate and shows it in a
 * four-column grid through the inner IconAdapter. Each of that adapter's items is an icon string,
 * which ImageLoad loads into its cell. A tap posts event 45 carrying that string and then closes
 * the screen, so the choice reaches whichever screen handles event 45.
 */
package com.dorvevia.loversign.controller.punchcard;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.PunchCardIconData;

/**
 * Picks a system icon for a punch card or list item: the server's icons; the one tapped goes to
 * the screen that asked with event 45.
 */
@LayoutMapping(mapping = R.layout.activity_punch_card_icon, autoFullScreen = true, statusBarColor = R.color.white)
public class PunchCardIconActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入系统图标页面");
        initToolbar((Toolbar) findViewById(R.id.toolbar));
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new GridLayoutManager(this, 4));
        IconAdapter adapter = new IconAdapter();
        list.setAdapter(adapter);
        new LoverLoad<PunchCardIconData>().setInterface("/souvenir/getPunchCardIconList").setListener(PunchCardIconData.class, aT -> {
            // On failure the grid stays empty and only the server's description is shown.
            if (aT.isSuccess()) adapter.setNewData(aT.getData().getDATAS());
            else aT.showDesc();
        }).get(true);
    }

    /**
     * An inner, non-static class, so its click listener can call the activity's finish.
     */
    private class IconAdapter extends XSingleAdapter<String> {
        IconAdapter() {
            super(R.layout.punch_card_icon_item_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.image_view);
            ImageLoad.load(mContext, item, imageView);
            helper.itemView.setOnClickListener(v -> {
                // The tapped item's own string is the event's payload; finish right after closes
                // the picker once the choice is sent.
                EventManager.post(45, item);
                finish();
            });
        }
    }
}
