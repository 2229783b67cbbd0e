/*
 * Shows the couple's latest apology letter in an ApologizeShowFragment and gives entry points to
 * the history list and to writing a new letter. onCreate sets up the toolbar and click handlers,
 * starts loadData, then adds the fragment. Each successful load hands the first returned entry, or
 * null, to that fragment. Event 68, posted after a letter is sent or deleted, and event 53 both
 * rerun loadData. The isInit flag is shared between loadData and refreshApologize.
 */
package com.dorvevia.loversign.controller.apologize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.apologize.dialog.HistoryApologizeDialog;
import com.dorvevia.loversign.controller.apologize.fragment.ApologizeShowFragment;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.ImageCompress;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.ApologizeData;
import com.dorvevia.loversign.service.entity.ApologizeEntity;
import com.dorvevia.loversign.service.entity.WishEntity;

import java.util.HashMap;
import java.util.List;

@LayoutMapping(mapping = R.layout.activity_pologize_new_layout,autoFullScreen = true,statusBarColor = R.color.white)
public class ApologizeNewActivity extends BaseActivity {

    /**
     * Fragment inside fragment_container; the load callback and the history dialog both push
     * entries into it.
     */
    private ApologizeShowFragment currentFragment;
    /**
     * Passed as the second argument of the GET. It is true for the first load and after a refresh
     * event, and cleared after a successful response.
     */
    private boolean isInit = true;
    /**
     * Request code checked in onActivityResult for a picture-selector result.
     */
    public static final int RESULT_SELECT_PICTURE_CODE = 999;
    public boolean isMenuVisible = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        recordFootprint("进入道歉助手页面");
        initView();
        loadData();
        // The load callback calls setEntity on this fragment, so it must exist by the time a
        // response is delivered.
        currentFragment = new ApologizeShowFragment();
        getXSupportFragmentManager().beginTransaction().add(R.id.fragment_container, currentFragment).commit();
    }

    private void initView() {
        initToolbar(findViewById(R.id.toolbar));
        TextView title = findViewById(R.id.toolbar_title);
        title.setText("情侣道歉");

        findViewById(R.id.menuImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryApologizeDialog dialog = new HistoryApologizeDialog();
                // The history dialog only gets an id when the fragment holds a wish entity;
                // otherwise it opens with none set.
                if (currentFragment!=null&&currentFragment.getaWishEntity()!=null){
                    dialog.setId(currentFragment.getaWishEntity().getID());
                }
                dialog.setListener(new HistoryApologizeDialog.IListener() {
                    @Override
                    public void onClick(ApologizeEntity entity) {
                        dialog.dismiss();
                        // The picked history entry replaces the one currently shown, without a new
                        // network load.
                        currentFragment.setEntity(entity);
                    }
                });
                dialog.show(getXSupportFragmentManager(), "HistoryApologizeDialog");
            }
        });


        findViewById(R.id.addImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ApologizeNewActivity.this,WriteApologizeActivity.class));
            }
        });

        findViewById(R.id.fragment_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the fragment area behaves like the back button.
                onBackPressed();
            }
        });
    }

    /**
     * Event 53 carries a WishEntity, but only a full reload is done; the entity itself is ignored.
     */
    @EventType(type = 53)
    public void deleteWish(WishEntity mEntity) {
        loadData();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match; a cancelled picker or any other request
        // is ignored.
        if (resultCode == RESULT_OK && requestCode == RESULT_SELECT_PICTURE_CODE) {
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            if (result == null || result.size() == 0) return;
            // The compressed file is not used further
            ImageCompress.getInstance().compress(result.get(0).getRealPath(), (isCompress, outPath, exception) -> {});
        }
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        new LoverLoad<ApologizeData>().setInterface("/location/getApologizeByLoverId").setListener(ApologizeData.class, new LoverLoad.IListener<ApologizeData>() {
            @Override
            public void onCallBack(XModel<ApologizeData> result) {
                if (result.isSuccess()) {
                    // Only the first element is shown. With three entries returned, get(0) goes to
                    // the fragment; with a null or empty list the fragment is given null.
                    if (result.getData().getDATAS()!=null&&result.getData().getDATAS().size()>0) {
                        currentFragment.setEntity(result.getData().getDATAS().get(0));
                    }else {
                        currentFragment.setEntity(null);
                    }
                    // Reset only on success, so after a failed load the next request still passes
                    // true.
                    isInit = false;
                } else {
                    XToast.confusing(result.getDesc());
                }
            }
        }).get(map, isInit);
    }

    /**
     * Event 68 is posted by WriteApologizeActivity after a commit and by both adapters after a
     * delete. It sets isInit back to true before reloading.
     */
    @EventType(type = 68)
    public void refreshApologize(){
        isInit = true;
        loadData();
    }
}
