package com.dorvevia.loversign.controller.catgame.utils;

import com.dorvevia.loversign.service.entity.SkinResModel;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

/**
 * A cat shown still in a list or card (rankings, profiles): its looping animation in its look.
 */
public class CatSvgaRankingManager extends CatSvgaManager {

    public CatSvgaRankingManager(String aRegular, SVGAImageView aView, int aBellUseState, String aOutfitImage,
                                 int aSkinType, List<SkinResModel> aSkinRes) {
        super(aRegular, aView, false, aBellUseState, aOutfitImage, aSkinType, aSkinRes, 0);
    }
}
