package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The papers and wallpapers from /souvenir/gainWallpaperList.
 */
public class WallpaperDiaryEntity {
    private List<WallpaperEntity> ALL_WALLPAPER;

    public List<WallpaperEntity> getALL_WALLPAPER() {
        return ALL_WALLPAPER;
    }
}
