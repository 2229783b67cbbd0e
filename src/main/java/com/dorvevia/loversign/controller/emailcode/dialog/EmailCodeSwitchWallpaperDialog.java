package com.dorvevia.loversign.controller.emailcode.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.writemail.adapter.WriteEmailSwitchWallpaperDialogAdapter;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.utils.tool.cardslider.CardSnapHelper;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.WallpaperDiaryEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the wallpaper of the mailbox-code card from the papers of /souvenir/gainWallpaperList (the
 * one in use, setImgKey, marked); the server keeps the choice (/loveruser/alertEmailWallpaper,
 * which refuses VIP papers to others) and the chosen picture goes to IListener.
 */
public class EmailCodeSwitchWallpaperDialog extends BaseBottomSheetFragmentDialog {

    public interface IListener {
        void onClick(String string);
    }

    private String mImgKey;
    private IListener mListener;
    private WriteEmailSwitchWallpaperDialogAdapter mAdapter;

    public void setImgKey(String aImgKey) {
        mImgKey = aImgKey;
    }

    public void setListener(IListener aListener) {
        mListener = aListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.book_let_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aSavedInstanceState) {
        ((TextView) aView.findViewById(R.id.topicTextView)).setText("更换收信码壁纸");
        RecyclerView recyclerView = aView.findViewById(R.id.recycler_view);
        mAdapter = new WriteEmailSwitchWallpaperDialogAdapter();
        mAdapter.setSelect(mImgKey);
        mAdapter.setISelectOnClick(aWallpaperEntity -> {
            Map<String, String> map = new HashMap<>();
            map.put("EMAIL_WALLPAPER", aWallpaperEntity.getWALLPAPERIMG());
            new LoverLoad<>().setInterface("/loveruser/alertEmailWallpaper").setListener(aT -> {
                aT.showDesc();
                if (aT.isSuccess()) {
                    mImgKey = aWallpaperEntity.getWALLPAPERIMG();
                    mAdapter.setSelect(mImgKey);
                    if (mListener != null) mListener.onClick(mImgKey);
                }
            }).post(map, true);
        });
        recyclerView.setAdapter(mAdapter);
        new CardSnapHelper().attachToRecyclerView(recyclerView);
        new LoverLoad<WallpaperDiaryEntity>().setInterface("/souvenir/gainWallpaperList").setListener(WallpaperDiaryEntity.class, aT -> {
            if (aT.isSuccess()) mAdapter.setNewData(aT.getData().getALL_WALLPAPER());
            else aT.showDesc();
        }).get(true);
    }
}
