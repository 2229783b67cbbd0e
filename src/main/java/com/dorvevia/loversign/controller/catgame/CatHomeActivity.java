package com.dorvevia.loversign.controller.catgame;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * The cat-island home. Not yet complete: its screen belongs to a later area.
 */
public class CatHomeActivity extends BaseActivity {
}
