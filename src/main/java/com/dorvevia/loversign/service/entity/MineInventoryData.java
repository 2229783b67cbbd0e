package com.dorvevia.loversign.service.entity;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of the list square from /postsoffice/getCommunityInventoryList.
 */
public class MineInventoryData {
    private List<MineInventoryEntity> DATAS;

    public List<MineInventoryEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<MineInventoryEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One row of the list square: type 1 a shared list (the server's rows), 2 the header row the
     * screen puts first, 3 a feed ad whose view is kept here (never serialized).
     */
    public static class MineInventoryEntity implements MultiItemEntity {
        private String ID;
        private String TITLE;
        private String NICKNAME;
        private String IMAGEPATH;
        private SendPostArgumentModel ARGUMENT;
        private transient int type = 1;
        private transient View adView;
        private transient int adWidth;
        private transient int adHeight;

        @Override
        public int getItemType() {
            return type;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public String getIMAGEPATH() {
            return IMAGEPATH;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Size of the list's picture, used to place the ad beside a tall picture.
         */
        public SendPostArgumentModel getARGUMENT() {
            return ARGUMENT;
        }

        public void setARGUMENT(SendPostArgumentModel ARGUMENT) {
            this.ARGUMENT = ARGUMENT;
        }

        /**
         * Keeps an ad row's rendered view and the size, in pixels, it is to be shown at.
         */
        public void setAdView(View adView, int width, int height) {
            this.adView = adView;
            this.adWidth = width;
            this.adHeight = height;
        }

        public View getAdView() {
            return adView;
        }

        public int getAdWidth() {
            return adWidth;
        }

        public int getAdHeight() {
            return adHeight;
        }
    }
}
