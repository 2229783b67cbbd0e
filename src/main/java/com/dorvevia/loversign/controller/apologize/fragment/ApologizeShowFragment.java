package com.dorvevia.loversign.controller.apologize.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.service.entity.ApologizeEntity;

/**
 * Shows one apology letter (setEntity; null for none) on the apology screen, and hands back the
 * one shown. Not yet complete: the letter itself (its text, pictures and answers) belongs to the
 * apology area; the page only says whether there is one.
 */
public class ApologizeShowFragment extends BaseFragment {
    private ApologizeEntity aWishEntity;
    private TextView mTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.core_item_row;
    }

    @Override
    protected void init(View layoutView, Bundle savedInstanceState) {
        mTextView = layoutView.findViewById(R.id.title);
        showEntity();
    }

    public ApologizeEntity getaWishEntity() {
        return aWishEntity;
    }

    public void setEntity(ApologizeEntity aEntity) {
        aWishEntity = aEntity;
        showEntity();
    }

    private void showEntity() {
        if (mTextView == null) return;
        mTextView.setText(aWishEntity == null ? "还没有道歉信" : "道歉信");
    }
}
