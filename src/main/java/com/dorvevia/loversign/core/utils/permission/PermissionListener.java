package com.dorvevia.loversign.core.utils.permission;

/**
 * Called once the permissions asked for are granted (or, for a listener that cares, refused).
 */
public interface PermissionListener {
    void permissionGranted(String[] permission);

    default void permissionDenied(String[] permission) {
    }
}
