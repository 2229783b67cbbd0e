package com.dorvevia.loversign.controller.imchat.setting;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.scrawl.ScrawlActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

/**
 * Draw-and-guess from the chat's menu: the lab's doodle board, shared with the partner.
 */
@LayoutMapping(mapping = R.layout.activity_scrawl, statusBarColor = R.color.white)
public class YouDrawMeGuessActivity extends ScrawlActivity {
}
