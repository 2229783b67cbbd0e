package com.dorvevia.loversign.service.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;

/**
 * The walkie-talkie's clips.
 */
public class WalkieTalkieModel {

    /**
     * One clip: who sent it, the sender's picture, the voice file and its length in seconds, when,
     * and IS_RECEIVE "N" while the partner has not heard it. Row type 1 for the user's own clips,
     * 2 for the partner's.
     */
    public static class WalkieTalkieInfoEntity implements MultiItemEntity {
        private String SEND_USERID;
        private String IMAGEPATH;
        private String VOICE_URL;
        private int VOICE_TIME;
        private String CREATETIME;
        private String IS_RECEIVE;

        @Override
        public int getItemType() {
            return UserManager.getManager().isLogin()
                    && UserManager.getManager().getUser().getUSERID().equals(SEND_USERID) ? 1 : 2;
        }

        public String getSEND_USERID() {
            return SEND_USERID;
        }

        public String getIMAGEPATH() {
            return IMAGEPATH;
        }

        public String getVOICE_URL() {
            return VOICE_URL;
        }

        public int getVOICE_TIME() {
            return VOICE_TIME;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public String getIS_RECEIVE() {
            return IS_RECEIVE;
        }
    }
}
