/*
 * Lets the user choose up to four quick functions using two four-column grids. The top grid
 * (recyclerView1, adapter) holds the current quick bar and starts from the saved list. The bottom
 * grid (recyclerView2, adapter2) holds the tool box, lover assistant and media functions not
 * already in the bar. Tapping a cell moves that function to the other grid, matched by title, and
 * refreshes the "n/4" counter. Nothing is persisted until the save area is tapped, which stores
 * the top list, posts event 95 and closes the page.
 */
package com.dorvevia.loversign.controller.quickfunc;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.quickfunc.adapter.QuickFuncSelectAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.ItemDecorationPowerful;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.entity.FunctionEntity;

import java.util.ArrayList;
import java.util.List;

@LayoutMapping(autoFullScreen = true,mapping = R.layout.activity_quick_func,statusBarColor = R.color.white)
public class QuickFuncActivity extends BaseActivity {

    private TextView quickTextView;
    private RecyclerView recyclerView1,recyclerView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入快捷功能栏页面");
        totalState();
        initToolbar(findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar),"快捷功能栏");
        quickTextView = findViewById(R.id.quickTextView);
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView2.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView1.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView1.addItemDecoration(new ItemDecorationPowerful());
        recyclerView2.addItemDecoration(new ItemDecorationPowerful());
        // The quick-bar adapter shows the minus tag (setAddType(false)); adapter2 below is the
        // pool and shows the add tag.
        QuickFuncSelectAdapter adapter = new QuickFuncSelectAdapter();
        recyclerView1.setAdapter(adapter);
        adapter.setAddType(false);
        QuickFuncSelectAdapter adapter2 = new QuickFuncSelectAdapter();
        // Removing a quick function: only the first entry with the same title is removed from the
        // bar, then the entity is appended to the end of the pool.
        adapter.setiSelectClick(new QuickFuncSelectAdapter.ISelectClick() {
            @Override
            public void onClick(FunctionEntity entity) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (adapter.getData().get(i).getTitle().equals(entity.getTitle())){
                        adapter.remove(i);
                        break;
                    }
                }
                adapter2.addData(entity);
                quickTextView.setText("快捷功能("+adapter.getData().size()+"/4)");
            }
        });
        adapter2.setAddType(true);
        recyclerView2.setAdapter(adapter2);
        adapter2.setiSelectClick(new QuickFuncSelectAdapter.ISelectClick() {
            @Override
            public void onClick(FunctionEntity entity) {
                // The cap is checked before anything is removed from the pool, so a blocked tap
                // leaves both grids unchanged.
                if (adapter.getData().size()>=4){
                    XToast.show("最多添加四个快捷功能");
                    return;
                }
                for (int i = 0; i < adapter2.getData().size(); i++) {
                    if (adapter2.getData().get(i).getTitle().equals(entity.getTitle())){
                        adapter2.remove(i);
                        break;
                    }
                }
                adapter.addData(entity);
                quickTextView.setText("快捷功能("+adapter.getData().size()+"/4)");
            }
        });
        // The pool is built by appending the lover assistant and media lists onto the tool box
        // list.
        List<FunctionEntity> toolBoxs = AppSetting.getToolBoxs();
        toolBoxs.addAll(AppSetting.getLoverAssistant());
        toolBoxs.addAll(AppSetting.getMedia());
        List<FunctionEntity> quickFuncLists = new ArrayList<>();
        // The empty ArrayList is replaced at once; the saved list is both shown in the top grid
        // and used below to filter the pool.
        quickFuncLists = AppSetting.getQuickFuncLists();
        adapter.setNewData(quickFuncLists);
        // Drop functions that are already in the quick bar from the selectable list
        for (int i = 0; i < quickFuncLists.size(); i++) {
            int i1 = 0;
            // The index is not advanced after a removal, so the element shifted into i1 is also
            // checked, and every pool entry with that title is dropped: pool [A, B, A] with bar
            // [A] becomes [B].
            while (i1 < toolBoxs.size()) {
                if (toolBoxs.get(i1).getTitle().equals(quickFuncLists.get(i).getTitle())){
                    toolBoxs.remove(i1);
                    continue;
                }
                i1++;
            }
        }
        quickTextView.setText("快捷功能("+adapter.getData().size()+"/4)");
        adapter2.setNewData(toolBoxs);
        Utils.typefaceStroke(findViewById(R.id.state_text),0.8f);
        findViewById(R.id.addLinearLayoUt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the only place the bar is saved; leaving the page any other way keeps
                // the previously saved list.
                AppSetting.saveQuickFunncLists(adapter.getData());
                EventManager.post(95);
                finish();
            }
        });
    }
}
