/*
 * Shows the moods in a four-column grid inside a bottom sheet and loads them from
 * /mood/getMoodList each time the view is built. One IClick handles both a tap on a mood (through
 * the adapter) and the remove control.
 */
package com.dorvevia.loversign.controller.main.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.adapter.MoodSelectAdapter;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.MoodData;

/**
 * Chooses today's mood from the server's moods, or removes it.
 */
public class MoodSelectDialog extends BaseBottomSheetFragmentDialog {
    /**
     * Created together with the dialog, so a listener set before show is already in place when the
     * list binds.
     */
    private final MoodSelectAdapter mAdapter = new MoodSelectAdapter();
    private MoodSelectAdapter.IClick mClick;

    /**
     * Call this before the sheet is shown: it passes the listener to the adapter and also keeps it
     * for the remove control.
     */
    public void setClick(MoodSelectAdapter.IClick aClick) {
        mClick = aClick;
        mAdapter.setClick(aClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.core_dialog_mood_select;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(mAdapter);
        view.findViewById(R.id.removeTextView).setOnClickListener(v -> {
            if (mClick != null) mClick.removeClick();
        });
        // On success the server's list replaces whatever the adapter held; on failure the server's
        // message is shown and the grid stays empty.
        new LoverLoad<MoodData>().setInterface("/mood/getMoodList")
                .setListener(MoodData.class, aT -> {
                    if (aT.isSuccess()) mAdapter.setNewData(aT.getData().getDATAS());
                    else aT.showDesc();
                }).get(false);
    }
}
