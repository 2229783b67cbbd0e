package com.dorvevia.loversign.controller.catgame.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.manager.event.EventManager;

/**
 * The player's goods for the own cat, of one category (setSelectIndex, e.g. 食物); tapping one
 * uses it on the cat, which then reloads (event 183).
 */
public class MyGoodsDialog extends BaseBottomSheetFragmentDialog {

    private String mSelectIndex;

    public void setSelectIndex(String aSelectIndex) {
        mSelectIndex = aSelectIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cat_core_dialog;
    }

    @Override
    public void initView(View aView, Bundle aBundle) {
        ((TextView) aView.findViewById(R.id.catCoreTitle))
                .setText(TextUtils.isEmpty(mSelectIndex) ? "我的物品" : "我的物品 · " + mSelectIndex);
        CatCoreDialog.closeOnly(aView, "关闭", this::dismiss);
        CatCoreDialog.fillGoods(aView, mSelectIndex, null, () -> {
            EventManager.post(183);
            dismiss();
        });
    }
}
