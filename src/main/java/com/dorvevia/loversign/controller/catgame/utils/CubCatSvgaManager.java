/*
 * Gives a cub the same animation handling as a grown cat, overriding nothing, so looping, single
 * plays and death behave identically.
 */
package com.dorvevia.loversign.controller.catgame.utils;

import com.dorvevia.loversign.controller.catgame.view.CubCatSvgaImageView;
import com.dorvevia.loversign.service.entity.SkinResModel;

import java.util.List;

/**
 * A cub cat's animations, as a grown cat's (CatSvgaManager).
 */
public class CubCatSvgaManager extends CatSvgaManager {

    /**
     * Accepts only a CubCatSvgaImageView; construction already starts playback, with the death
     * animation when aDeath is true.
     */
    public CubCatSvgaManager(String aRegular, CubCatSvgaImageView aView, boolean aDeath, int aBellUseState, String aOutfitImage,
                             int aSkinType, List<SkinResModel> aSkinRes, int aCleanType) {
        super(aRegular, aView, aDeath, aBellUseState, aOutfitImage, aSkinType, aSkinRes, aCleanType);
    }
}
