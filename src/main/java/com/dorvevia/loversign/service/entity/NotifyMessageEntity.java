package com.dorvevia.loversign.service.entity;

/**
 * Payload of a NOTIFICATION (TYPE 4) socket message.
 */
public class NotifyMessageEntity {
}
