/*
 * Holds at most one apology letter and renders it as the only card of a card stack, or an
 * empty-state view when there is none. setEntity may be called before or after the view is built,
 * since init replays the stored letter.
 */
package com.dorvevia.loversign.controller.apologize.fragment;

import android.os.Bundle;
import android.view.View;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.apologize.adapter.TestStackAdapter;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.view.cardstack.CardStackView;
import com.dorvevia.loversign.service.entity.ApologizeEntity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows one apology letter (setEntity; null for none) as an open card on the apology screen, and
 * hands back the one shown.
 */
public class ApologizeShowFragment extends BaseFragment {
    private ApologizeEntity aWishEntity;
    private CardStackView mStackView;
    private TestStackAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.apologize_show_fragment_layout;
    }

    @Override
    protected void init(View layoutView, Bundle savedInstanceState) {
        mStackView = layoutView.findViewById(R.id.stackview_main);
        mAdapter = new TestStackAdapter(getContext());
        mStackView.setAdapter(mAdapter);
        showEntity();
    }

    public ApologizeEntity getaWishEntity() {
        return aWishEntity;
    }

    public void setEntity(ApologizeEntity aEntity) {
        aWishEntity = aEntity;
        showEntity();
    }

    /**
     * Before init has created the adapter this does nothing beyond the stored field; a null letter
     * yields an empty stack and shows noDataLinearLayout, any other a one-card stack with that
     * layout hidden.
     */
    private void showEntity() {
        if (mAdapter == null) return;
        mAdapter.updateData(aWishEntity == null ? new ArrayList<>() : Collections.singletonList(aWishEntity));
        mView.findViewById(R.id.noDataLinearLayout).setVisibility(aWishEntity == null ? View.VISIBLE : View.GONE);
    }
}
