// Stand-in for XPopup's part-shadow popup (not served): a drop-down shown below its anchor view
// with the shadow covering the rest of the window; all behaviour is BasePopupView's.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }
}
