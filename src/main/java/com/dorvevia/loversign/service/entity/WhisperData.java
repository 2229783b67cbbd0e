package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * A page of whisper channels.
 */
public class WhisperData {
    private List<WhisperEntity> DATAS;

    public List<WhisperEntity> getDATAS() {
        return DATAS;
    }
}
