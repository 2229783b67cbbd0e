/*
 * Loads the agreed to-do list from "/souvenir/getAgreedListing" and shows it in one RecyclerView
 * through AgreedListingAdapter. The two groups in the response, DATAS and IMPLEMENTED_DATAS, are
 * flattened into one list, and each non-empty group gets a header row in front of it. If the list
 * is empty, the RecyclerView and add button are replaced by an EmptyView. loadData is shared by
 * the first load in init, pull-to-refresh and event type 141. Event type 143 instead adds a single
 * entity locally without a request. Each successful load also saves a timestamp under this class's
 * name and gives the previous one to the adapter.
 */
package com.dorvevia.loversign.controller.inventory.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.inventory.CreateAgreedListingActivity;
import com.dorvevia.loversign.controller.inventory.adapter.AgreedListingAdapter;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.EmptyView;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.AgreedListingData;
import com.dorvevia.loversign.service.entity.SaveTodoListEntity;

import java.util.ArrayList;
import java.util.List;

public class AgreedListingFragment extends BaseFragment {
    private XNewRefreshLayout mXRefreshLayout;
    private RecyclerView recyclerView;
    private AgreedListingAdapter completeInventoryAdapter;
    private EmptyView emptyView;
    ImageView imageView;

    @Override
    protected void init(final View view, Bundle savedInstanceState) {
        // Registering here lets EventManager reach the methods annotated with @EventType below.
        EventManager.register(this);
        emptyView=view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        completeInventoryAdapter = new AgreedListingAdapter();
        recyclerView.setAdapter(completeInventoryAdapter);

        mXRefreshLayout = view.findViewById(mrpig.qinglvqian.catandroid.R.id.refresh_layout);
        mXRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pull-to-refresh reloads without the loading dialog, because the refresh spinner
            // already shows progress; the callback stops the spinner.
            @Override public void onRefresh() { loadData(false); }
        });

        imageView = view.findViewById(mrpig.qinglvqian.catandroid.R.id.addSouvenir);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CreateAgreedListingActivity.Companion.launch(getContext());
            }
        });
        // Only this first load passes true, so only the initial request shows the loading dialog.
        loadData(true);
    }

    private void loadData(boolean isShowDialog){
        new LoverLoad<AgreedListingData>()
                .setInterface("/souvenir/getAgreedListing")
                .setListener(AgreedListingData.class, result -> {
                        // The spinner is stopped before the success check, so it also stops when
                        // the request fails.
                        if(mXRefreshLayout!=null) mXRefreshLayout.setRefreshing(false);
                        if (result.isSuccess()){
                            // Rows are ordered header, unfinished items, header, finished items;
                            // for example, 3 DATAS and 2 IMPLEMENTED_DATAS give 7 rows, and 0 and
                            // 2 give 3 rows with only the second header.
                            List<SaveTodoListEntity> saveTodoListEntities = new ArrayList<>();
                            if(result.getData().getDATAS()!=null&&result.getData().getDATAS().size()>0){
                                // section header for the unfinished items
                                SaveTodoListEntity todoListEntity=new SaveTodoListEntity();
                                // Only ITEM_TYPE 2 and FINISH_DESC are set on a header row, which
                                // tells it apart from the entities returned by the server.
                                todoListEntity.setITEM_TYPE(2);
                                todoListEntity.setFINISH_DESC("未完成");
                                saveTodoListEntities.add(todoListEntity);
                                saveTodoListEntities.addAll(result.getData().getDATAS());
                            }

                            if(result.getData().getIMPLEMENTED_DATAS()!=null&&result.getData().getIMPLEMENTED_DATAS().size()>0){
                                // section header for the finished items
                                SaveTodoListEntity saveTodoListEntity=new SaveTodoListEntity();
                                saveTodoListEntity.setITEM_TYPE(2);
                                saveTodoListEntity.setFINISH_DESC("已完成");
                                saveTodoListEntities.add(saveTodoListEntity);
                                saveTodoListEntities.addAll(result.getData().getIMPLEMENTED_DATAS());
                            }
                            // The empty state appears only when both groups are null or empty. The
                            // add button is hidden, so the EmptyView's click becomes the way to
                            // open the create screen.
                            if(saveTodoListEntities.size()==0){
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                imageView.setVisibility(View.GONE);
                                emptyView.setTitle("创建待办清单");
                                emptyView.setOnClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CreateAgreedListingActivity.Companion.launch(getContext());
                                    }
                                });
                            }else {
                                emptyView.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            /** 保存信息 */
                            String oldDate = AppSetting.getDateNew("com.dorvevia.loversign.controller.inventory.fragments.AgreedListingFragment");
                            // The old timestamp is read before the new one is saved, so the
                            // adapter gets the time of the previous successful load and not this
                            // one.
                            String newDate = Utils.date2Str();
                            AppSetting.saveDateNew("com.dorvevia.loversign.controller.inventory.fragments.AgreedListingFragment", newDate);
                            completeInventoryAdapter.setDateNew(oldDate);
                            // Replaces the whole adapter list, so rows added locally by event 143
                            // are dropped in favour of the server result.
                            completeInventoryAdapter.setNewData(saveTodoListEntities);

                        }else {
                            // On failure the current rows and visibility stay as they were, and
                            // only the server's description is shown.
                            XToast.confusing(result.getDesc());
                        }
                }).get(isShowDialog);
    }


    /**
     * Adds the entity without contacting the server. If the adapter is empty, it becomes the only
     * row and the list is shown in place of the empty view. Otherwise it is appended at the very
     * end, after any finished group, with no header of its own.
     */
    @EventType(type = 143)
    public void unfinishAgreedListing(SaveTodoListEntity saveTodoListEntity){
        if(completeInventoryAdapter.getData()==null||completeInventoryAdapter.getData().size()==0){
            List<SaveTodoListEntity> saveTodoListEntities = new ArrayList<>();
            saveTodoListEntities.add(saveTodoListEntity);
            completeInventoryAdapter.setNewData(saveTodoListEntities);
            emptyView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            completeInventoryAdapter.addData(saveTodoListEntity);
        }
    }

    @EventType(type = 141)
    public void saveAgreedListing(){
        // Event 141 does a full reload without the dialog, which rebuilds the headers and the
        // empty-state check.
        loadData(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agreed_listing_fragment_layout2;
    }
}
