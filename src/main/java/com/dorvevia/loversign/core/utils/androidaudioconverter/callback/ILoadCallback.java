package com.dorvevia.loversign.core.utils.androidaudioconverter.callback;

/**
 * The result of loading the audio converter.
 */
public interface ILoadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
