package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * One page of the couple's walkie-talkie clips from /mood/getWalkieTalkieRecord.
 */
public class WalkieTalkieDialogModel {
    private List<WalkieTalkieModel.WalkieTalkieInfoEntity> DATAS;

    public List<WalkieTalkieModel.WalkieTalkieInfoEntity> getDATAS() {
        return DATAS;
    }
}
