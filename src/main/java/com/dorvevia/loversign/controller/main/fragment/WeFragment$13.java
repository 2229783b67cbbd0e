package com.dorvevia.loversign.controller.main.fragment;

import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.core.utils.tool.Utils;

class WeFragment$13 implements PermissionListener {
    final WeFragment fragment;

    WeFragment$13(final WeFragment fragment) {
        this.fragment = fragment;
    }

    public void permissionDenied(final String[] array) {
    }

    public void permissionGranted(final String[] array) {
        if (array.length == 2) {
            Utils.selectPicture(fragment.getActivity(), 1, 999);
        }
    }
}
