/*
 * setData must be called before a button is tapped, because save reads mData's ID. Each button
 * posts ID and IS_PUBLIC to /souvenir/changeTemplatePermission. On success the same entity is
 * updated in place, the listener is told, and the sheet closes. On failure nothing changes and the
 * sheet stays open for another try.
 */
package com.dorvevia.loversign.controller.couplesvouchers.dialog;

import android.os.Bundle;
import android.view.View;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XListener;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.LoverTemplateEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Who may see one of the couple's templates: 公开 (everyone, in the public templates) or 私密
 * (the couple). The choice is saved, then the template and the listener get "Y" or "N".
 */
public class AlertPermissionsTemplateDialog extends BaseBottomSheetFragmentDialog {
    /**
     * The caller's own entity; it is changed in place, so lists holding it show the new flag
     * without a reload.
     */
    private LoverTemplateEntity mData;
    private XListener<String> mListener;

    public void setData(LoverTemplateEntity aData) {
        mData = aData;
    }

    public void setXListener(XListener<String> aListener) {
        mListener = aListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.alert_permissions_template_dialog_layout;
    }

    @Override
    public void initView(View aView, Bundle aSavedInstanceState) {
        aView.findViewById(R.id.publicTextView).setOnClickListener(v -> save("Y"));
        aView.findViewById(R.id.privateTextView).setOnClickListener(v -> save("N"));
    }

    private void save(String aPublic) {
        Map<String, String> map = new HashMap<>();
        map.put("ID", mData.getID());
        map.put("IS_PUBLIC", aPublic);
        // The flag is written to the entity only after the server accepts it.
        new LoverLoad<>().setInterface("/souvenir/changeTemplatePermission").setListener(aT -> {
            if (aT.isSuccess()) {
                mData.setIS_PUBLIC(aPublic);
                if (mListener != null) mListener.onClick(aPublic);
                dismiss();
            }
            // The server message is shown on success and on failure alike.
            aT.showDesc();
        }).post(map, true);
    }
}
