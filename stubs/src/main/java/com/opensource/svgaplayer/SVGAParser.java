// Stand-in for SVGAPlayer-Android (not served): a renderer, so a plain stand-in. Java form of a
// Kotlin companion: SVGAParser.Companion.shareParser() gives one shared parser. Decoding reads
// nothing: it answers onComplete with an empty SVGAVideoEntity (onError for a null name or URL),
// posted on the main looper.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {

    public static final Companion Companion = new Companion();

    private static SVGAParser sShared;

    private Context context;

    private SVGAParser() {
    }

    public void init(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        answer(name != null, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        answer(url != null, callback);
    }

    private void answer(final boolean ok, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onComplete(new SVGAVideoEntity());
                } else {
                    callback.onError();
                }
            }
        });
    }

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public static final class Companion {

        private Companion() {
        }

        public synchronized SVGAParser shareParser() {
            if (sShared == null) {
                sShared = new SVGAParser();
            }
            return sShared;
        }
    }
}
