/*
 * Shows and changes the launch-screen image for the current user and for the user identified by
 * TA_USERID, using data from /config/obtainLaunchImage. onCreate builds the views and loads the
 * data; proxyData caches the response and binds two cards, each opening a ChooseDialog. Picking a
 * new background sets isMineImage to mark the target, asks for storage and camera permissions,
 * opens the picture selector, then compresses the first picked image, uploads it and posts the
 * returned URL to /config/alertLaunchImage. The current user's card also offers a confirmed reset,
 * and swipe-to-refresh reloads everything.
 */
package com.dorvevia.loversign.controller.setlaunch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosUserPrivacyManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.core.utils.tool.ImageCompress;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.dialog.XDialog;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.LaunchImageEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@FootprintMapping(mapping = R.string.set_launch_activity_string)
@LayoutMapping(mapping = R.layout.activity_set_launch,autoFullScreen = true,statusBarColor = R.color.white)
public class SetLaunchActivity extends BaseActivity {
    private LinearLayout taLinearLayout,mineLinearLayOut;
    private ImageView taImageView;
    ImageView taLaunchImageView;
    private TextView taTextView;

    private TextView mineTextView;
    private ImageView mineImageView;
    ImageView mineLaunchImageView;

    /**
     * Holds the latest response from obtainLaunchImage and is null when the last load returned no
     * data. A null value makes both card taps and onActivityResult return early. It also supplies
     * TA_USERID when uploading for the other card.
     */
    LaunchImageEntity mLaunchImageEntityCache;
    /**
     * A new dialog is created for each picked image. It is dismissed on every exit of the upload
     * chain: compress failure, empty upload result, upload failure or server response.
     */
    XDialog aAlertDialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True only until the first load response arrives, so only a request started before then
     * passes true to get.
     */
    private boolean isInit = true;
    /**
     * Set by the card dialog just before selectPhoto and read when the upload finishes. It decides
     * which user ID is sent and which image view, and for the current user the stored setting, is
     * updated.
     */
    boolean isMineImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initView();
        loadData();
    }

    /**
     * Used for the first load and for every swipe refresh. The callback stops the refresh
     * indicator whatever the outcome and passes data to proxyData only on success.
     */
    private void loadData(){
        new LoverLoad<LaunchImageEntity>()
                .setInterface("/config/obtainLaunchImage")
                .setListener(LaunchImageEntity.class, new LoverLoad.IListener<LaunchImageEntity>() {
                    @Override
                    public void onCallBack(XModel<LaunchImageEntity> aT) {
                        isInit = false;
                        mSwipeRefreshLayout.setRefreshing(false);
                        if(aT.isSuccess()){
                            proxyData(aT.getData());
                        }else{
                            XToast.confusing(aT.getDesc());
                        }
                    }
                })
                .bindRefreshView(mSwipeRefreshLayout)
                .get(isInit);
    }

    /**
     * Runs after each successful load, so both card listeners are reinstalled every time. They
     * read mLaunchImageEntityCache at tap time rather than this argument.
     */
    private void proxyData(LaunchImageEntity aLaunchImageEntity){
        // The cache is assigned before the null check, so a null payload also clears it and
        // disables later taps and picture results.
        mLaunchImageEntityCache = aLaunchImageEntity;
        if(aLaunchImageEntity == null) return;
        mineLinearLayOut.setVisibility(View.VISIBLE);
        mineLinearLayOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLaunchImageEntityCache == null) return;

                ChooseDialog aChooseDialog = new ChooseDialog(new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String aS) {
                        // Options are matched by exact label text, so these strings must equal the
                        // ones passed to the ChooseDialog constructor below.
                        if(aS.equals("更换启动页背景")){
                            isMineImage = true;
                            selectPhoto();
                        }else if (aS.equals("重置")){
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(SetLaunchActivity.this,SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                            sweetAlertDialog.setConfirmText("重置");
                            sweetAlertDialog.setCancelText("取消");
                            sweetAlertDialog.setTitleText("温馨提示");
                            sweetAlertDialog.setContentText("重置后将清空你的启动页，是否重置？");
                            // Nothing is cleared until the user confirms; the dialog is dismissed
                            // before the request starts.
                            sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 ->{
                                sweetAlertDialog1.dismiss();
                                new LoverLoad<>()
                                        .setInterface("/config/clearLaunchImage")
                                        .setListener(new LoverLoad.IListener<Object>() {
                                            @Override
                                            public void onCallBack(XModel<Object> aT) {
                                                // On success both the shown image and the
                                                // launch-image URL stored in AppSetting are cleared.
                                                // A failed request leaves both unchanged and shows
                                                // no message.
                                                if (aT.isSuccess()){
                                                    mineLaunchImageView.setImageBitmap(null);
                                                    AppSetting.setLaunchImageUrl(null);
                                                }
                                            }
                                        })
                                        .get(true);
                            });
                            sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> sweetAlertDialog1.dismiss());
                            sweetAlertDialog.show();
                        }
                    }
                },"更换启动页背景","重置");
                aChooseDialog.show(getXSupportFragmentManager(),"ChooseDialog");
            }
        });
        // The avatar falls back to def_icon only on null; an empty string is still passed to
        // ImageLoad.
        if(aLaunchImageEntity.getMINE_IMAGE_URL() == null){
            mineImageView.setImageResource(R.drawable.def_icon);
        }else{
            ImageLoad.loadUserRoundImage(this,aLaunchImageEntity.getMINE_IMAGE_URL(),mineImageView);
        }
        // A null or empty launch image clears the view, so a reload after a reset shows it empty.
        if(TextUtils.isEmpty(aLaunchImageEntity.getMINE_LAUNCH_IMAGE())){
            mineLaunchImageView.setImageBitmap(null);
        }else{
            ImageLoad.loadImageForRoundedCorners(this,aLaunchImageEntity.getMINE_LAUNCH_IMAGE(),mineLaunchImageView,8,true,true,false,false);
        }
        mineTextView.setText(aLaunchImageEntity.getMINE_NICKNAME());


        // The other user's card is hidden when TA_USERID is empty, though its click listener is
        // still installed below.
        if (TextUtils.isEmpty(aLaunchImageEntity.getTA_USERID())){
            taLinearLayout.setVisibility(View.GONE);
        }else{
            taLinearLayout.setVisibility(View.VISIBLE);
        }
        taLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLaunchImageEntityCache == null) return;

                // This dialog offers only the background change; there is no reset for the other
                // user.
                ChooseDialog aChooseDialog = new ChooseDialog(new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String aS) {
                        if(aS.equals("更换启动页背景")){
                            isMineImage = false;
                            selectPhoto();
                        }
                    }
                },"更换启动页背景");
                aChooseDialog.show(getXSupportFragmentManager(),"ChooseDialog");
            }
        });
        // Unlike the current user's avatar, an empty URL counts as missing here too.
        if(TextUtils.isEmpty(aLaunchImageEntity.getTA_IMAGE_URL())){
            taImageView.setImageResource(R.drawable.def_icon);
        }else{
            ImageLoad.loadUserRoundImage(this,aLaunchImageEntity.getTA_IMAGE_URL(),taImageView);
        }
        if(TextUtils.isEmpty(aLaunchImageEntity.getTA_LAUNCH_IMAGE())){
            taLaunchImageView.setImageBitmap(null);
        }else{
            ImageLoad.loadImageForRoundedCorners(this,aLaunchImageEntity.getTA_LAUNCH_IMAGE(),taLaunchImageView,8,true,true,false,false);
        }
        taTextView.setText(aLaunchImageEntity.getTA_NICKNAME());
    }

    /**
     * Request code passed to the picture selector and matched in onActivityResult.
     */
    public final static int RESULT_SELECT_PICTURE_CODE =999;

    /**
     * Requests WRITE_EXTERNAL_STORAGE and CAMERA with an explanation text. Once they are granted,
     * it opens the selector for one picture under RESULT_SELECT_PICTURE_CODE.
     */
    final void selectPhoto(){
        Utils.requestPermission(this, "喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。", new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                Utils.selectPicture(SetLaunchActivity.this,1,RESULT_SELECT_PICTURE_CODE);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int aRequestCode, @NonNull String[] aPermissions, @NonNull int[] aGrantResults) {
        super.onRequestPermissionsResult(aRequestCode, aPermissions, aGrantResults);
        // Only request code 888 is handled. If no result is PERMISSION_DENIED, selectPhoto runs
        // again: results {GRANTED, GRANTED} retry, while {GRANTED, DENIED} stop. An empty grant
        // array also counts as no denial.
        if(aRequestCode == 888 && aPermissions != null && aGrantResults != null){
            boolean isReject = false;
            if(aRequestCode == 888){
                for(int aGrant:aGrantResults) {
                    if (aGrant == PackageManager.PERMISSION_DENIED) {
                        isReject = true;
                        break;
                    }
                }
            }
            if(!isReject){
                selectPhoto();
            }
        }
    }

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, @Nullable Intent aData) {
        super.onActivityResult(aRequestCode, aResultCode, aData);
        // Cancelled results and other request codes are ignored.
        if (aResultCode == RESULT_OK && aRequestCode == RESULT_SELECT_PICTURE_CODE) {
            List<LocalMedia> aList = PictureSelector.obtainSelectorList(aData);
            // These checks return before the dialog is created, so an empty pick or missing data
            // never leaves a dialog open.
            if(aList == null || aList.size() == 0) return;
            if(mLaunchImageEntityCache == null) return;
            aAlertDialog = XDialog.create(this, true);
            aAlertDialog.show();
            // Only the first picked item's real path is compressed. The callback gets a success
            // flag and the output file.
            ImageCompress.getInstance().compress(aList.get(0).getRealPath(),(isSuccess,outfile,t) -> {
                if(!isSuccess){
                    aAlertDialog.dismiss();
                    XToast.confusing("图片处理失败，请重新选择");
                    return;
                }
                // The upload reports a list of URLs, and only the first is used.
                TencentCosUserPrivacyManager.getInstance(this).upload(outfile, new TencentCosUserPrivacyManager.IOnCallBack() {
                    @Override
                    public void onProgress(float aV) {

                    }

                    @Override
                    public void onSuccess(List<String> aList) {
                        if(aList == null || aList.size() == 0) {
                            aAlertDialog.dismiss();
                            return;
                        }
                        Map<String, String> aMap = new HashMap<>();
                        // When isMineImage is true, the current user's ID comes from UserManager.
                        // After a tap on the other card, isMineImage is false and TA_USERID from
                        // the cache is sent instead.
                        aMap.put("ALERT_USERID", isMineImage?UserManager.getManager().getUser().getUSERID():mLaunchImageEntityCache.getTA_USERID());
                        aMap.put("ALERT_LAUNCH_IMAGE_URL", aList.get(0));
                        new LoverLoad<>()
                                .setInterface("/config/alertLaunchImage")
                                .setListener(new LoverLoad.IListener<Object>() {
                                    @Override
                                    public void onCallBack(XModel<Object> aT) {
                                        aAlertDialog.dismiss();
                                        if(aT.isSuccess()){
                                            // Only a change to the current user's image updates
                                            // AppSetting. The other user's change only updates its
                                            // view here.
                                            if(isMineImage){
                                                ImageLoad.loadImageForRoundedCorners(SetLaunchActivity.this,aList.get(0),mineLaunchImageView,8,true,true,false,false);
                                                AppSetting.setLaunchImageUrl(aList.get(0));
                                            }else{
                                                ImageLoad.loadImageForRoundedCorners(SetLaunchActivity.this,aList.get(0),taLaunchImageView,8,true,true,false,false);
                                            }
                                        }
                                        else{
                                            XToast.confusing(aT.getDesc());
                                        }
                                    }
                                })
                                .get(aMap, false);

                    }

                    @Override
                    public void onFail(CosXmlRequest aCosXmlRequest, CosXmlClientException aClientException, CosXmlServiceException aServiceException) {
                        // An upload failure only closes the dialog, without any message.
                        aAlertDialog.dismiss();
                    }
                });
            });
        }
    }
    public static int REQUEST_CODE_CROP_IMAGE = 70;

    /**
     * Must run before loadData, because loadData binds mSwipeRefreshLayout and proxyData writes to
     * the card views found here.
     */
    private void initView(){
        Toolbar toolbar =  findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar,"");
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("设置启动图");
        taLinearLayout = findViewById(R.id.taLinearLayout);
        taImageView = findViewById(R.id.taImageView);
        taTextView = findViewById(R.id.taTextView);
        taLaunchImageView = findViewById(R.id.taLaunchImageView);
        mineTextView = findViewById(R.id.mineTextView);
        mineLinearLayOut = findViewById(R.id.mineLinearLayOut);
        mineImageView = findViewById(R.id.mineImageView);
        mineLaunchImageView = findViewById(R.id.mineLaunchImageView);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        // A pull reloads through loadData. By then isInit is false, unless the first load has not
        // yet answered.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        findViewById(R.id.historyTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetLaunchActivity.this,SetLaunchRecordActivity.class));
            }
        });
    }

}
