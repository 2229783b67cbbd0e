/*
 * Immutable value holder; it is Serializable so it can travel as an intent extra.
 */
package com.dorvevia.loversign.controller.clouddisk.voicecloud.help;

import java.io.Serializable;

/**
 * A finished recording: its file (location) and size in bytes.
 */
public class RecordInfo implements Serializable {
    /**
     * Fixed version id, so serialized copies stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private final String location;
    private final long size;

    public RecordInfo(String location, long size) {
        this.location = location;
        this.size = size;
    }

    public String getLocation() {
        return location;
    }

    public long getSize() {
        return size;
    }
}
