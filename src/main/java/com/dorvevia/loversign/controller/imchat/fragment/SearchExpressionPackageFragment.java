/*
 * Builds a dialog in which the search button and the keyboard's search action run the same search.
 * The trimmed keyword goes to the server, and the results replace the grid. Tapping a sticker
 * sends it and closes the dialog through the adapter's after-send step.
 */
package com.dorvevia.loversign.controller.imchat.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.adapter.ExpressionAdapter;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.ExpressionData;

import java.util.HashMap;
import java.util.Map;

/**
 * Sticker search of the chat's emoji panel: stickers found by name, one tap sends one; a search
 * that finds none says so.
 */
public class SearchExpressionPackageFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.im_search_expression_layout, null);
        EditText keyEditText = view.findViewById(R.id.keyEditText);
        View emptyView = view.findViewById(R.id.emptyTextView);
        // Hidden until the first successful search, so the empty notice does not show before
        // anything has been searched.
        emptyView.setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        // dismissAllowingStateLoss lets the dialog close even after its state has been saved.
        ExpressionAdapter adapter = new ExpressionAdapter(this::dismissAllowingStateLoss);
        recyclerView.setAdapter(adapter);
        Runnable search = () -> {
            String keyword = keyEditText.getText().toString().trim();
            // The keyword is trimmed first, so one made only of spaces counts as empty and asks
            // for input instead of querying.
            if (TextUtils.isEmpty(keyword)) {
                XToast.show("请输入关键字");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("KEYWORD", keyword);
            new LoverLoad<ExpressionData>().setInterface("/imchat/searchExpression")
                    .setListener(ExpressionData.class, aT -> {
                        // A failure shows the server's message and keeps the previous results.
                        if (!aT.isSuccess()) {
                            aT.showDesc();
                            return;
                        }
                        // Made visible again before setNewData, which receives emptyView for the
                        // case of no results.
                        emptyView.setVisibility(View.VISIBLE);
                        adapter.setNewData(aT.getData().getDATAS(), emptyView);
                    }).get(params, true);
        };
        view.findViewById(R.id.actionTextView).setOnClickListener(v -> search.run());
        keyEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so the keyboard handles them as usual.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search.run();
            return true;
        });
        return new AlertDialog.Builder(requireContext()).setTitle("搜索表情包").setView(view)
                .setNegativeButton("关闭", null).create();
    }
}
