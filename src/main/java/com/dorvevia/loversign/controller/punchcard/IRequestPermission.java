package com.dorvevia.loversign.controller.punchcard;

import com.dorvevia.loversign.core.utils.permission.PermissionListener;

/**
 * The answer to a permission request: granted (onSuccess) or refused (onFailure).
 */
public interface IRequestPermission extends PermissionListener {
    void onSuccess();

    void onFailure();

    @Override
    default void permissionGranted(String[] permission) {
        onSuccess();
    }

    @Override
    default void permissionDenied(String[] permission) {
        onFailure();
    }
}
