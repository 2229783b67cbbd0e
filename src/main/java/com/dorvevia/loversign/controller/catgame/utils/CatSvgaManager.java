package com.dorvevia.loversign.controller.catgame.utils;

import com.dorvevia.loversign.service.entity.SkinResModel;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;

/**
 * A cat's animations (SVGA files in assets) on one view: a regular one that loops, single ones
 * played over it (then back to the regular one), and the dead cat's, which nothing replaces. The
 * cat's look (skin, bell, outfit, dirtiness) is kept here; no animation draws it yet, as the
 * animations' image keys for it aren't known.
 */
public class CatSvgaManager {
    public static final String deathAnimation = "svga/cat_death.svga";

    protected final SVGAImageView mView;
    private String mRegular;
    private boolean mDeath;
    protected int mBellUseState;
    protected String mOutfitImage;
    protected int mSkinType;
    protected List<SkinResModel> mSkinRes;
    protected int mCleanType;

    public CatSvgaManager(String aRegular, SVGAImageView aView, boolean aDeath, int aBellUseState, String aOutfitImage,
                          int aSkinType, List<SkinResModel> aSkinRes, int aCleanType) {
        mView = aView;
        mRegular = aRegular;
        mDeath = aDeath;
        mBellUseState = aBellUseState;
        mOutfitImage = aOutfitImage;
        mSkinType = aSkinType;
        mSkinRes = aSkinRes;
        mCleanType = aCleanType;
        play(mDeath ? deathAnimation : mRegular, 0, null);
    }

    public String getRegular() {
        return mDeath ? deathAnimation : mRegular;
    }

    public void setDeath(boolean aDeath) {
        if (aDeath == mDeath) return;
        mDeath = aDeath;
        play(getRegular(), 0, null);
    }

    /**
     * A new looping animation, from now on and after each single one.
     */
    public void updateRegularSvga(String aPath) {
        if (aPath.equals(mRegular)) return;
        mRegular = aPath;
        if (!mDeath) play(mRegular, 0, null);
    }

    /**
     * Plays aPath once, then aEnd (may be null), then the regular animation again.
     */
    public void playSvga(String aPath, Runnable aEnd) {
        if (mDeath) return;
        play(aPath, 1, () -> {
            if (aEnd != null) aEnd.run();
            play(getRegular(), 0, null);
        });
    }

    public void switchSkinType(int aSkinType, List<SkinResModel> aSkinRes, int aCleanType) {
        mSkinType = aSkinType;
        mSkinRes = aSkinRes;
        mCleanType = aCleanType;
        play(getRegular(), 0, null);
    }

    public void reloadSvga(int aBellUseState, String aOutfitImage, int aSkinType, List<SkinResModel> aSkinRes, int aCleanType) {
        mBellUseState = aBellUseState;
        mOutfitImage = aOutfitImage;
        switchSkinType(aSkinType, aSkinRes, aCleanType);
    }

    private void play(String aPath, int aLoops, Runnable aEnd) {
        SVGAParser.Companion.shareParser().decodeFromAssets(aPath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                mView.stopAnimation();
                mView.setLoops(aLoops);
                mView.setVideoItem(videoItem);
                mView.setCallback(aEnd == null ? null : new SVGACallback() {
                    @Override public void onPause() { }
                    @Override public void onFinished() {
                        aEnd.run();
                    }
                    @Override public void onRepeat() { }
                    @Override public void onStep(int frame, double percentage) { }
                });
                mView.startAnimation();
            }

            @Override
            public void onError() {
                if (aEnd != null) aEnd.run();
            }
        });
    }
}
