package com.dorvevia.loversign.controller.imchat.setting;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Swapping pictures with the partner (以图换图). Not yet complete: no entry of the chat's menu opens
 * it and no file names what it does; it opens as an empty screen.
 */
public class ImPictureActivity extends BaseActivity {
}
