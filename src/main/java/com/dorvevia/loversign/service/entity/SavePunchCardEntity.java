package com.dorvevia.loversign.service.entity;

/**
 * The answer to /config/savePunchCard (the saved card); the screen reads only that it succeeded.
 */
public class SavePunchCardEntity {
}
