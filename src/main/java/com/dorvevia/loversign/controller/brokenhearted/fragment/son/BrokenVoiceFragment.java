/*
 * Shows the past relationship's voice records from /breakup/getBreakupVoice through
 * WalkieTalkieAdapter, which is handed a single MediaPlayer owned by this fragment.
 */
package com.dorvevia.loversign.controller.brokenhearted.fragment.son;

import android.media.MediaPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.controller.walkietalkie.adapter.WalkieTalkieAdapter;
import com.dorvevia.loversign.service.entity.WalkieTalkieDialogModel;
import com.dorvevia.loversign.service.entity.WalkieTalkieModel;

import java.util.List;

/**
 * The past relationship's voice clips (the walkie-talkie's), newest first; a tap plays one.
 */
public class BrokenVoiceFragment extends BrokenPageFragment<WalkieTalkieDialogModel, WalkieTalkieModel.WalkieTalkieInfoEntity> {
    /**
     * The only player given to the adapter; it is created with the fragment, not each time the
     * view is built.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    public BrokenVoiceFragment() {
        super("/breakup/getBreakupVoice", WalkieTalkieDialogModel.class);
    }

    @Override
    protected BaseQuickAdapter<WalkieTalkieModel.WalkieTalkieInfoEntity, ?> createAdapter() {
        WalkieTalkieAdapter adapter = new WalkieTalkieAdapter();
        adapter.setPlayer(mediaPlayer);
        return adapter;
    }

    @Override
    protected List<WalkieTalkieModel.WalkieTalkieInfoEntity> datas(WalkieTalkieDialogModel data) {
        return data.getDATAS();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released only here, when the fragment is destroyed; after release it can't
        // be used again.
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}
