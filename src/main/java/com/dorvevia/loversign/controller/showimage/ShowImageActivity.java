package com.dorvevia.loversign.controller.showimage;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows pictures full screen, from the one at the given position. Not yet complete: its screen
 * belongs to a later area. Callers reach launch through Companion, as Kotlin callers would.
 */
public class ShowImageActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void launch(Context aContext, String aUrl) {
            launch(aContext, new ArrayList<>(Collections.singletonList(aUrl)), 0);
        }

        public void launch(Context aContext, ArrayList<String> aUrls, int aPosition) {
            aContext.startActivity(new Intent(aContext, ShowImageActivity.class)
                    .putStringArrayListExtra("IMAGES", aUrls).putExtra("POSITION", aPosition));
        }
    }
}
