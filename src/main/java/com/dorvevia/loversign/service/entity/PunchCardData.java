package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The couple's punch cards (/souvenir/getPunchCardList): all of them (counts of both), the ones
 * the user checks in (the user's counts) and the ones the partner checks in (the partner's).
 * Public because the Kotlin manager reads ALL_PUNCHCARD as a field.
 */
public class PunchCardData {
    public List<PunchCardEntity> ALL_PUNCHCARD;
    private List<PunchCardEntity> MINE_PUNCHCARD;
    private List<PunchCardEntity> TA_PUNCHCARD;

    public List<PunchCardEntity> getMINE_PUNCHCARD() {
        return MINE_PUNCHCARD;
    }

    public List<PunchCardEntity> getTA_PUNCHCARD() {
        return TA_PUNCHCARD;
    }
}
