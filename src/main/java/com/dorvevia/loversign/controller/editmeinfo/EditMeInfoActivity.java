package com.dorvevia.loversign.controller.editmeinfo;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Edits the user's own profile. Not yet complete: its screen belongs to a later area.
 */
public class EditMeInfoActivity extends BaseActivity {
}
