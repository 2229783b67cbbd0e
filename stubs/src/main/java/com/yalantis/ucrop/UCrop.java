// Stand-in for uCrop (not used from the registry): a plain stand-in that records the crop request.
// start() opens no activity; a test reads getLastRequest() and hands the activity a result whose
// EXTRA_OUTPUT_URI extra holds the output Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private static UCrop sLastRequest;

    private final Uri sourceUri;
    private final Uri destinationUri;
    private float aspectRatioX;
    private float aspectRatioY;

    private UCrop(Uri sourceUri, Uri destinationUri) {
        this.sourceUri = sourceUri;
        this.destinationUri = destinationUri;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        return this;
    }

    /** Records this request; no crop screen opens and no result is set. */
    public void start(Activity activity) {
        sLastRequest = this;
    }

    @SuppressWarnings("deprecation")
    public static Uri getOutput(Intent intent) {
        return intent == null ? null : (Uri) intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** Test hook: the request last passed to start(), or null. */
    public static UCrop getLastRequest() {
        return sLastRequest;
    }

    /** Test hook. */
    public Uri getSourceUri() {
        return sourceUri;
    }

    /** Test hook. */
    public Uri getDestinationUri() {
        return destinationUri;
    }
}
