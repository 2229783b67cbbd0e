package com.dorvevia.loversign.service.entity;

import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;

import java.util.List;

/**
 * One page of the couple's backed-up chat messages from /imchat/searchCloudChat.
 */
public class CloudChatData {
    private List<TbChatMessage> DATAS;

    public List<TbChatMessage> getDATAS() {
        return DATAS;
    }
}
