package com.dorvevia.loversign.controller.detective.fragment;

/**
 * The detective's tab of device records (TYPE 2: battery, charging, Wi-Fi).
 */
public class DeviceRecordFragment extends DetectiveRecordFragment {

    @Override
    protected String type() {
        return "2";
    }
}
