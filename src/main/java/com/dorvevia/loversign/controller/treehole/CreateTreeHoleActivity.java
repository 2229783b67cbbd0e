package com.dorvevia.loversign.controller.treehole;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;

/**
 * Writes a tree-hole post (an anonymous confession). Not yet complete: its screen belongs to the
 * tree-hole area; it opens as an empty screen.
 */
public class CreateTreeHoleActivity extends BaseActivity {
}
