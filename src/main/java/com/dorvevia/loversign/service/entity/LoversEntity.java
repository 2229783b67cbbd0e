package com.dorvevia.loversign.service.entity;

/**
 * The couple record nested in UserEntity as LOVERS.
 */
public class LoversEntity {
}
