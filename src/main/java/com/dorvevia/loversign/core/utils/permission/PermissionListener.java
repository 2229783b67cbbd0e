package com.dorvevia.loversign.core.utils.permission;

/**
 * Called once the permissions asked for are granted.
 */
public interface PermissionListener {
    void permissionGranted(String[] permission);
}
