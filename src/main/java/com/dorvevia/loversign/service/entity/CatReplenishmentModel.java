package com.dorvevia.loversign.service.entity;

/**
 * The cat's stamina: current stamina and whether an ad may refill it (from /cat/catFriendPk,
 * /cat/catFriendGreet and REPLENISHMENT_DATA of /cat/gainCatInfo).
 */
public class CatReplenishmentModel {
    private int CURRENT_STAMINA;
    private String CAN_AD_REWARDS;

    public int getCURRENT_STAMINA() {
        return CURRENT_STAMINA;
    }

    public void setCURRENT_STAMINA(int CURRENT_STAMINA) {
        this.CURRENT_STAMINA = CURRENT_STAMINA;
    }

    public String getCAN_AD_REWARDS() {
        return CAN_AD_REWARDS;
    }

    public void setCAN_AD_REWARDS(String CAN_AD_REWARDS) {
        this.CAN_AD_REWARDS = CAN_AD_REWARDS;
    }
}
