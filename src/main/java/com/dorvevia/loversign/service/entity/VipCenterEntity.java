/*
 * Bundles a UserEntity, a VipUserInfoEntity, a list of VipPayEntity price entries and a list of
 * VipDescEntity entries into one object. Each VipDescEntity holds an icon URL, a title and a text.
 * The class only stores and returns references, copying and validating nothing.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

public class VipCenterEntity {
    private UserEntity USERINFO;
    private VipUserInfoEntity VIPINFO;
    /**
     * The lists are returned as the same references that were set, so a caller that modifies a
     * returned list changes this object. Each list is null until set, so iterating it unchecked
     * throws NullPointerException.
     */
    private List<VipPayEntity> VIPPRICE;
    private List<VipDescEntity> VIP_DESCS;

    public List<VipDescEntity> getVIP_DESCS() {
        return VIP_DESCS;
    }

    public void setVIP_DESCS(List<VipDescEntity> VIP_DESCS) {
        this.VIP_DESCS = VIP_DESCS;
    }

    public List<VipPayEntity> getVIPPRICE() {
        return VIPPRICE;
    }

    public void setVIPPRICE(List<VipPayEntity> VIPPRICE) {
        this.VIPPRICE = VIPPRICE;
    }

    public UserEntity getUSERINFO() {
        return USERINFO;
    }

    public void setUSERINFO(UserEntity USERINFO) {
        this.USERINFO = USERINFO;
    }

    public VipUserInfoEntity getVIPINFO() {
        return VIPINFO;
    }

    public void setVIPINFO(VipUserInfoEntity VIPINFO) {
        this.VIPINFO = VIPINFO;
    }

    /**
     * VipDescEntity is a non-static inner class, so creating one with new requires an enclosing
     * VipCenterEntity instance.
     */
    public class VipDescEntity {
        private String ICON_IMAGEURL;
        private String VIP_TITLE;
        private String VIP_DESC;

        public String getICON_IMAGEURL() {
            return ICON_IMAGEURL;
        }

        public void setICON_IMAGEURL(String ICON_IMAGEURL) {
            this.ICON_IMAGEURL = ICON_IMAGEURL;
        }

        public String getVIP_TITLE() {
            return VIP_TITLE;
        }

        public void setVIP_TITLE(String VIP_TITLE) {
            this.VIP_TITLE = VIP_TITLE;
        }

        public String getVIP_DESC() {
            return VIP_DESC;
        }

        public void setVIP_DESC(String VIP_DESC) {
            this.VIP_DESC = VIP_DESC;
        }
    }
}
