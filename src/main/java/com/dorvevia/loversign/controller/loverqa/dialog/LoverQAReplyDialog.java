/*
 * Reuses the comment sheet but overrides send, so the text is posted as the answer for the
 * question set through setLOVER_DAY_QA_ID and any send listener is bypassed.
 */
package com.dorvevia.loversign.controller.loverqa.dialog;

import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the day's question, or changes the answer; the question reloads (event 210).
 */
public class LoverQAReplyDialog extends QACommentDialog {
    private String LOVER_DAY_QA_ID;

    public void setLOVER_DAY_QA_ID(String aId) {
        LOVER_DAY_QA_ID = aId;
    }

    @Override
    protected void send(String aText) {
        Map<String, String> params = new HashMap<>();
        params.put("LOVER_DAY_QA_ID", LOVER_DAY_QA_ID);
        params.put("ANSWER", aText);
        new LoverLoad<Object>().setInterface("/souvenir/replyLoverDayQAInfo").setListener(model -> {
            model.showDesc();
            if (model.isSuccess()) {
                // On success the field is cleared, event 210 goes out and the sheet closes; on
                // failure the typed text stays for another try after the server's message is
                // shown.
                mEditText.setText("");
                EventManager.post(210);
                dismiss();
            }
        }).post(params, true);
    }
}
