/*
 * Shows the couple's wish list and lets rows open the add and edit dialogs, including picking a
 * picture for them. onCreate builds the views and adapter first, then loadData fetches every wish.
 * Each successful response replaces the adapter's data with the wishes plus one trailing type-2
 * row. Pull-to-refresh and the two wish events all re-run loadData. The edit dialog asks for
 * permissions and opens the picture selector; onActivityResult compresses the chosen image and
 * hands the result back to whichever dialog is showing.
 */
package com.dorvevia.loversign.controller.wish;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.wish.adapter.WishManagerAdapter;
import com.dorvevia.loversign.controller.wish.dialog.EditWishDialog;
import com.dorvevia.loversign.controller.wish.dialog.WishDialog;
import com.dorvevia.loversign.core.base.adapter.XListener;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.core.utils.tool.ImageCompress;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.WishData;
import com.dorvevia.loversign.service.entity.WishEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@LayoutMapping(mapping = R.layout.activity_wish_manager_layout,statusBarColor = R.color.white,autoFullScreen = true)
public class WishManagerActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private WishManagerAdapter aAdapter;
    private TextView title;
    private XNewRefreshLayout swipeRefreshLayout;
    /**
     * True only until the first response arrives; loadData passes it to the request's get call, so
     * the first load and later refreshes call it with different flags.
     */
    private boolean isInit = true;
    private EditWishDialog editWishDialog;
    private WishDialog aWishDialog;
    /**
     * Request code passed to the picture selector; onActivityResult ignores results that carry any
     * other code.
     */
    public static final int RESULT_SELECT_PICTURE_CODE = 999;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a visit footprint with a fixed label before the layout work below.
        recordFootprint("进入情侣愿望页面");
        super.totalState();
        // initView must run before loadData, because the callback writes to title,
        // swipeRefreshLayout and aAdapter.
        initView();
        loadData();
    }

    /**
     * Requests every wish with empty params. On success the adapter's list is replaced, not
     * appended to, so refreshes and event reloads never duplicate rows.
     */
    private void loadData() {
        String url = "/sign/getAllLoverWish";
        HashMap<String, String> params = new HashMap<>();
        new LoverLoad<WishData>()
        .setInterface(url)
        .setListener(WishData.class, new LoverLoad.IListener<WishData>() {
            @Override
            public void onCallBack(XModel<WishData> response) {
                // Cleared on any response, success or failure, so only the very first request runs
                // with the initial flag.
                isInit = false;
                if (swipeRefreshLayout != null){
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.isSuccess()){
                    List<WishEntity> entities = new ArrayList<>();
                    if (response.getData().getDATAS() != null){
                        // The title gets the wish count, e.g. three wishes give the base label
                        // followed by "(3)". A null list leaves the previous title in place.
                        title.setText("情侣愿望("+response.getData().getDATAS().size()+")");
                        entities.addAll(response.getData().getDATAS());
                    }
                    // Appends a placeholder entity of type 2, which WishManagerAdapter maps to its
                    // second layout. After each successful load that row therefore sits last, even
                    // when the list is empty.
                    WishEntity entity = new WishEntity();
                    entity.setType(2);
                    entities.add(entity);
                    aAdapter.setNewData(entities);
                }else {
                    // On failure the old list stays and only the server's description is shown.
                    XToast.confusing(response.getDesc());
                }
            }
        })
        .bindRefreshView(swipeRefreshLayout)
        .get(params,isInit);
    }


    private void initView(){
        title = findViewById(R.id.title);
        title.setText("情侣愿望");
        initToolbar((Toolbar) findViewById(R.id.toolbar));
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        aAdapter = new WishManagerAdapter();
        mRecyclerView.setAdapter(aAdapter);
        aAdapter.setWishEntityXListener(new XListener<WishEntity>() {
            @Override
            public void onClick(WishEntity wishEntity) {
                // The listener fires only for type-2 rows, as set up in WishManagerAdapter, and
                // shows the WishDialog built at the end of this method.
                aWishDialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "EditWishDialog");
            }
        });
        // Starts the adapter with no rows until the first response arrives.
        aAdapter.setNewData(null);
        // The adapter calls back into this activity through showEditWishDialog, so it needs the
        // reference before any row is clicked.
        aAdapter.setActivity(this);
        editWishDialog = new EditWishDialog();
        aWishDialog = new WishDialog();
    }

    /**
     * Both event handlers ignore the entity they receive and just reload the whole list from the
     * server.
     */
    @EventType(type = 52)
    public void updateWish(WishEntity mEntity){
        loadData();
    }

    @EventType(type = 53)
    public void deleteWish(WishEntity mEntity){
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logs.d("收到了图片");
        // Acts only on a confirmed result for this activity's own request code; cancelled or
        // foreign results only log.
        if (resultCode == RESULT_OK && requestCode == RESULT_SELECT_PICTURE_CODE){
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            if (result == null || result.size() == 0)return;
            Logs.d(new Gson().toJson(result));
            // Only the first selected item is used. Compression is asynchronous, so the dialogs
            // are checked for visibility when it finishes, not when the result arrived.
            ImageCompress.getInstance().compress(result.get(0).getRealPath(), (isSuccess, outfile, t) -> {
                // A failed compression or a missing output file is dropped silently, and neither
                // dialog is changed.
                if (!isSuccess || outfile == null) return;
                if (aWishDialog.isVisible()){
                    aWishDialog.setIMAGEURL(outfile);
                }

                if (editWishDialog.isVisible()){
                    editWishDialog.setIMAGEURL(outfile);
                }
            });

        }
    }

    /**
     * Binds the entity to the shared edit dialog and gives it a runnable for picking a picture.
     * That runnable requests storage and camera permission and, once granted, opens the selector
     * for one picture under RESULT_SELECT_PICTURE_CODE.
     */
    public void showEditWishDialog(WishEntity item) {
        editWishDialog.setEntity(item, new Runnable() {
            @Override
            public void run() {
                //去选择相册
                Utils.requestPermission(WishManagerActivity.this, "喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。", new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        Utils.selectPicture(WishManagerActivity.this,1, RESULT_SELECT_PICTURE_CODE);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            }
        });
        editWishDialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "EditWishDialog");
    }

}
