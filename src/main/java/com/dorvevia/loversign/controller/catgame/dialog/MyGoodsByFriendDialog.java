package com.dorvevia.loversign.controller.catgame.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.manager.event.EventManager;

/**
 * The player's goods for feeding a friend's cat (setFRIEND_CATID), of one category
 * (setSelectIndex, e.g. 食物); tapping one gives it to that cat, and the island reloads (event 183).
 */
public class MyGoodsByFriendDialog extends BaseBottomSheetFragmentDialog {

    private String mSelectIndex;
    /**
     * The friend cat's CATID as the server takes it, a string.
     */
    private String mFriendCatId;

    public void setSelectIndex(String aSelectIndex) {
        mSelectIndex = aSelectIndex;
    }

    public void setFRIEND_CATID(String aFriendCatId) {
        mFriendCatId = aFriendCatId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cat_core_dialog;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        ((TextView) aView.findViewById(R.id.catCoreTitle))
                .setText(TextUtils.isEmpty(mSelectIndex) ? "投喂好友" : "投喂好友 · " + mSelectIndex);
        CatCoreDialog.closeOnly(aView, "关闭", this::dismiss);
        CatCoreDialog.fillGoods(aView, mSelectIndex, mFriendCatId, () -> {
            EventManager.post(183);
            dismiss();
        });
    }
}
