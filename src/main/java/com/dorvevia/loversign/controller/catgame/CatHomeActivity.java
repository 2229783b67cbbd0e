/*
 * Shows the cat home from the cat info cached in AppSetting first, then from the server. onCreate
 * wires the clicks and opens the first committee tab. It then paints any cached cat and requests
 * /cat/gainCatInfo through loadData. A successful answer is cached again and passed to show, which
 * fills the labels and drives one CatSvgaManager. That manager is made on the first show and
 * updated on later ones. loadData is also the handler for event 183, so each post of that event
 * fetches and repaints the cat.
 */
package com.dorvevia.loversign.controller.catgame;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.catgame.dialog.CatInfoDialog;
import com.dorvevia.loversign.controller.catgame.sub.CatNCHomeFragment;
import com.dorvevia.loversign.controller.catgame.sub.CatNCRankFragment;
import com.dorvevia.loversign.controller.catgame.sub.CatNCTaskFragment;
import com.dorvevia.loversign.controller.catgame.utils.CatSvgaManager;
import com.dorvevia.loversign.controller.catgame.view.CatSvgaImageView;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.CatInfoModel;

/**
 * The cat-island home: the user's cat (tap it for its profile), the way to the friends' island
 * and to the couple's space, and the village committee (村委会) below: its home, rankings and
 * tasks as tabs.
 */
@LayoutMapping(mapping = R.layout.core_activity_cat_home, statusBarColor = R.color.white)
public class CatHomeActivity extends BaseActivity {
    /**
     * Index i here matches mFragments[i], so both arrays must keep the same order and length.
     */
    private static final int[] TABS = {R.id.ncHomeTab, R.id.ncRankTab, R.id.ncTaskTab};
    /**
     * Created once with the activity; selectTab hands these same instances to switchFragment on
     * every switch.
     */
    private final Fragment[] mFragments = {new CatNCHomeFragment(), new CatNCRankFragment(), new CatNCTaskFragment()};
    /**
     * -1 means no tab yet, so the first selectTab(0) is not skipped and switchFragment gets -1 as
     * the previous index.
     */
    private int mCurrent = -1;
    private CatSvgaImageView catSvgaImageView;
    /**
     * Null until the first show; later shows reuse it instead of building another.
     */
    private CatSvgaManager catSvgaManager;
    private TextView catNameTextView, stateTextView, staminaTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        catSvgaImageView = findViewById(R.id.catSvgaImageView);
        catNameTextView = findViewById(R.id.catNameTextView);
        stateTextView = findViewById(R.id.stateTextView);
        staminaTextView = findViewById(R.id.staminaTextView);
        findViewById(R.id.friendTextView).setOnClickListener(v -> startActivity(new Intent(this, CatFriendActivity.class)));
        findViewById(R.id.loverTextView).setOnClickListener(v -> LaunchManager.filterLover(this, MainActivity.class));
        for (int i = 0; i < TABS.length; i++) {
            // A per-iteration copy of i, so each listener selects its own tab rather than the
            // loop's final value.
            int index = i;
            findViewById(TABS[i]).setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
        // Paints the cached cat at once, so the screen is filled while the request runs; a
        // successful answer then repaints it.
        if (AppSetting.getCatInfo() != null) show(AppSetting.getCatInfo());
        loadData();
    }

    private void selectTab(int aIndex) {
        // Tapping the tab already shown does nothing.
        if (aIndex == mCurrent) return;
        switchFragment(R.id.ncContainer, mFragments, mCurrent, aIndex);
        for (int i = 0; i < TABS.length; i++) findViewById(TABS[i]).setSelected(i == aIndex);
        mCurrent = aIndex;
    }

    /**
     * Event 183: the cat changed (an action here, or the server over the socket).
     */
    @EventType(type = 183)
    public void loadData() {
        new LoverLoad<CatInfoModel>().setInterface("/cat/gainCatInfo")
                .setListener(CatInfoModel.class, aT -> {
                    // On failure or empty data the labels keep what they show and only the
                    // server's message appears.
                    if (!aT.isSuccess() || aT.getData() == null) {
                        aT.showDesc();
                        return;
                    }
                    // Cached before painting, so screens that read AppSetting.getCatInfo, such as
                    // the cub's home, get this newest cat.
                    AppSetting.saveCatInfo(aT.getData());
                    show(aT.getData());
                }).get(false);
    }

    private void show(CatInfoModel aModel) {
        catNameTextView.setText(aModel.getCAT_NAME());
        stateTextView.setText(aModel.getPHYSICAL_STATE());
        if (aModel.getREPLENISHMENT_DATA() != null) staminaTextView.setText("体力：" + aModel.getREPLENISHMENT_DATA().getCURRENT_STAMINA());
        // CAT_STATE 2 picks the death animation before sleep is checked; otherwise IS_SLEEP "Y"
        // means sleeping, and any other value, null included, means sitting still.
        String animation = aModel.getCAT_STATE() == 2 ? CatSvgaManager.deathAnimation
                : "Y".equals(aModel.getIS_SLEEP()) ? "svga/cat_sleep.svga" : "svga/cat_sit_still.svga";
        if (catSvgaManager == null) {
            catSvgaManager = new CatSvgaManager(animation, catSvgaImageView, aModel.getCAT_STATE() == 2, aModel.getBELL_USE_STATE(),
                    aModel.getOUTFIT_IMAGE(), aModel.getSKIN_TYPE(), aModel.getSKIN_RES(), aModel.proxyCleanType());
        } else {
            catSvgaManager.setDeath(aModel.getCAT_STATE() == 2);
            catSvgaManager.updateRegularSvga(animation);
            catSvgaManager.switchSkinType(aModel.getSKIN_TYPE(), aModel.getSKIN_RES(), aModel.proxyCleanType());
        }
        // Set again on each show, so a tap opens the info dialog with the latest model rather than
        // the first one captured.
        catSvgaImageView.setListener(new CatSvgaImageView.OnListener() {
            @Override public void onClick() {
                new CatInfoDialog().show(CatHomeActivity.this, CatHomeActivity.this, aModel);
            }
            @Override public void onScrolling(android.view.MotionEvent event) { }
            @Override public void onScrollEnd() { }
        });
    }
}
