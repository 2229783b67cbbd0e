/*
 * Shows the couple's wishes as a WishShowFragment card in the content area, with a horizontal
 * carousel of all wishes behind the menu button. Every load replaces the carousel data, marks the
 * chosen wish by ID and hands it to the card, and tapping a carousel item hands that wish to the
 * card directly. A picture picked in the card's WishDialog comes back through onActivityResult, is
 * compressed and is passed to the dialog if it is visible. Event 52 reloads everything.
 */
package com.dorvevia.loversign.controller.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.wish.adapter.WishNewAdapter;
import com.dorvevia.loversign.controller.wish.dialog.WishDialog;
import com.dorvevia.loversign.controller.wish.fragments.WishShowFragment;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.ImageCompress;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.WishData;
import com.dorvevia.loversign.service.entity.WishEntity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * The couple's wishes as cards: WishShowFragment shows the chosen wish, and the menu button opens
 * the carousel of all wishes (WishNewAdapter) to choose another; the card's add button opens
 * WishDialog. Reloads on event 52 (a wish added, edited or marked done).
 */
@LayoutMapping(mapping = R.layout.activity_wish, autoFullScreen = true, statusBarColor = R.color.white)
public class WishActivity extends BaseActivity {
    private WishShowFragment mFragment;
    private WishNewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Kept for the carousel adapter, which receives this activity through setActivity; in this
     * class only the accessors touch it.
     */
    private int mCurrentMenuIndex;
    /**
     * Whether the carousel is showing; each tap on the menu button flips it.
     */
    private boolean mMenuShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入情侣愿望卡片页面");
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter = new WishNewAdapter());
        mAdapter.setActivity(this);
        mAdapter.setListener(item -> mFragment.setEntity(item));
        findViewById(R.id.menuImageView).setOnClickListener(v -> showMenu(!mMenuShown));
        mFragment = new WishShowFragment();
        mFragment.setIntroAnimate(true);
        // commitNow attaches the card at once, so it is in place before the first reply reaches
        // setEntity and before onActivityResult searches its child fragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mFragment).commitNow();
        loadData();
    }

    public void setCurrentMenuIndex(int aIndex) {
        mCurrentMenuIndex = aIndex;
    }

    public int getCurrentMenuIndex() {
        return mCurrentMenuIndex;
    }

    /** Shows or hides the carousel, the card moving aside meanwhile. */
    private void showMenu(boolean aShow) {
        // The flag is set together with the visibility, so the next tap on the menu button does
        // the opposite.
        mMenuShown = aShow;
        mRecyclerView.setVisibility(aShow ? View.VISIBLE : View.GONE);
        if (aShow) mFragment.animateTOMenu();
        else mFragment.revertFromMenu();
    }

    private void loadData() {
        new LoverLoad<WishData>().setInterface("/sign/getAllLoverWish")
                .setListener(WishData.class, aT -> {
                    if (!aT.isSuccess()) {
                        XToast.confusing(aT.getDesc());
                        return;
                    }
                    List<WishEntity> wishes = aT.getData().getDATAS();
                    // The new list replaces the carousel data before the selection is worked out.
                    mAdapter.setNewData(wishes);
                    // the wish shown stays chosen after a reload; the first one otherwise
                    WishEntity shown = null;
                    if (wishes != null) {
                        for (WishEntity wish : wishes) {
                            // Matching by ID finds the reloaded copy of the wish on the card. With
                            // the card on wish 7 and a reply of 3, 7, 9, the new 7 is chosen; if 7
                            // is gone, 3 is chosen.
                            if (mFragment.getaWishEntity() != null && wish.getID().equals(mFragment.getaWishEntity().getID())) shown = wish;
                        }
                        if (shown == null && !wishes.isEmpty()) shown = wishes.get(0);
                    }
                    // With an empty or null list nothing is selected and the card is given null.
                    mAdapter.setSelectId(shown == null ? null : shown.getID());
                    // Redrawing after setSelectId moves the mark onto the chosen wish.
                    mAdapter.notifyDataSetChanged();
                    mFragment.setEntity(shown);
                }).get(true);
    }

    /**
     * A picture chosen for the add dialog of the card (WishDialog's picker answers here): compressed,
     * then handed to the dialog while it shows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with WishDialog's request code is handled here; any other result
        // is left to super.
        if (resultCode != RESULT_OK || requestCode != WishDialog.RESULT_SELECT_PICTURE_CODE) return;
        List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
        // Only the first picked file is used.
        if (result == null || result.isEmpty()) return;
        ImageCompress.getInstance().compress(result.get(0).getRealPath(), (isSuccess, outfile, t) -> {
            if (!isSuccess || outfile == null) return;
            // The compressed file goes to each visible WishDialog among the card's child
            // fragments; if the dialog was closed in the meantime, the picture is dropped.
            for (Fragment fragment : mFragment.getChildFragmentManager().getFragments()) {
                if (fragment instanceof WishDialog && fragment.isVisible()) ((WishDialog) fragment).setIMAGEURL(outfile);
            }
        });
    }

    @EventType(type = 52)
    public void updateWish(Object aWish) {
        // The event's argument is ignored; the whole list is fetched again and the shown wish is
        // kept by ID.
        loadData();
    }
}
