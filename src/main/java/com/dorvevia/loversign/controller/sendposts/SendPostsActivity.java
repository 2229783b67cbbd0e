/*
 * Composes and publishes a post: text, optional topic, a location picked from nearby places, and
 * either up to nine images or one video, never both. Media arrives from the in-app pickers, the
 * system share sheet or a recorder result, and the shared `imageUrls`/`videoPath` state decides
 * what the send step uploads to Tencent COS before posting the form to `/posts/savePosts`. Images
 * start uploading in the background as soon as they are chosen, and those tasks are cancelled
 * before the final upload. Unsent text is kept as a draft on destroy and restored, once, on the
 * next open.
 */
package com.dorvevia.loversign.controller.sendposts;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.controller.createtopic.CreateTopicActivity;
import com.dorvevia.loversign.controller.main.dialog.SelectEmojiFragmentDialog;
import com.dorvevia.loversign.controller.main.dialog.SelectPhotoFragmentDialog;
import com.dorvevia.loversign.controller.map.MapActivity;
import com.dorvevia.loversign.controller.map.MapProxy;
import com.dorvevia.loversign.controller.sendposts.dialog.SelectVideoFragmentDialog;
import com.dorvevia.loversign.controller.usersetting.BindPhoneActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.config.gson.XGsonManager;
import com.dorvevia.loversign.core.config.map.GDMapManager;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.silicompressorr.SiliCompressor;
import com.dorvevia.loversign.core.utils.tool.ImageCompress;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.utils.tool.XConstants;
import com.dorvevia.loversign.core.view.dialog.XDialog;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.thread.ThreadManager;
import com.dorvevia.loversign.service.entity.MapLocationData;
import com.dorvevia.loversign.service.entity.SendPostArgumentModel;
import com.dorvevia.loversign.service.entity.SendPostsSaveEntity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_send_posts,statusBarColor = R.color.white,autoFullScreen = true)
public class SendPostsActivity extends BaseActivity{
    /**
     * Request code for the single-video picker, checked in `onActivityResult` before the chosen
     * clip's path and size are read.
     */
    public static final int RESULT_SELECT_VIDEO_CODE = 1000;
    /**
     * Request code for the image picker, checked in `onActivityResult` to compress and append the
     * chosen photos.
     */
    public static final int RESULT_SELECT_PICTURE_CODE = 999;
    /**
     * Intent extra carrying a preset topic, read in `initView` through `selectTopic`.
     */
    private static final String KEY = "com.dorvevia.loversign.controller.sendposts.KEY";
    /**
     * Intent extra flag for anonymous mode; it changes the title, hint, send label and the `TYPE`
     * value sent to the server.
     */
    private static final String IS_ANONYMOUS_KEY = "com.dorvevia.loversign.controller.sendposts.IS_ANONYMOUS_KEY";
    private static final String IMAGE_KEY = "com.dorvevia.loversign.controller.sendposts.IMAGE_KEY";
    private TextView sendTextView,locationTextView,topicTextView,saveDesc;
    private ProgressBar aProgressBar;
    /**
     * Per-media metadata (URL plus width and height) sent as the `ARGUMENT` JSON; `updateImages`
     * clears it and refills it on every send attempt.
     */
    private List<SendPostArgumentModel> urlArgumentList = new ArrayList<>();
    /**
     * Selected images, as local file paths or already-remote URLs; the picker limit and the
     * share-sheet trimming keep new selections to nine in total.
     */
    private List<String> imageUrls = new ArrayList<>();
    private EditText mEditText;
    private LinearLayout selectSaveImage;
    private ImageView select_video,select_emoji;
    private TextView imageIndexTextView,videoIndexTextView;
    private PostsLocationAdapter aPostsLocationAdapter ;
    private SelectPhotoFragmentDialog aSelectPhotoFragmentDialog;
    private ImageView topicImageView,locationImageView,select_at;
    TextView title;
    /**
     * Currently chosen location, or null when none; `sendPosts` adds `LOCATION` only when it is
     * set.
     */
    private MapLocationData.MapLocationEntity mEntity;
    /**
     * Location helper created in `onCreate` after the login check and destroyed in `onDestroy`.
     */
    private GDMapManager mapManager;
    private TextView index_text;
    /**
     * Chosen topic, or null when cleared; it is always written to the `TOPIC` parameter, even when
     * null.
     */
    private String TOPIC;
    /**
     * Path of the selected or compressed video; a non-empty value means video mode, which makes
     * the image picker ask before clearing it.
     */
    private String videoPath;
    /**
     * Video dimensions sent in `ARGUMENT`; the recorder path leaves them at 0 when the metadata
     * cannot be read.
     */
    private int videoWidth,videoHeight;
    private XDialog aAlertDialog;

    /**
     * Toggled by the save row; sent as `IS_SAVE_IMAGE` "Y" or "N".
     */
    private boolean isSaveImage = false;
    private boolean isAnonymous = false;
    /**
     * Opens the composer in anonymous or normal mode; no topic extra is set, so the topic starts
     * empty unless a draft restores one.
     */
    public static void launch(Context aContext, boolean isAnonymous) {
        Intent intent = new Intent(aContext, SendPostsActivity.class);
        intent.putExtra(IS_ANONYMOUS_KEY, isAnonymous);
        aContext.startActivity(intent);
    }

    /**
     * Opens the composer with a preset topic; the anonymous extra is absent, so `onCreate` reads
     * it as false.
     */
    public static void launch(Context aContext, String topic) {
        Intent intent = new Intent(aContext, SendPostsActivity.class);
        intent.putExtra(KEY, topic);
        aContext.startActivity(intent);
    }

    /**
     * Asks for fine location and only on grant loads the nearby-place strip.
     */
    private void requestPermissions(){
        Utils.requestPermission(this,"喵之岛物语需要使用您的定位权限，为您提供定位服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",
                permission -> proxyLocation(),"android.permission.ACCESS_FINE_LOCATION");
    }
    /**
     * Sets up a horizontal list, gets one position fix, reverse-searches nearby places and shows
     * them. A fresh adapter is built for each search result; tapping an item selects it as the
     * location, while a null item clears the location. A null fix leaves the list empty.
     */
    private void proxyLocation(){
        RecyclerView recyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        mapManager.location(aAMapLocation -> {
            if(aAMapLocation == null){
                return;
            }
            LatLng point = new LatLng(aAMapLocation.getLATITUDE(),aAMapLocation.getLONGITUDE());
            new MapProxy(SendPostsActivity.this).searchLocationForLatLng(point,aList -> {
                aPostsLocationAdapter = new PostsLocationAdapter();
                aPostsLocationAdapter.setIClickListener(item -> {
                    try{
                        if(item == null){
                            initLocation();
                            return;
                        }
                        proxyLocation(item);
                    }catch (Exception e){
                        XLog.e(e);
                    }

                });
                recyclerView.setAdapter(aPostsLocationAdapter);
                aPostsLocationAdapter.setNewData(aList);
            });
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the anonymous flag before the login check so it is ready for `initView`.
        if(getIntent() != null){
            isAnonymous = getIntent().getBooleanExtra(IS_ANONYMOUS_KEY,false);
        }
        selectSaveImage = findViewById(R.id.selectSaveImage);
        videoIndexTextView = findViewById(R.id.videoIndexTextView);
        // Logged-out users are sent to login and this screen closes before any map, view or
        // permission setup runs.
        if(!UserManager.getManager().isLogin()){
            LaunchManager.launchLogin(this);
            finish();
            return;
        }

        mapManager = new GDMapManager(this);
        if(!isAnonymous){
            // Footprints are recorded only for non-anonymous posts.
            recordFootprint("开始编写贴子");
        }
        // `initView` must run before the share handlers and the idle task below, since they use
        // `mEditText`, `saveDesc` and the counter views it finds.
        totalState();
        initView();
        // Handles a single image shared into the app: after storage and camera permission, the
        // stream URI is compressed, replaces any current images, and opens the photo dialog with a
        // count of 1.
        if(getIntent() != null
                && Intent.ACTION_SEND.equals(getIntent().getAction())){
            Utils.requestPermission(this,"喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",permission -> {
                Bundle bundle = getIntent().getExtras();
                if(bundle != null && bundle.containsKey(Intent.EXTRA_STREAM)){
                    try {
                        Object object = bundle.getParcelable(Intent.EXTRA_STREAM);
                        Uri uri = (Uri) object;
                        XDialog dialog = XDialog.create(SendPostsActivity.this,true);
                        dialog.show();
                        // The callback ignores `isSuccess` and stores `outfile` as given, then
                        // starts its background upload.
                        ImageCompress.getInstance().compress(uri, (isSuccess, outfile, throwable) -> {
                            imageUrls.clear();
                            imageUrls.add(outfile);
                            dialog.dismiss();
                            if(aSelectPhotoFragmentDialog == null){
                                aSelectPhotoFragmentDialog = new SelectPhotoFragmentDialog();
                            }
                            aSelectPhotoFragmentDialog.setImageUrls(imageUrls);
                            aSelectPhotoFragmentDialog.show(getSupportFragmentManager(),"SelectPhotoFragmentDialog");
                            imageIndexTextView.setVisibility(View.VISIBLE);
                            imageIndexTextView.setText(String.format("%d",imageUrls.size()));
                            selectSaveImage.setVisibility(View.VISIBLE);
                            saveDesc.setText("图片保存到情侣相册");
                            silentUpdateImages(imageUrls);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        }
        //批量选择特殊处理
        if(getIntent() != null
                && Intent.ACTION_SEND_MULTIPLE.equals(getIntent().getAction())){
            Utils.requestPermission(this,"喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",permission -> {
                Bundle bundle = getIntent().getExtras();
                if(bundle != null && bundle.containsKey(Intent.EXTRA_STREAM)){
                    try {
                        Object object = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
                        List<Uri> uris = (List<Uri>) object;
                        // A missing or non-list stream extra ends the handler without showing a
                        // dialog.
                        if(uris == null){
                            return;
                        }
                        XDialog aAlertDialog = XDialog.create(SendPostsActivity.this,true);
                        aAlertDialog.show();
                        imageUrls.clear();
                        // Keeps only the first nine shared images, e.g. 12 URIs become items 0 to
                        // 8.
                        if(uris.size() > 9){
                            uris = uris.subList(0,9);
                        }
                        ImageCompress.getInstance().compress(uris, new ImageCompress.IListListener() {
                            @Override
                            public void onCallBack(List<String> outfile) {
                                imageUrls.addAll(outfile);
                                aAlertDialog.dismiss();
                                if(aSelectPhotoFragmentDialog == null){
                                    aSelectPhotoFragmentDialog = new SelectPhotoFragmentDialog();
                                }
                                aSelectPhotoFragmentDialog.setImageUrls(imageUrls);
                                aSelectPhotoFragmentDialog.show(getSupportFragmentManager(),"SelectPhotoFragmentDialog");
                                imageIndexTextView.setVisibility(View.VISIBLE);
                                imageIndexTextView.setText(String.format("%d",imageUrls.size()));
                                selectSaveImage.setVisibility(View.VISIBLE);
                                saveDesc.setText("图片保存到情侣相册");
                                silentUpdateImages(imageUrls);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        }
        // Location permission is requested on every open, after any share handling has been set
        // up.
        requestPermissions();
        // Runs once the main thread is idle, so the editor exists and is laid out before it takes
        // focus and the soft keyboard is shown.
        Utils.idleHandlerEvent(new Runnable() {
            @Override
            public void run() {
                mEditText.setFocusable(true);
                mEditText.setFocusableInTouchMode(true);
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        });
    }

    /**
     * Event 24: removes the first image whose path equals `pictureUrl`, then updates the counter
     * and save row. When the list becomes empty both are hidden; no match leaves everything
     * unchanged.
     */
    @EventType(type = 24)
    public void deletePhoto(String pictureUrl){
        for (int i = 0; i < imageUrls.size(); i++) {
            if(imageUrls.get(i).equals(pictureUrl)){
                imageUrls.remove(i);
                if(imageUrls.size() > 0){
                    imageIndexTextView.setVisibility(View.VISIBLE);
                    imageIndexTextView.setText(String.format("%d",imageUrls.size()));
                    selectSaveImage.setVisibility(View.VISIBLE);
                    saveDesc.setText("图片保存到情侣相册");
                }else{
                    imageIndexTextView.setVisibility(View.GONE);
                    selectSaveImage.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
    /**
     * Event 23, also used by the photo button when no images are chosen: after permission it
     * closes the photo dialog and opens the picker for the remaining slots.
     */
    @EventType(type = 23)
    public void selectPhoto(){
        Utils.requestPermission(this,"喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",permission -> {
            if(aSelectPhotoFragmentDialog != null){
                aSelectPhotoFragmentDialog.dismiss();
            }
            // A visible progress bar means a video is still being compressed, so picking is
            // refused until it finishes.
            if(aProgressBar.getVisibility() == View.VISIBLE){
                XToast.show("视频处理中，请稍等");
                return;
            }
            // With a video present the user must confirm, because images and video cannot both be
            // attached; confirming clears the video state before the picker opens.
            if(!TextUtils.isEmpty(videoPath)){
                SweetAlertDialog pDialog = new SweetAlertDialog(SendPostsActivity.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setCancelText("取消");
                pDialog.setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                pDialog.setConfirmText("选择图片");
                pDialog.setTitleText("温馨提示");
                pDialog.setContentText("如果添加图片，那么之前的添加的视频将会被清除哦！");
                pDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    videoPath = null;
                    aProgressBar.setVisibility(View.GONE);
                    videoIndexTextView.setVisibility(View.GONE);
                    select_video.setVisibility(View.VISIBLE);
                    selectSaveImage.setVisibility(View.GONE);
                    // Requests only the free slots, e.g. 4 images already chosen allows 9 - 4 = 5
                    // more.
                    Utils.selectPicture(this,(9-imageUrls.size()),RESULT_SELECT_PICTURE_CODE);
                });
                pDialog.show();
            }else{
                Utils.selectPicture(this,(9-imageUrls.size()),RESULT_SELECT_PICTURE_CODE);
            }
        },"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");

    }

    /**
     * Event 138, also run when video compression fails: drops the video and restores the video
     * button while hiding the counter and save row.
     */
    @EventType(type = 138)
    public void clearPostsVideo(){
        videoPath = null;
        aProgressBar.setVisibility(View.GONE);
        videoIndexTextView.setVisibility(View.GONE);
        select_video.setVisibility(View.VISIBLE);
        selectSaveImage.setVisibility(View.GONE);
    }
    /**
     * Sets the chosen place and shows its title; null is ignored, so it never clears a location
     * (that is `initLocation`).
     */
    private void proxyLocation(MapLocationData.MapLocationEntity aEntity){
        if(aEntity == null){
            return;
        }
        mEntity = aEntity;
        locationTextView.setText(aEntity.getTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map screen's answer is recognised by its result code, not the request code; an
        // entity whose id is "-1" clears the location and the list selection.
        if(resultCode == MapActivity.REQUEST_CODE && data != null){
            try{
                MapLocationData.MapLocationEntity aEntity = (MapLocationData.MapLocationEntity) data.getSerializableExtra(MapActivity.KEY_DATA);
                if("-1".equals(aEntity.getId())){
                    initLocation();
                    if(aPostsLocationAdapter != null){
                        aPostsLocationAdapter.setSelectId(null);
                    }
                    return;
                }
                if(aPostsLocationAdapter != null){
                    // Mirrors the map choice in the nearby list so the same place shows as
                    // selected there.
                    aPostsLocationAdapter.setSelectId(aEntity.getId());
                }
                proxyLocation(aEntity);
            }catch (Exception e){
                XLog.e(e);
            }
            return;
        }

        // Compresses newly picked photos and appends them, so earlier images stay first.
        if(resultCode == RESULT_OK && requestCode == RESULT_SELECT_PICTURE_CODE){
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if(selectList == null || selectList.size() == 0){
                return;
            }
            aAlertDialog = XDialog.create(this,true);
            aAlertDialog.show();
            ImageCompress.getInstance().compressByLocalMedia(selectList, outfile -> {
                imageUrls.addAll(outfile);
                aAlertDialog.dismiss();
                // The photo dialog opens only when the total differs from the batch just picked,
                // e.g. 2 existing + 3 picked = 5 ≠ 3 opens it, while 0 + 3 = 3 does not.
                if(imageUrls.size() != selectList.size()){
                    if(aSelectPhotoFragmentDialog == null){
                        aSelectPhotoFragmentDialog = new SelectPhotoFragmentDialog();
                    }
                    aSelectPhotoFragmentDialog.setImageUrls(imageUrls);
                    aSelectPhotoFragmentDialog.show(getSupportFragmentManager(),"SelectPhotoFragmentDialog");
                }
                imageIndexTextView.setVisibility(View.VISIBLE);
                imageIndexTextView.setText(String.format("%d",imageUrls.size()));
                selectSaveImage.setVisibility(View.VISIBLE);
                // Starts the background upload for the whole list, including images that were
                // there before this pick.
                silentUpdateImages(imageUrls);
                saveDesc.setText("图片保存到情侣相册");
            });
        }
        // Takes path and size from the first picked video; the picker was asked for exactly one.
        if(resultCode == RESULT_OK && requestCode == RESULT_SELECT_VIDEO_CODE){
            List<LocalMedia> selectedVideos = PictureSelector.obtainSelectorList(data);
            videoPath = selectedVideos.get(0).getRealPath();
            videoWidth = selectedVideos.get(0).getWidth();
            videoHeight = selectedVideos.get(0).getHeight();
            handleVideoOver();
        }

        // Result from request code 888, which carries the video path in the `VIDEO_PATH` extra.
        if(resultCode == RESULT_OK && requestCode == 888){
            String path = data.getStringExtra("VIDEO_PATH");
            long size = Utils.gainFileSize(path);
            // Files below 5 * 1024 in the units returned by `Utils.gainFileSize` are used as they
            // are, with their dimensions read from the file's metadata.
            if(size < (5 * 1024)){
                videoPath = path;
                videoWidth = 0;
                videoHeight = 0;
                MediaMetadataRetriever smallMmr = new MediaMetadataRetriever();
                try {
                    smallMmr.setDataSource(path);
                    // Unparsable or missing metadata throws here and leaves the dimensions at 0;
                    // the retriever is still released in `finally`.
                    videoWidth = Integer.valueOf(smallMmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    videoHeight = Integer.valueOf(smallMmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (Exception e) {
                    XLog.e(e);
                } finally {
                    releaseRetriever(smallMmr);
                }
                handleVideoOver();
            }else{
                // larger videos are compressed in the background first
                handleVideoWaiting();
                ThreadManager.getInstance().runCacheThread(() -> {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(path);
                    String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    releaseRetriever(mmr);
                    try {
                        // The compressed file replaces `videoPath` only after compression returns;
                        // on a URI error the video is cleared on the UI thread.
                        videoPath = SiliCompressor.with(this).compressVideo(path, Utils.getFileRoot(XApplication.getApplication()), Integer.valueOf(width), Integer.valueOf(height), 1200000);
                        videoWidth = Integer.valueOf(width);
                        videoHeight = Integer.valueOf(height);
                        handleVideoOver();
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        runOnUiThread(this::clearPostsVideo);
                    }
                });
            }
        }

    }

    /**
     * Releases the metadata retriever and logs any error instead of throwing, so cleanup cannot
     * abort the caller.
     */
    private void releaseRetriever(MediaMetadataRetriever mmr){
        try {
            mmr.release();
        } catch (Exception e) {
            XLog.e(e);
        }
    }

    /**
     * Shows the finished-video state: one item counted and the save row labelled for video. It
     * posts to the UI thread, so the compression thread can call it directly.
     */
    private void handleVideoOver(){
        runOnUiThread(() -> {
            aProgressBar.setVisibility(View.GONE);
            select_video.setVisibility(View.VISIBLE);
            videoIndexTextView.setVisibility(View.VISIBLE);
            videoIndexTextView.setText("1");
            selectSaveImage.setVisibility(View.VISIBLE);
            saveDesc.setText("视频保存到情侣相册");
        });
    }
    /**
     * Hides the video button and counter behind the progress bar while compression runs.
     */
    private void handleVideoWaiting(){
        runOnUiThread(() -> {
            aProgressBar.setVisibility(View.VISIBLE);
            select_video.setVisibility(View.GONE);
            videoIndexTextView.setVisibility(View.GONE);
        });
    }

    /**
     * Event 25 and initial topic setup: an empty or null topic clears both the label and `TOPIC`.
     */
    @EventType(type = 25)
    public void selectTopic(String tipic){
        if(TextUtils.isEmpty(tipic)){
            topicTextView.setText("");
            TOPIC = null;
        }else{
            topicTextView.setText(tipic);
            TOPIC = tipic;
        }
    }
    /**
     * Clears the chosen location; also run at startup so the label starts blank.
     */
    private void initLocation() {
        locationTextView.setText("");
        mEntity = null;
    }

    TextView title1TextView;
    TextView title2TextView;
    /**
     * Finds the views and wires every control. The draft is restored after `mEditText` exists and
     * before the text watcher is added, so the restored text does not fire the watcher and the
     * counter and button colours are set by hand.
     */
    private void initView() {
        title1TextView = findViewById(mrpig.qinglvqian.catandroid.R.id.title1);
        title2TextView = findViewById(R.id.title2);
        Utils.typefaceStroke(title1TextView);
        Utils.typefaceStroke(title2TextView);
        title = findViewById(R.id.title);
        Utils.typefaceDinBold(title);
        aProgressBar = findViewById(R.id.progress_bar);
        topicImageView = findViewById(R.id.topicImageView);
        locationTextView = findViewById(R.id.locationTextView);
        locationImageView = findViewById(R.id.locationImageView);
        saveDesc = findViewById(R.id.saveDesc);
        initLocation();
        if(isAnonymous){
            title.setText("匿名贴");
        }else{
            title.setText("新动态");
        }
        ImageView selectSaveImageView = findViewById(R.id.selectSaveImageView);
        // Each tap flips `isSaveImage` and swaps the checkbox image to match.
        selectSaveImage.setOnClickListener(v -> {
            if(isSaveImage){
                isSaveImage = false;
                selectSaveImageView.setImageResource(R.drawable.posts_image_select_bg);
            }else{
                isSaveImage = true;
                selectSaveImageView.setImageResource(R.drawable.ic_check_box_checked);

            }
        });
        select_video = findViewById(R.id.select_video);
        select_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.requestPermission(SendPostsActivity.this,"喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传视频服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",permission -> {
                    // Continues only when the permission callback reports three entries, one for
                    // each of the three permissions requested.
                    if(permission.length == 3){
                        // Existing images must be discarded, after confirmation, before a video
                        // can be picked; with a video already chosen, tapping shows its preview
                        // dialog instead of the picker.
                        if(imageUrls.size() > 0){
                            SweetAlertDialog pDialog = new SweetAlertDialog(SendPostsActivity.this, SweetAlertDialog.WARNING_TYPE);
                            pDialog.setCancelText("取消");
                            pDialog.setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                            pDialog.setConfirmText("选择视频");
                            pDialog.setTitleText("温馨提示");
                            pDialog.setContentText("如果添加视频，那么之前的添加的图片将会被清除哦！");
                            pDialog.setConfirmClickListener(sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                imageIndexTextView.setVisibility(View.GONE);
                                selectSaveImage.setVisibility(View.GONE);
                                selectSaveImage.setVisibility(View.GONE);
                                imageUrls.clear();
                                Utils.selectVideo(SendPostsActivity.this,1,RESULT_SELECT_VIDEO_CODE);
                            });
                            pDialog.show();
                        }else{
                            if(!TextUtils.isEmpty(videoPath)){
                                SelectVideoFragmentDialog aDialog = new SelectVideoFragmentDialog();
                                aDialog.setVideoPath(videoPath);
                                aDialog.show(getXSupportFragmentManager(),"SelectVideoFragmentDialog");
                            }else{
                                Utils.selectVideo(SendPostsActivity.this,1,RESULT_SELECT_VIDEO_CODE);
                            }
                        }
                    }
                },"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA","android.permission.READ_EXTERNAL_STORAGE");

            }
        });
        //保存
        findViewById(R.id.linearLayout2).setOnClickListener(v -> {
            // Saves the current text, images, location and topic as a draft, overwriting the
            // stored one.
            proxySavePosts();
            XToast.show("草稿已保存");
        });
        findViewById(R.id.locationLinearLayout).setOnClickListener(v -> {
            // Opens the map blank when nothing is chosen, or centred on the current choice
            // otherwise.
            if(mEntity == null){
                MapActivity.launch(this);
            }else{
                MapActivity.launch(this,mEntity);
            }
        });
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar),"发帖");
        findViewById(R.id.closeImageView).setOnClickListener(v -> finish());
        topicTextView  = findViewById(R.id.topicTextView);
        findViewById(R.id.topicLinearLayout).setOnClickListener(v -> {
            CreateTopicActivity.launch(this, TOPIC);
        });

        select_at = findViewById(R.id.select_at);
        imageIndexTextView  = findViewById(R.id.imageIndexTextView);
        select_at.setOnClickListener(v -> {
            // The `@` mention is added only if the partner check allows it.
            UserManager.getManager().isHaveLoversAndLaunch(this, () -> {
                mEditText.append("@另一半 ");
            });
        });
        // Applies a topic passed through `launch(Context, String)`; the draft restore below can
        // override it.
        selectTopic(getIntent().getStringExtra(KEY));
        //发布
        sendTextView = findViewById(R.id.sendTextView);
        index_text = findViewById(R.id.index_text);
        select_emoji = findViewById(R.id.select_emoji);
        select_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectEmojiFragmentDialog aDialog = new SelectEmojiFragmentDialog();
                aDialog.setEditText(mEditText);
                aDialog.show(getSupportFragmentManager(),"SelectEmojiFragmentDialog");
            }
        });
        // Send checks, in order: non-blank text, no video still compressing, logged in, phone
        // bound. Only then does `updateImages` upload media and post.
        sendTextView.setOnClickListener(v -> {
            if(TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                XToast.warning("内容不能为空");
                return;
            }
            if(aProgressBar.getVisibility() == View.VISIBLE){
                XToast.show("视频处理中，请稍等");
                return;
            }
            UserManager.getManager().isLoginAndLaunch(this, () -> {
                if(!AppSetting.isBindPhoone()){
                    SweetAlertDialog pDialog = new SweetAlertDialog(SendPostsActivity.this, SweetAlertDialog.WARNING_TYPE);
                    pDialog.setCancelText("取消");
                    pDialog.setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                    pDialog.setConfirmText("绑定手机号");
                    pDialog.setTitleText("温馨提示");
                    pDialog.setContentText("在发布公开内容之前，请先完成手机号绑定。");
                    pDialog.setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        BindPhoneActivity.launchBind(this);
                    });
                    pDialog.show();
                }else{
                    updateImages();
                }
            });
        });

        mEditText = findViewById(R.id.editText);
        if(isAnonymous){
            mEditText.setHint("愿你不受束缚，活得更像自己");
            sendTextView.setText("匿名区发布");
        }
        // The draft is cleared as soon as it is read, so it is restored at most once unless
        // `onDestroy` saves it again.
        SendPostsSaveEntity postsSaveDraft = AppSetting.getPostsDraft();
        if (postsSaveDraft != null){
            AppSetting.clearPostsDraft();
            if(!TextUtils.isEmpty(postsSaveDraft.getContent())){
                mEditText.setText(EmojiUtils.formatEmoji(mEditText,postsSaveDraft.getContent()));
                mEditText.setSelection(mEditText.getText().length());
                index_text.setText(mEditText.getText().toString().length() + "字");
                if (mEditText.getText().toString().length() == 0) {
                    sendTextView.setBackgroundResource(R.drawable.unsend_post_bg4);
                    sendTextView.setTextColor(Color.parseColor("#C5C5C5"));
                } else {
                    sendTextView.setBackgroundResource(R.drawable.send_post_bg4);
                    sendTextView.setTextColor(Color.parseColor("#3C3C3B"));
                }
            }

            if(!TextUtils.isEmpty(postsSaveDraft.getTopic())){
                topicTextView.setText(""+postsSaveDraft.getTopic());
                TOPIC = postsSaveDraft.getTopic();
            }
            if(postsSaveDraft.getmEntity() != null){
                proxyLocation(postsSaveDraft.getmEntity());
            }
            if(postsSaveDraft.getImages() != null && postsSaveDraft.getImages().size() > 0){
                // The draft's list object becomes the working list, so later edits change it
                // directly.
                imageUrls = postsSaveDraft.getImages();
                imageIndexTextView.setVisibility(View.VISIBLE);
                imageIndexTextView.setText(String.format("%d",imageUrls.size()));
                selectSaveImage.setVisibility(View.VISIBLE);
                saveDesc.setText("图片保存到情侣相册");
            }else{
                selectSaveImage.setVisibility(View.GONE);
            }
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text greys out the send button and hides the character count; otherwise it
                // shows the length, e.g. "12字".
                if (s.toString().length() == 0) {
                    sendTextView.setBackgroundResource(R.drawable.unsend_post_bg4);
                    sendTextView.setTextColor(Color.parseColor("#C5C5C5"));
                    index_text.setText("");
                } else {
                    index_text.setText(s.toString().length() + "字");
                    sendTextView.setBackgroundResource(R.drawable.send_post_bg4);
                    sendTextView.setTextColor(Color.parseColor("#3C3C3B"));
                }
            }
        });

        findViewById(R.id.select_photo).setOnClickListener(v -> {
            // With no images the tap goes straight to picking; otherwise a new dialog lists the
            // current images.
            if(imageUrls.size() == 0){
                selectPhoto();
            }else{
                aSelectPhotoFragmentDialog = new SelectPhotoFragmentDialog();
                aSelectPhotoFragmentDialog.setImageUrls(imageUrls);
                aSelectPhotoFragmentDialog.show(getSupportFragmentManager(),"SelectPhotoFragmentDialog");
            }
        });
    }

    /**
     * Uploads media and then calls `sendPosts` under one progress dialog. Background uploads are
     * cancelled first and `urlArgumentList` is rebuilt from scratch. Images win over video: local
     * paths are uploaded while remote URLs pass through. A video is used only when there are no
     * images, and with neither the form is posted at once.
     */
    private void updateImages() {
        SweetAlertDialog aDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        aDialog.setTitleText("温馨提示");
        aDialog.showCancelButton(false);
        aDialog.showContentText(false);
        aDialog.show();
        stopUpdateTask();
        urlArgumentList.clear();
        if(imageUrls.size() > 0){
            List<String> localImageUrls = new ArrayList<>();
            List<String> netImageUrls = new ArrayList<>();
            for (int i = 0; i < imageUrls.size(); i++) {
                if(Utils.isLocal(imageUrls.get(i))){
                    localImageUrls.add(imageUrls.get(i));
                }else{
                    netImageUrls.add(imageUrls.get(i));
                }
            }
            if(localImageUrls.size() > 0){
                aDialog.setContentText("正在上传图片..");
                // Only the local paths are handed to COS; on failure the dialog just closes and
                // nothing is posted.
                TencentCosManager.getInstance(this).upload(localImageUrls, new TencentCosManager.IOnCallBack() {
                    @Override
                    public void onProgress(float aProgress) {
                        aDialog.setContentText("图片已上传"+aProgress+"%");
                    }

                    @Override
                    public void onSuccess(List<String> urls) {
                        // Rebuilds the URL list in the user's original order, mapping each local
                        // path to its uploaded URL through `CACHE_IMAGEURLS`. Local paths with no
                        // cached URL are left out of both lists.
                        List<String> newUrls = new ArrayList<>();
                        for (int i = 0; i < imageUrls.size(); i++) {
                            if(Utils.isLocal(imageUrls.get(i))){
                                if(!TextUtils.isEmpty(XConstants.INSTANCE.getCACHE_IMAGEURLS().get(imageUrls.get(i)))){
                                    newUrls.add(XConstants.INSTANCE.getCACHE_IMAGEURLS().get(imageUrls.get(i)));
                                    BitmapFactory.Options options = new BitmapFactory.Options();

                                    // `inJustDecodeBounds` reads only the image header, giving the
                                    // size without decoding the pixels.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(imageUrls.get(i), options);
                                    int width = options.outWidth;
                                    int height = options.outHeight;
                                    SendPostArgumentModel aModel = new SendPostArgumentModel();
                                    aModel.setIMAGE_URL(XConstants.INSTANCE.getCACHE_IMAGEURLS().get(imageUrls.get(i)));
                                    aModel.setIMAGE_HEIGHT(height);
                                    aModel.setIMAGE_WIDTH(width);
                                    urlArgumentList.add(aModel);
                                }
                            }else{
                                // Remote URLs keep their position but add no entry to
                                // `urlArgumentList`, so only newly uploaded images send
                                // dimensions.
                                newUrls.add(imageUrls.get(i));
                            }
                        }
                        aDialog.setContentText("正在请求服务器..");
                        sendPosts(aDialog,newUrls,null);
                    }
                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                        aDialog.dismiss();
                    }
                });
            }else{
                sendPosts(aDialog,netImageUrls,null);
            }
        }else{
            if(!TextUtils.isEmpty(videoPath)){
                aDialog.setContentText("正在上传视频..");
                TencentCosManager.getInstance(this).upload(videoPath, new TencentCosManager.IOnCallBack() {
                    @Override
                    public void onProgress(float aProgress) {
                        // The video callbacks post to the UI thread before touching the dialog.
                        runOnUiThread(() -> aDialog.setContentText("正在上传视频"+aProgress+"%"));
                    }

                    @Override
                    public void onSuccess(List<String> urls) {
                        runOnUiThread(() -> {
                            // An empty URL list counts as failure: the dialog turns into an error
                            // with an OK button and nothing is posted.
                            if(urls == null || urls.size() == 0){
                                aDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                aDialog.setContentText("视频上传失败！");
                                aDialog.setConfirmText("确定");
                                aDialog.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                                return;
                            }
                            SendPostArgumentModel aModel = new SendPostArgumentModel();
                            aModel.setVIDEO_URL(urls.get(0));
                            aModel.setVIDEO_HEIGHT(videoHeight);
                            aModel.setVIDEO_WIDTH(videoWidth);
                            urlArgumentList.add(aModel);
                            aDialog.setContentText("视频正在提交服务器..");
                            sendPosts(aDialog,null,urls.get(0));
                        });

                    }
                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                        runOnUiThread(() -> {
                            aDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            aDialog.setContentText("上传失败，请稍后重试！");
                            aDialog.setConfirmText("确定");
                            aDialog.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                        });
                    }
                });

            }else{
                aDialog.setContentText("正在提交请求");
                sendPosts(aDialog,null,null);
            }
        }
    }

    /**
     * Replaces the working image list with the given one, so the next send and draft use that
     * order.
     */
    public void updatePostsImagesOrder(List<String> aStringList){
        imageUrls = aStringList;
    }

    /**
     * Builds the form and posts it. Images go as a JSON array, the location as JSON, `TYPE` is "2"
     * for anonymous and "1" otherwise, and `VIDEO_URL` and `ARGUMENT` are added only when present.
     */
    private void sendPosts(SweetAlertDialog aDialog,List<String> imageUrls,String videoUrl) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("CONTENT", mEditText.getText().toString().trim());
        if(imageUrls != null){
            parameters.put("IMAGES", XGsonManager.toJson(imageUrls));
        }
        parameters.put("TOPIC",  TOPIC);
        if (mEntity != null) {
            parameters.put("LOCATION", new Gson().toJson(mEntity));
        }
        if (isAnonymous) {
            parameters.put("TYPE", "2");
        } else {
            parameters.put("TYPE", "1");
        }
        if (isSaveImage) {
            parameters.put("IS_SAVE_IMAGE", "Y");
        } else {
            parameters.put("IS_SAVE_IMAGE", "N");
        }
        if(!TextUtils.isEmpty(videoUrl)){
            parameters.put("VIDEO_URL", videoUrl);
        }
        if(urlArgumentList != null && urlArgumentList.size() > 0){
            parameters.put("ARGUMENT", new Gson().toJson(urlArgumentList));
        }
        new LoverLoad<>().setInterface("/posts/savePosts").setListener(posts -> {
            if (posts.isSuccess()) {
                // Clearing the editor on success makes `onDestroy` skip the draft save, so a
                // published post is not kept as a draft.
                mEditText.setText("");
                EventManager.post(178);
                aDialog.setContentText(posts.getDesc());
                aDialog.showContentText(true);
                // The screen closes and event 32 is posted only when the user confirms the success
                // dialog; on failure the dialog shows the server message and stays open.
                aDialog.setConfirmClickListener(sweetAlertDialog -> {
                    aDialog.dismiss();
                    EventManager.post(32);
                    finish();
                });
                aDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            }else{
                aDialog.setConfirmClickListener(sweetAlertDialog -> {
                    aDialog.dismiss();
                });
                aDialog.setContentText(posts.getDesc());
                aDialog.showContentText(true);
                aDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
        }).post(parameters,false);
    }

    /**
     * Stores text, images, location and topic; the video is not part of the draft.
     */
    private void proxySavePosts() {
        SendPostsSaveEntity aSendPostsSaveEntity = new SendPostsSaveEntity();
        aSendPostsSaveEntity.setContent(mEditText.getText().toString());
        aSendPostsSaveEntity.setImages(imageUrls);
        aSendPostsSaveEntity.setmEntity(mEntity);
        aSendPostsSaveEntity.setTopic(TOPIC);
        AppSetting.savePostsDraft(aSendPostsSaveEntity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A draft is saved only when the trimmed text is non-empty, so images or a location
        // without text are lost on close.
        if(mEditText != null && mEditText.getText().toString().trim().length() > 0){
            proxySavePosts();
        }
        super.onDestroy();
        // Cancels background uploads still running when the screen goes away.
        stopUpdateTask();
        if(mapManager != null){
            mapManager.onDestroy();
        }
    }
    /**
     * Upload tasks started by `silentUpdateImages`, kept so they can be cancelled before an
     * explicit send or on destroy.
     */
    private List<COSXMLUploadTask> mTaskList = new ArrayList<>();

    /**
     * Cancels every queued task and empties the list, so a task is never cancelled twice.
     */
    private void stopUpdateTask(){
        if(mTaskList != null){
            for (int i = 0; i < mTaskList.size(); i++) {
                COSXMLUploadTask aTask = mTaskList.get(i);
                if(aTask != null){
                    aTask.cancel();
                }
            }
            mTaskList.clear();
        }
    }
    /**
     * Starts background uploads for the given paths and keeps their tasks; the list passed in is
     * usually the full `imageUrls`, so earlier images are queued again.
     */
    private void silentUpdateImages(List<String> aStringList){
        if(aStringList == null){
            return;
        }
        mTaskList.addAll(TencentCosManager.getInstance(this).silentUpload(aStringList));
    }
}
