/*
 * Wraps the anniversary list; DATAS has no setter, so callers can only read it.
 */
package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of anniversaries.
 */
public class SouvenirData {
    private List<SouvenirEntity> DATAS;

    public List<SouvenirEntity> getDATAS() {
        return DATAS;
    }
}
