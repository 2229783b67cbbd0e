package com.dorvevia.loversign.controller.catgame.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;

/**
 * The player's goods for the own cat, opened on one category (setSelectIndex, e.g. 食物). Not yet
 * complete: the goods list and using an item need endpoints no present file names, so the sheet
 * shows the category and a note.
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
        CatCoreDialog.fillNote(aView, "背包功能筹备中，敬请期待", "关闭", this::dismiss);
    }
}
