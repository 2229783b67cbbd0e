package com.dorvevia.loversign.service.entity;

/**
 * The partner's user record nested in UserEntity as LOVER_USER.
 */
public class LoverUserEntity {
}
