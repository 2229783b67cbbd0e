/*
 * Bottom sheet that filters an inventory list already held in memory and makes no network request.
 * The caller passes the entries in with setCacheList before the view is built. initView shows all
 * of them, and each text change or search-key press then narrows them by title substring through
 * search. onCreateView sizes the sheet to three quarters of the screen height.
 */
package com.dorvevia.loversign.controller.inventory.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.controller.inventory.adapter.InventoryAdapter;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.InventoryData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mrpig.qinglvqian.catandroid.R;

public class InventorySearchDialog extends BaseBottomSheetFragmentDialog {
    /**
     * After setCacheList this is the caller's own list, not a copy; search only reads it.
     */
    private List<InventoryData.InventoryEntity> cacheList = new ArrayList<>();
    private EditText editText;
    private InventoryAdapter mAdapter;

    /**
     * Must be called before initView, which displays this list. A later call changes what search
     * filters but leaves the rows already shown unchanged.
     */
    public void setCacheList(List<InventoryData.InventoryEntity> aCacheList){
        cacheList = aCacheList;
    }

    @Override
    public void initView(View aView, Bundle aSavedInstanceState) {
        RecyclerView  recyclerView = aView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new InventoryAdapter());
        // Rows in this sheet are drawn without their image.
        mAdapter.setShowImage(false);
        aView.findViewById(com.dorvevia.loversign.R.id.cancelTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Utils.typefaceStroke(((TextView)aView.findViewById(com.dorvevia.loversign.R.id.cancelTextView)), 0.8f);
        editText = aView.findViewById(com.dorvevia.loversign.R.id.editText);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int id, KeyEvent e) {
                // Only the keyboard's search action hides the keyboard; filtering already happens
                // on every keystroke through the watcher below.
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    editText.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMethodManager.isActive()){
                        inputMethodManager.hideSoftInputFromWindow(tv.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    search(editText.getText().toString());
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering on every change gives live results. Clearing the box restores the full
                // list because an empty quoted pattern matches every title.
                search(editText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The focus request is passed to Utils.idleHandlerEvent instead of running inline while
        // the view is still being set up.
        Utils.idleHandlerEvent(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        });
        mAdapter.setNewData(cacheList);
    }

    /**
     * Each call builds a new result list and swaps it into the adapter. The match is
     * case-sensitive: with titles "Trip list" and "Gifts", "list" keeps only the first, and "."
     * matches only titles that contain a literal dot.
     */
    public void search(String aKeyword){
        // the keyword is matched as plain text
        Pattern pattern = Pattern.compile(Pattern.quote(aKeyword));
        List<InventoryData.InventoryEntity> data = new ArrayList<>();
        for (InventoryData.InventoryEntity inventoryData : cacheList){
            Matcher matcher = pattern.matcher(inventoryData.getTITLE());
            if(matcher.find()){
                data.add(inventoryData);
            }
        }
        mAdapter.setNewData(data);
    }

    @Override
    public int getLayoutId() {
        return com.dorvevia.loversign.R.layout.inventory_search_fragment_dialog_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ((int) getContext().getResources().getDisplayMetrics().heightPixels / 4 * 3)));
        return view;
    }

}
