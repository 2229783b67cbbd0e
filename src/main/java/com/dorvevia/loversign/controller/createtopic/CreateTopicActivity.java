package com.dorvevia.loversign.controller.createtopic;

import android.content.Context;
import android.content.Intent;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Picks or creates the topic of a post, given the current one (null for none). Not yet complete:
 * its screen (the topic list, and posting the choice back as event 25) belongs to the topics area;
 * it opens as an empty screen.
 */
public class CreateTopicActivity extends BaseActivity {
    public static void launch(Context aContext, String aTopic) {
        aContext.startActivity(new Intent(aContext, CreateTopicActivity.class).putExtra("TOPIC", aTopic));
    }
}
