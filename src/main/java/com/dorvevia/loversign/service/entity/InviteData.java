package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The user's invites from /pay/showInviteInfo: the user's invite code, the users who entered it and the inviter (null for none).
 */
public class InviteData {
    private String INVITECODE;
    private List<InviteUserEntity> INVITEUSER;
    private InviteUserEntity INVITEMINEUSER;

    public String getINVITECODE() {
        return INVITECODE;
    }

    public void setINVITECODE(String INVITECODE) {
        this.INVITECODE = INVITECODE;
    }

    public List<InviteUserEntity> getINVITEUSER() {
        return INVITEUSER;
    }

    public void setINVITEUSER(List<InviteUserEntity> INVITEUSER) {
        this.INVITEUSER = INVITEUSER;
    }

    public InviteUserEntity getINVITEMINEUSER() {
        return INVITEMINEUSER;
    }

    public void setINVITEMINEUSER(InviteUserEntity INVITEMINEUSER) {
        this.INVITEMINEUSER = INVITEMINEUSER;
    }

    /**
     * A user in the invites: an invitee, or the one whose code the user entered.
     */
    public static class InviteUserEntity {
        private String USERID;
        private String NICKNAME;
        private String IMAGEPATH;

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getIMAGEPATH() {
            return IMAGEPATH;
        }

        public void setIMAGEPATH(String IMAGEPATH) {
            this.IMAGEPATH = IMAGEPATH;
        }
    }
}
