/*
 * Builds a titled AlertDialog with one item in onCreateDialog. Choosing that item opens
 * CreateMatchQuestionActivity through LaunchManager, and cancel only closes. The item index is
 * ignored because there is only one item.
 */
package com.dorvevia.loversign.controller.creatematch.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dorvevia.loversign.controller.creatematch.CreateMatchQuestionActivity;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;

/**
 * The single's choices on the match screen: setting the question a partner answers to be matched.
 */
public class SigleSelectDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built in onCreateDialog so the fragment manager owns the dialog; an AlertDialog item
        // list closes itself after a pick.
        return new AlertDialog.Builder(requireContext())
                .setTitle("我是单身")
                .setItems(new String[]{"设置匹配问题"}, (dialog, which) ->
                        LaunchManager.activity(requireContext(), CreateMatchQuestionActivity.class))
                .setNegativeButton("取消", null)
                .create();
    }
}
