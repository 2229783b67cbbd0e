package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.CatFriendInfoModel;
import com.dorvevia.loversign.service.entity.CatInfoModel;

import java.util.List;

/**
 * The cat's friends: one row per friend cat of FRIEND_DATA with its state and friendship value;
 * tapping a row opens CatFriendInfoDialog. Not yet complete: adding a friend and ending a
 * friendship (which CatFriendActivity answers on event 207) need endpoints no present file names.
 */
public class CatFriendDialog {

    /**
     * Returns null and shows nothing when the activity is null, finishing or destroyed.
     */
    public AlertDialog show(Activity aActivity, CatInfoModel aCatInfo) {
        CatCoreDialog core = CatCoreDialog.build(aActivity, "我的好友");
        if (core == null) return null;
        CatCoreDialog.closeOnly(core.card, "关闭", core.dialog::dismiss);

        LinearLayout contentView = core.card.findViewById(R.id.catCoreContent);
        List<CatFriendInfoModel> friends = aCatInfo == null ? null : aCatInfo.getFRIEND_DATA();
        if (friends == null || friends.isEmpty()) {
            CatCoreDialog.showMessage(core.card, "还没有好友哦");
        } else {
            for (CatFriendInfoModel friend : friends) {
                View row = LayoutInflater.from(aActivity).inflate(R.layout.cat_core_item, contentView, false);
                ((TextView) row.findViewById(R.id.catCoreItemTitle)).setText(friend.getCAT_NAME());
                TextView descView = row.findViewById(R.id.catCoreItemDesc);
                descView.setVisibility(View.VISIBLE);
                descView.setText(stateText(friend));
                ((TextView) row.findViewById(R.id.catCoreItemValue)).setText("友情值 " + friend.getINTIMACY_VALUE());
                row.setOnClickListener(v -> {
                    Utils.vibrator(aActivity, 1);
                    new CatFriendInfoDialog().show(aActivity, friend);
                });
                contentView.addView(row);
            }
        }
        core.dialog.show();
        return core.dialog;
    }

    /**
     * Same priority as the friend slots of CatFriendActivity: gone, exploring, studying, working,
     * asleep, else idle.
     */
    static String stateText(CatFriendInfoModel aFriend) {
        if (aFriend.getCAT_STATE() == 2) return "已离世";
        if ("Y".equals(aFriend.getIS_EXPROLE())) return "游历中";
        if ("Y".equals(aFriend.getIS_STUDY())) return "学习中";
        if ("Y".equals(aFriend.getIS_WORK())) return "工作中";
        if ("Y".equals(aFriend.getIS_SLEEP())) return "睡觉中";
        return "空闲中";
    }
}
