package com.dorvevia.loversign.core.manager.websocket.imcore.model;

import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;

/**
 * A chat message as the socket brings it (frames 10010 and 10011): the stored message's fields.
 */
public class IMSendMessageModel extends TbChatMessage {
}
