package com.dorvevia.loversign.core.utils.tool;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Values shared across screens, reached through INSTANCE as Kotlin callers would: CACHE_IMAGEURLS
 * maps a local picture's path to its uploaded URL. Not yet complete: the uploads that fill the map
 * belong to the upload area; until then it stays empty.
 */
public final class XConstants {
    public static final XConstants INSTANCE = new XConstants();

    private final Map<String, String> CACHE_IMAGEURLS = Collections.synchronizedMap(new HashMap<>());

    private XConstants() {
    }

    public Map<String, String> getCACHE_IMAGEURLS() {
        return CACHE_IMAGEURLS;
    }
}
