package com.dorvevia.loversign.controller.clouddisk.voicecloud;

import android.content.Intent;

import com.dorvevia.loversign.controller.clouddisk.voicecloud.help.RecordInfo;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Records a voice message and hands it back (as a RecordInfo in its result). Not yet complete:
 * the recorder belongs to the voice cloud's area; only reading a result is here.
 */
public class RecordingActivity extends BaseActivity {
    public static final String KEY = "com.dorvevia.loversign.controller.clouddisk.voicecloud.RecordingActivity.KEY";

    /**
     * The recording a result carries, or null for none.
     */
    public static RecordInfo receiveData(Intent data, int requestCode) {
        return data == null ? null : (RecordInfo) data.getSerializableExtra(KEY);
    }
}
