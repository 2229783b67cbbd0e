/*
 * Bottom sheet that edits two visibility flags of one love story, set through setData before it is
 * shown. The switches start from the story's current "Y"/"N" values, and confirm sends both as "Y"
 * or "N". Only on success are they written back into the same story object, which is then posted
 * as event 115 before the sheet closes. The server's message is shown either way.
 */
package com.dorvevia.loversign.controller.loverstory.dialog;

import android.os.Bundle;
import android.view.View;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.switchbutton.SwitchButton;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.LoverStoryInfoEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes who sees the owner's love story: the partner, and the story square. The changed story
 * goes out as event 115.
 */
public class AlertPermissionsLoverStoryDialog extends BaseBottomSheetFragmentDialog {
    private LoverStoryInfoEntity mStory;

    /**
     * Must be called before initView runs, because initView reads the story straight away.
     */
    public void setData(LoverStoryInfoEntity aStory) {
        mStory = aStory;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alert_permissions_lover_story;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        SwitchButton lover = view.findViewById(R.id.loverShowSwitchButton);
        SwitchButton square = view.findViewById(R.id.publicSwitchButton);
        lover.setChecked("Y".equals(mStory.getIS_SHOW_LOVER()));
        square.setChecked("Y".equals(mStory.getIS_ALLOW_PUT_SQUARE()));
        view.findViewById(R.id.sureTextView).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("LOVER_STORY_ID", mStory.getID());
            params.put("IS_SHOW_LOVER", lover.isChecked() ? "Y" : "N");
            params.put("IS_ALLOW_PUT_SQUARE", square.isChecked() ? "Y" : "N");
            new LoverLoad<Object>().setInterface("/lverstory/alertLoveStoryPermissions").setListener(model -> {
                if (model.isSuccess()) {
                    // The values written back are the ones just sent. The caller's story object,
                    // shared by reference, therefore matches the server without another fetch.
                    mStory.setIS_SHOW_LOVER(params.get("IS_SHOW_LOVER"));
                    mStory.setIS_ALLOW_PUT_SQUARE(params.get("IS_ALLOW_PUT_SQUARE"));
                    EventManager.post(115, mStory);
                    dismiss();
                }
                XToast.show(model.getDesc());
            }).get(params, true);
        });
    }
}
