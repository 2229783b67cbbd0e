// Stand-in for SVGAPlayer-Android (not served): a renderer, so a plain stand-in. Java form of a
// Kotlin companion: SVGAParser.Companion.shareParser() gives one shared parser.
package com.opensource.svgaplayer;

import android.content.Context;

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
