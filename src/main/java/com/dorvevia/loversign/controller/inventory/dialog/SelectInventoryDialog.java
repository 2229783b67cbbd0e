/*
 * Bottom sheet that fetches inventories from /postsoffice/getLoverInventoryList, keeps them in
 * cacheList and filters them by title as the user types. initView registers the sheet on
 * EventManager, wires the add button to CreateInventoryDialog, sets up the list and search box,
 * and then loads; onDestroy unregisters. A successful save in CreateInventoryDialog posts event
 * 71, which reaches updateInventory and reloads the list. The reload reapplies whatever keyword is
 * still in the box.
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

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.inventory.adapter.SelectInventoryAdapter;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.InventoryData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectInventoryDialog extends BaseBottomSheetFragmentDialog {

    /**
     * Holds the latest server list, which is replaced whole on each successful load; search
     * filters only this list.
     */
    private List<InventoryData.InventoryEntity> cacheList = new ArrayList<>();
    private SelectInventoryAdapter mAdapter;
    private EditText editText;

    @Override
    public int getLayoutId() {
        return R.layout.inventory_search_fragment_dialog_layout2;
    }

    /**
     * Pairs with the register call in initView, so event 71 is no longer delivered to this sheet
     * once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unRegister(this);
    }

    @Override
    public void initView(View aView, Bundle aSavedInstanceState) {
        // Registration comes before the add button can open CreateInventoryDialog, so a save made
        // from here triggers the reload.
        EventManager.register(this);
        aView.findViewById(R.id.addLinearLayoUt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title and a null ID open the dialog with a blank field and send no ID.
                new CreateInventoryDialog().show(getContext(),"",null);
            }
        });
        Utils.typefaceDinBold((TextView) aView.findViewById(R.id.title));
        // This recycler id comes from a different R class than the other views looked up in this
        // layout.
        RecyclerView  recyclerView = aView.findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new SelectInventoryAdapter());
        editText = aView.findViewById(R.id.editText);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int id, KeyEvent e) {
                // The search action only hides the keyboard and re-runs the filter, because the
                // text watcher already filters live.
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    editText.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(inputMethodManager.isActive()){
                        inputMethodManager.hideSoftInputFromWindow(tv.getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    search(editText.getText().toString());
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search(editText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Utils.idleHandlerEvent(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        });
        // The first load passes true, while reloads triggered by event 71 pass false.
        loadData(true);
    }

    /**
     * On failure the cache keeps its previous contents and only the server's description is
     * toasted.
     */
    private void loadData(boolean isShowDialog) {
        new LoverLoad<InventoryData>().
                setInterface("/postsoffice/getLoverInventoryList").
                setListener(InventoryData.class, aT -> {
                    if (aT.isSuccess()){
                        cacheList.clear();
                        cacheList.addAll(aT.getData().getALL_DATAS());
                        // The keyword still in the box is reapplied to the new list, so an empty
                        // box shows the full list.
                        search(editText.getText().toString());
                    }else {
                        XToast.confusing(aT.getDesc());
                    }
                }).get(isShowDialog);
    }


    /**
     * Uses the same literal, case-sensitive substring filter over cacheList: an empty keyword
     * keeps every entry, and "a" keeps the titles that contain "a".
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

    /**
     * Runs when event 71 is posted, for example after CreateInventoryDialog saves.
     */
    @EventType(type = 71)
    public void updateInventory(){
        loadData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // For example, a 2400 px screen gives 2400/4 = 600, times 3 = 1800 px of height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ((int) getContext().getResources().getDisplayMetrics().heightPixels / 4 * 3)));
        return view;
    }
}
