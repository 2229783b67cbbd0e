/*
 * Shows deleted photo album images in a three-column grid. Each load fetches the whole list in one
 * request with no paging, so both the first load and pull-to-refresh replace the grid's contents.
 * The page also handles event type 18, which carries an image path. It removes the first photo
 * whose IMAGEURL matches that path, so the grid can drop an entry without fetching again.
 */
package com.dorvevia.loversign.controller.recyclebin;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.recyclebin.adapter.RecyclerBinAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.PhotoAlbumEntity;
import com.dorvevia.loversign.service.entity.PhotoEntity;

import java.util.List;

@FootprintMapping(mapping = R.string.recycler_bin_activity_string)
@LayoutMapping(autoFullScreen = true, mapping = R.layout.activity_recycler_bin,statusBarColor = R.color.white)
public class PhotoRecyclerActivity extends BaseActivity{

    private XNewRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerview;
    private RecyclerBinAdapter mPhotoAlbumAdapter;
    /**
     * True only until the first response arrives; passed to every request.
     */
    private boolean isInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initView();
        loadData();
    }

    private void loadData() {
        new LoverLoad<PhotoAlbumEntity>(this)
                .setInterface("/photo/showDeletePhotos")
                .setListener(PhotoAlbumEntity.class, result -> {
                    isInit = false;
                    swipeRefreshLayout.setRefreshing(false);
                    if (result.isSuccess()) {
                        // A successful response without data leaves the current grid as it is
                        // instead of clearing it.
                        if (result.getData() != null){
                            mPhotoAlbumAdapter.setNewData(result.getData().getPHOTOS());
                        }
                    }else {
                        XToast.confusing(result.getDesc());
                    }
                }).bindRefreshView(swipeRefreshLayout).get(isInit);
    }

    /**
     * Handles event type 18 with an image path. Empty paths are ignored, as are events arriving
     * before initView has created the adapter.
     */
    @EventType(type = 18)
    public void recyclerImage(String imagePath){
        if (TextUtils.isEmpty(imagePath) || mPhotoAlbumAdapter == null){
            return;
        }
        List<PhotoEntity> data = mPhotoAlbumAdapter.getData();
        if (data==null){
            return;
        }
        // Only the first match is removed; the break also stops the loop from running on with
        // indices shifted by the removal. notifyDataSetChanged then rebinds the whole grid.
        for (int i = 0; i < data.size(); i++) {
            if (imagePath.equals(data.get(i).getIMAGEURL())){
                mPhotoAlbumAdapter.getData().remove(i);
                mPhotoAlbumAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    private void initView() {
        initToolbar(findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar),"情侣相册回收站");
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // No page state is kept, so a refresh simply fetches the full list again.
        swipeRefreshLayout.setOnRefreshListener(() -> {
                loadData();
        });

        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this,3));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        mPhotoAlbumAdapter = new RecyclerBinAdapter();
        recyclerview.setAdapter(mPhotoAlbumAdapter);
    }
}
