/*
 * Shows a paged list of walkie-talkie voice records with pull-to-refresh, load-more and a
 * confirm-then-clear menu action. The PAGE counter is shared by three paths: refresh resets it to
 * 0, load-more increments it, and loadData sends it as the "PAGE" parameter and rolls it back when
 * a later page fails. The activity creates the MediaPlayer and hands it to the adapter, which
 * plays tapped messages through it. The activity stops and releases the player in onDestroy.
 */
package com.dorvevia.loversign.controller.walkietalkie;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.walkietalkie.adapter.WalkieTalkieAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.WalkieTalkieDialogModel;

import java.util.HashMap;
import java.util.Map;

@FootprintMapping(mapping = R.string.walkie_talkie_record_activity_string)
@LayoutMapping(mapping = R.layout.activity_walkie_talkie_record, autoFullScreen = true,statusBarColor = R.color.white)
public class WalkieTalkieRecordActivity extends BaseActivity {

    private XNewRefreshLayout                                                                   refreshLayout;
    private WalkieTalkieAdapter adapter;
    /**
     * Zero-based page of the next request. Page 0 replaces the list and any higher page appends to
     * it.
     */
    private int                                                                                 PAGE = 0;
    /**
     * The adapter sets its completion and error listeners on this player and uses it for all
     * playback. Because it is released in onDestroy, nothing may use it after the activity ends.
     */
    protected MediaPlayer mediaPlayer = new MediaPlayer();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.message_menu, menu);
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar,"对讲记录");
        // Only the clear item is handled, and the listener returns false for every item.
        toolbar.setOnMenuItemClickListener(menuItem -> {
            if(menuItem.getItemId() == R.id.clear){
                SweetAlertDialog dialog = new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE);
                dialog.setCancelText("取消");
                dialog.setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                dialog.setConfirmText("清空");
                dialog.setTitleText("温馨提示");
                dialog.setContentText("对讲记录清空后不可恢复，是否继续清空？");
                // Confirming sends the clear request with no parameters. On success,
                // setNewData(null) drops the shown records; on failure, only the server's
                // description is shown.
                dialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();

                    Map<String, String> params = new HashMap<>();
                    new LoverLoad<>()
                            .setInterface("/mood/clearWalkieTalkieRecord")
                            .setListener(response -> {
                                if (response.isSuccess()){
                                    adapter.setNewData(null);
                                }else {
                                    XToast.confusing(response.getDesc());
                                }
                            })
                            .get(params,true);

                });
                dialog.show();
            }
            return false;
        });
        totalState();
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 0 makes the response handler replace the list instead of appending
                // to it.
                PAGE = 0;
                loadData();
            }
        });
        RecyclerView right = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        right.setLayoutManager(manager);
        // The adapter field is assigned here, before setPlayer and loadData, because the load
        // callbacks and the clear action both reach it through the field.
        right.setAdapter(adapter = new WalkieTalkieAdapter());
        adapter.setPlayer(mediaPlayer);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is raised before loadData so the request asks for the next page. For
                // example, PAGE 1 becomes 2, and a failed response later restores it to 1.
                PAGE++;
                loadData();
            }
        },right);

        // Initial load of page 0.
        loadData();
    }

    private void loadData() {
        final int page = PAGE;
        Map<String, String> params = new HashMap<>();
        params.put("PAGE",String.valueOf(page));
        new LoverLoad<WalkieTalkieDialogModel>()
                .setInterface("/mood/getWalkieTalkieRecord")
                .setListener(WalkieTalkieDialogModel.class, new LoverLoad.IListener<WalkieTalkieDialogModel>() {
                    @Override
                    public void onCallBack(XModel<WalkieTalkieDialogModel> response) {
                        // The refresh indicator is stopped for both success and failure.
                        refreshLayout.setRefreshing(false);
                        if(response.isSuccess()){
                            // The page is the one captured when the request was sent, not
                            // PAGE at response time.
                            if (page == 0) {
                                // Example: load-more moves PAGE from 0 to 1, so the captured page
                                // is 1 and addData appends the new records.
                                adapter.setNewData(response.getData().getDATAS());
                            }else{
                                adapter.addData(response.getData().getDATAS());
                            }
                            // A null or empty page ends load-more. Any non-empty page lets the
                            // adapter request more.
                            if (response.getData().getDATAS() == null || response.getData().getDATAS().isEmpty()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }else{
                            // A failed first page only shows the message. A failed later page
                            // rolls PAGE back only if no refresh or further load has changed it
                            // since sending. For example, page 2 fails while PAGE is still 2, so
                            // PAGE becomes 1 and the next load-more asks for 2 again.
                            if (page > 0) {
                                if (PAGE == page) {
                                    PAGE--;
                                }
                                adapter.loadMoreFail();
                            }
                            response.showDesc();
                        }
                    }
                }).get(params,true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before the player's resources are freed.
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}
