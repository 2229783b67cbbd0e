package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A couple quiz's options from /imchat/getTacitAnswer and /imchat/replyTacitAnswer.
 */
public class ShowTacitAnswerData {
    private List<ShowTacitAnswerItemEntity> DATAS;

    public List<ShowTacitAnswerItemEntity> getDATAS() {
        return DATAS;
    }
}
