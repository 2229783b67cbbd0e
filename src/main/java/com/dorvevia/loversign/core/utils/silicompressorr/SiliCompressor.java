package com.dorvevia.loversign.core.utils.silicompressorr;

import android.content.Context;

import java.net.URISyntaxException;

/**
 * Compresses a picked video before it is uploaded. A stand-in: video compression is a codec that
 * isn't here, so the video is handed on as it is (its own path).
 */
public class SiliCompressor {
    private final Context mContext;

    private SiliCompressor(Context aContext) {
        mContext = aContext;
    }

    public static SiliCompressor with(Context aContext) {
        return new SiliCompressor(aContext);
    }

    /**
     * The path of the video to upload, meant to be a copy in aDestinationDir at most aWidth x
     * aHeight and aBitrate bits per second.
     */
    public String compressVideo(String aVideoPath, String aDestinationDir, int aWidth, int aHeight, int aBitrate) throws URISyntaxException {
        return aVideoPath;
    }
}
