package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.catgame.utils.AdRewardVideoManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.CatReplenishmentModel;

import java.util.HashMap;

/**
 * Offers to refill the cat's stamina by watching a rewarded video. It shows the current stamina;
 * when the server allows an ad reward (CAN_AD_REWARDS = Y) the confirm button plays the video
 * through AdRewardVideoManager (which records the view, /cat/adCatRecord). After a rewarded close
 * the refill is asked for (/cat/adCatReplenish) and aOnRefilled runs on its answer (the callers
 * reload the cat); a failure shows the manager's or the server's message.
 */
public class ReplenishStrengthDialog {

    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed. A null
     * aData (no stamina data loaded yet) shows the stamina as -- and still offers the video.
     */
    public AlertDialog show(Activity aActivity, CatReplenishmentModel aData, Runnable aOnRefilled) {
        CatCoreDialog core = CatCoreDialog.build(aActivity, "补充体力");
        if (core == null) return null;

        String stamina = aData == null ? "--" : String.valueOf(aData.getCURRENT_STAMINA());
        // The video is offered when no data came (aData null) or the server allows it (Y).
        if (aData != null && !"Y".equals(aData.getCAN_AD_REWARDS())) {
            CatCoreDialog.fillNote(core.card, "当前体力：" + stamina + "\n现在不能通过看视频补充体力了哦", "知道了",
                    core.dialog::dismiss);
        } else {
            core.card.findViewById(R.id.catCoreScroll).setVisibility(View.GONE);
            CatCoreDialog.showMessage(core.card, "当前体力：" + stamina + "\n观看一段完整的视频即可补充体力");
            core.card.findViewById(R.id.catCoreCancel).setOnClickListener(v -> core.dialog.dismiss());
            TextView confirmView = core.card.findViewById(R.id.catCoreConfirm);
            confirmView.setText("看视频补充");
            confirmView.setOnClickListener(v -> {
                core.dialog.dismiss();
                new AdRewardVideoManager().showAd(new AdRewardVideoManager.AdVideoListener() {
                    @Override
                    public void successListener() {
                        new LoverLoad<CatReplenishmentModel>().setInterface("/cat/adCatReplenish")
                                .setListener(CatReplenishmentModel.class, new LoverLoad.IListener<CatReplenishmentModel>() {
                                    @Override
                                    public void onCallBack(XModel<CatReplenishmentModel> model) {
                                        if (model.isSuccess() && aOnRefilled != null) aOnRefilled.run();
                                        model.showDesc();
                                    }
                                }).post(new HashMap<>(), false);
                    }

                    @Override
                    public void errorListener(String msg) {
                        XToast.show(msg);
                    }
                });
            });
        }
        core.dialog.show();
        return core.dialog;
    }
}
