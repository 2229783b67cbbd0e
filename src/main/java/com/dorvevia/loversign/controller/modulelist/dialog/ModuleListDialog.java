/*
 * Bottom sheet that displays a caller-supplied title, description and image. The setters only
 * store values, and initView copies them into the views of model_list_dialog_layout when the base
 * class builds the view.
 */
package com.dorvevia.loversign.controller.modulelist.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;

public class ModuleListDialog extends BaseBottomSheetFragmentDialog {
    /**
     * Plain fields, not fragment arguments. If the system recreates this fragment through its
     * no-argument constructor, they start as null and 0.
     */
    String title;
    String desc;
    int imageRes;
    public void setTitle(String title){
        this.title=title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    /**
     * Reads the fields once at view creation, so setters called after the view exists do not
     * change what is shown.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        TextView titleTextView=view.findViewById(R.id.titleTextView);
        TextView descTextView=view.findViewById(R.id.descTextView);
        ImageView contentImageView=view.findViewById(R.id.contentImageView);
        titleTextView.setText(title);
        descTextView.setText(desc);
        contentImageView.setImageResource(imageRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.model_list_dialog_layout;
    }
}
