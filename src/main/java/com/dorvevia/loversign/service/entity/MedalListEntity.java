package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A user's medals, newest first, from /medal/getMedalList.
 */
public class MedalListEntity {
    private List<MedalEntity> DATAS;

    public List<MedalEntity> getDATAS() {
        return DATAS;
    }

    public void setDATAS(List<MedalEntity> DATAS) {
        this.DATAS = DATAS;
    }

    /**
     * One medal of the list: the profile's medal with its id and whether its owner adorns it.
     */
    public static class MedalEntity extends UserInfoEntity.MedalInfoEntity {
        private static final long serialVersionUID = 1L;

        private String ID;
        private String IS_ADORN;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getIS_ADORN() {
            return IS_ADORN;
        }

        public void setIS_ADORN(String IS_ADORN) {
            this.IS_ADORN = IS_ADORN;
        }
    }
}
