package com.dorvevia.loversign.service.entity;

import java.util.List;

/**
 * The system icons for punch cards and lists (/souvenir/getPunchCardIconList): their addresses.
 */
public class PunchCardIconData {
    private List<String> DATAS;

    public List<String> getDATAS() {
        return DATAS;
    }
}
