package com.dorvevia.loversign.controller.main.fragment;

import android.text.TextUtils;
import android.view.View;

import com.dorvevia.loversign.controller.main.adapter.MoodSelectAdapter;
import com.dorvevia.loversign.controller.main.dialog.MoodSelectDialog;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.MoodEntity;

import java.util.HashMap;
import java.util.Map;

class WeFragment$11 implements MoodSelectAdapter.IClick {
    final WeFragment fragment;

    final MoodSelectDialog moodSelectDialog;

    WeFragment$11(final WeFragment fragment, final MoodSelectDialog moodSelectDialog) {
        this.fragment = fragment;
        this.moodSelectDialog = moodSelectDialog;
    }

    public void onClick(MoodEntity moodEntity) {

        if (UserManager.getManager().isLogin()) {
            String findMine_animation = ConfigConstant.searchAutitudeAnimation(moodEntity.getMOODNAME());
            if (TextUtils.isEmpty(findMine_animation)) {
                ImageLoad.loadShowImageAnimation(fragment.getContext(), moodEntity.getMOODURL(), fragment.mine_face);
                fragment.mine_face_lottie.setVisibility(View.GONE);
                fragment.mine_face.setVisibility(View.VISIBLE);
            } else {
                fragment.mine_face_lottie.setAnimation(findMine_animation);
                fragment.mine_face_lottie.playAnimation();
                fragment.mine_face_lottie.setVisibility(View.VISIBLE);
                fragment.mine_face.setVisibility(View.GONE);
            }
            Map<String, String> map = new HashMap<>();
            map.put("MOODID", moodEntity.getMOODID());
            fragment.mAppInfoEntity.setMINEMOOD(moodEntity);
            AppSetting.saveAppInfo(fragment.mAppInfoEntity);
            new LoverLoad<>().setInterface("/mood/uploadMood").setListener(new WeFragment$11$1(this)).get(map, false);
            this.moodSelectDialog.dismiss();
        }
    }

    public void removeClick() {
        if (UserManager.getManager().isLogin()) {
            fragment.mine_face.setVisibility(View.GONE);
            fragment.mine_face_lottie.setVisibility(View.GONE);
            fragment.mAppInfoEntity.setMINEMOOD(null);
            AppSetting.saveAppInfo(fragment.mAppInfoEntity);
            new LoverLoad<>().setInterface("/mood/deleteMood").get(false);
            this.moodSelectDialog.dismiss();
        }
    }
}
