/*
 * Shows a paged list of leave messages fetched from /mood/getLeaveMessage and lets the user
 * filter, sort, refresh, write a message or upload a voice message. The fields PAGE, TYPE and
 * SORT_TYPE hold the query state; each control changes them and then calls loadData. loadData
 * sends them as request parameters and either replaces the adapter's data on page 0 or appends to
 * it on later pages. Voice files come back through onActivityResult and go to Tencent COS on a
 * background thread in uploadCos. The resulting URL is then posted to /mood/saveLeaveVoice, and a
 * confirmed success reloads the first page through updateMessage.
 */
package com.dorvevia.loversign.controller.leavemessage;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.apologize.ApologizeNewActivity;
import com.dorvevia.loversign.controller.clouddisk.voicecloud.RecordingActivity;
import com.dorvevia.loversign.controller.clouddisk.voicecloud.help.RecordInfo;
import com.dorvevia.loversign.controller.leavemessage.adapter.LeaveMessageAdapter;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.main.dialog.UserSurveyDialog;
import com.dorvevia.loversign.controller.whisper.WhisperActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosUserPrivacyManager;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.EmptyView;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.helper.RequestState;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.core.thread.ThreadManager;
import com.dorvevia.loversign.service.entity.LeaveMessageData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@FootprintMapping(mapping = R.string.leave_message_activity_string)
public class LeaveMessageActivity extends BaseActivity {

    private EmptyView emptyView;
    /**
     * Passed as the second argument of every list request. It stays true until the first response
     * and is set back to true when the filter changes, but not on refresh, sort change or paging.
     */
    private boolean isInit = true;
    private XNewRefreshLayout swipeRefreshLayout;
    /**
     * Write-message button; loadData hides it together with the list when page 0 comes back empty.
     */
    ImageView leaveMessage;
    /**
     * Either 1 or 2. The starting value 1 matches the second sort option, and 2 matches the first,
     * as set in the toolbar menu handler.
     */
    int SORT_TYPE = 1;
    /**
     * Zero-based page index sent with each request. It is reset to 0 before every full reload and
     * incremented only by the load-more listener.
     */
    int PAGE = 0;
    private TextView title1;
    /**
     * Filter sent as TYPE: 0, 1 or 2 for the first, second and third option of the filter dialog.
     */
    private int TYPE = 0;
    /**
     * The timestamp saved by the previous visit, read once before this visit overwrites it.
     */
    private String lastVisitDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before loadData, because the loadData callback dereferences
        // aLeaveMessageAdapter, emptyView, recyclerview and leaveMessage, which are all assigned
        // there.
        initView();
        PAGE = 0;
        lastVisitDate = AppSetting.getDateNew(LeaveMessageActivity.class.getName());
        loadData();
        UserSurveyDialog.UserSurveyManager.proxy(getXSupportFragmentManager(),"留言板");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Sends the current PAGE, TYPE and SORT_TYPE to /mood/getLeaveMessage and merges the result
     * into the adapter. The page number decides how the result is merged, so callers must set PAGE
     * before calling. For example, after two load-more requests PAGE is 2 and the response is
     * appended; a filter, sort, refresh or event resets PAGE to 0 and the list is replaced.
     */
    final void loadData(){
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(PAGE));
        params.put("TYPE", String.valueOf(TYPE));
        params.put("SORT_TYPE", String.valueOf(SORT_TYPE));
        new LoverLoad<LeaveMessageData>()
                .setInterface("/mood/getLeaveMessage")
                .setListener(LeaveMessageData.class, aT -> {
                    // The refresh spinner is stopped on every response, whether or not it reports
                    // success.
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                    // isInit is cleared even when the response reports failure.
                    isInit = false;
                    if (aT.isSuccess()){
                        // The previous visit's timestamp is read once in onCreate, before it is
                        // overwritten with now. The adapter then compares items against the last visit, not
                        // the current one.
                        AppSetting.saveDateNew(LeaveMessageActivity.class.getName(), Utils.date2Str());
                        aLeaveMessageAdapter.setDateNew(lastVisitDate);
                        // Page 0 replaces the whole list and decides whether the empty view or the
                        // list is shown. Later pages only append and never toggle visibility, so
                        // an empty later page leaves the current list as it is.
                        if (PAGE == 0){
                            // A null data list counts as empty, the same as a list of size 0.
                            if (aT.getData().getDATAS() == null || aT.getData().getDATAS().size() <= 0){
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerview.setVisibility(View.GONE);
                                leaveMessage.setVisibility(View.GONE);
                            }else {
                                emptyView.setVisibility(View.GONE);
                                recyclerview.setVisibility(View.VISIBLE);
                                leaveMessage.setVisibility(View.VISIBLE);
                            }
                            aLeaveMessageAdapter.setNewData(aT.getData().getDATAS(), false);
                        }else {
                            aLeaveMessageAdapter.addData(aT.getData().getDATAS());
                        }
                    }else XToast.confusing(aT.getDesc());
                })
                .bindRefreshView(swipeRefreshLayout)
                .get(params, isInit);
    }

    /**
     * Reloads from the first page with the current filter and sort; the passed entity itself is
     * not used. Besides event delivery for type 36, uploadCos calls this method directly when the
     * user confirms a successful voice upload.
     */
    @EventType(type = 36)
    public void updateMessage(LeaveMessageData.LeaveMessageEntity aLeaveMessageEntity){
        PAGE = 0;
        loadData();
    }

    private LeaveMessageAdapter aLeaveMessageAdapter;
    /**
     * Finds the views, installs every listener and creates the adapter. The controls share one
     * pattern: update the query fields, then call loadData.
     */
    private void initView() {
        totalState();
        emptyView = findViewById(R.id.emptyView);
        emptyView.setTitle("给TA写留言");
        emptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This has the same target as the floating write button, so an empty list still
                // offers a way to write the first message.
                LaunchManager.filterLover(LeaveMessageActivity.this, WriteLeaveMessageActivity.class);
            }
        });
        LottieAnimationView lottieAnimationView = findViewById(R.id.lottieAnimationView);
        WindowManager wm = ActivityManager.getInstance().currentActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Sizes the animation to the screen width minus 34dp with a 1920:1080 aspect ratio. For
        // example, on a 1080px-wide screen where 34dp is 102px, the width is 978 and the height is
        // 978 * 1080 / 1920 = 550.125, which is truncated to 550.
        int spacing = Utils.dp2px(this, 34);
        int viewWidth = (outMetrics.widthPixels - spacing);
        // This cast requires the animation's parent to be a FrameLayout; a different parent layout
        // would throw a ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lottieAnimationView.getLayoutParams();
        layoutParams.width = viewWidth;
        // Multiplying by 1.0f makes the expression float, so the fractional part survives until
        // the int cast below.
        float viewHeight = viewWidth * 1.0f * 1080 / 1920;
        layoutParams.height = (int) (viewHeight);
        // The negative top margin draws the animation 65dp above the top edge of its frame.
        layoutParams.topMargin = -Utils.dp2px(this, 65);
        lottieAnimationView.setLayoutParams(layoutParams);
        findViewById(R.id.aCollapsingToolbarLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LeaveMessageActivity.this, ApologizeNewActivity.class));
            }
        });
        topReservedSpace(findViewById(R.id.view));
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 0 but leaves isInit as it is, so after the first
                // load this request is sent with false.
                PAGE = 0;
                loadData();
            }
        });

        title1 = findViewById(R.id.title);
        Utils.typefaceStroke(title1, 0.8f);

        findViewById(R.id.selectLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChooseDialog(new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String msg) {
                        // A filter change is the only action that sets isInit back to true, so its
                        // request is sent with the same flag as the very first load.
                        isInit = true;
                        PAGE = 0;
                        // Option strings are matched exactly. An unmatched string leaves TYPE and
                        // the title unchanged but still reloads page 0.
                        if (msg.equals("全部")){
                            TYPE = 0;
                            title1.setText("全部");
                        }else if (msg.equals("我的")){
                            TYPE = 1;
                            title1.setText("我的");
                        }else if (msg.equals("恋人")){
                            TYPE = 2;
                            title1.setText("恋人");
                        }
                        loadData();
                    }
                },"全部","我的","恋人").show(getXSupportFragmentManager(),"ChooseDialog");
            }
        });

        Toolbar toolbar =  findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar);
        // Every branch returns false, so the click is reported as not consumed.
        toolbar.setOnMenuItemClickListener(aMenuItem -> {
            if (aMenuItem.getItemId() == R.id.sortList){
                new ChooseDialog(new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String msg) {
                        // The first option maps to SORT_TYPE 2 and the second to 1. Only these two
                        // strings trigger a reload, and neither changes isInit or TYPE.
                        if ("留言按时间正序".equals(msg)){
                            SORT_TYPE = 2;
                            PAGE  = 0;
                            loadData();
                        }else if ("留言按时间倒序".equals(msg)){
                            SORT_TYPE = 1;
                            PAGE = 0;
                            loadData();
                        }
                    }
                }, "留言按时间正序", "留言按时间倒序").show(getXSupportFragmentManager(),"ChooseDialog");
            }else if (aMenuItem.getItemId() == R.id.whisper){
                startActivity(new Intent(this,WhisperActivity.class));
            }else if (aMenuItem.getItemId() == R.id.searchList){
                startActivity(new Intent(this, SearchLeaveMessageActivity.class));
            }
            return false;
        });
        leaveMessage = findViewById(R.id.leaveMessage);
        leaveMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.filterLover(LeaveMessageActivity.this, WriteLeaveMessageActivity.class);
            }
        });

        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        aLeaveMessageAdapter = new LeaveMessageAdapter();
        recyclerview.setAdapter(aLeaveMessageAdapter);
        aLeaveMessageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // PAGE is incremented before the request, so loadData sees a value above 0 and
                // appends instead of replacing.
                PAGE ++;
                loadData();
            }
        },recyclerview);
    }

	/**
	 * Returns this screen's layout resource to BaseActivity; the class relies on this because it
	 * never sets a content view itself.
	 */
	@Override
    protected int getLayoutId() {
        return R.layout.activity_leave_message2;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.leave_message_menu, menu);
        // Returning true makes the inflated menu display.
        return true;
    }

    private RecyclerView recyclerview;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two request codes lead to the same upload path. Code 88 carries a picked file Uri, which
        // is converted to a File and checked in uploadAudio. Code 8080 carries a recording, which
        // RecordingActivity.receiveData turns into a RecordInfo.
        switch (requestCode){
            case 88:
                // Only a RESULT_OK with a non-null Uri is uploaded; other results are ignored.
                if (resultCode == RESULT_OK && data.getData() != null) {
                    uploadAudio(Utils.uriToFile(data.getData(), this));
                }
                break;
            case 8080:
                RecordInfo recordInfo = RecordingActivity.receiveData(data, requestCode);
                // A null RecordInfo ends handling with no dialog or message.
                if (recordInfo == null) return;
                // 10 * 1024 * 1024 is 10,485,760 bytes. A recording of exactly that size passes,
                // while one byte more is rejected with a toast before any dialog opens.
                if (recordInfo.getSize() > 10 * 1024 * 1024){
                    XToast.show("音频超出10MB限制！");
                    return;
                }
                // The progress dialog is created here on the UI thread and handed to uploadCos,
                // which updates its text and finally turns it into a success or error dialog.
                SweetAlertDialog aDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                aDialog.setTitleText("温馨提示");
                aDialog.setContentText("正在上传..");
                aDialog.showCancelButton(false);
                aDialog.showContentText(false);
                aDialog.show();
                uploadCos(recordInfo.getLocation(), aDialog);
                break;
        }
    }

    /**
     * MediaPlayer.prepare() throws IOException if the file cannot be opened as audio. In that
     * case nothing is uploaded and only a stack trace is printed.
     */
    private void uploadAudio(File file) {
        final String mAudioPath = file.getAbsolutePath();
        // The player only checks that the file can be opened and prepared as audio. It is never
        // started, and finally releases it on every path, including the early return for oversized
        // files.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(mAudioPath);
            mp.prepare();
            // The length of the local file that is uploaded is used as the size for the 10MB
            // check.
            long available = file.length();
            if (available > 10 * 1024 * 1024){//超出10M限制
                XToast.show("音频超出10MB限制！");
                return;
            }
            // This dialog setup is the same as in the recording path of onActivityResult.
            SweetAlertDialog aDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            aDialog.setTitleText("温馨提示");
            aDialog.setContentText("正在上传..");
            aDialog.showCancelButton(false);
            aDialog.showContentText(false);
            aDialog.show();
            uploadCos(mAudioPath, aDialog);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mp.release();
        }
    }

    private void uploadCos(String mAudioPath, SweetAlertDialog aDialog) {
        // The COS upload starts from a cached background thread. The COS callbacks switch back
        // with runOnUiThread before touching the dialog, because its views may only be changed on
        // the UI thread.
        ThreadManager.getInstance().runCacheThread(new Runnable() {
            @Override
            public void run() {
                TencentCosUserPrivacyManager cosUserPrivacyManager = TencentCosUserPrivacyManager.getInstance(LeaveMessageActivity.this);
                cosUserPrivacyManager.upload(mAudioPath, new TencentCosUserPrivacyManager.IOnCallBack() {
                    @Override
                    public void onProgress(float aProgress) {
                        // aProgress is concatenated as a float, so the text shows its decimal
                        // form; for example, 42.5 becomes "42.5%".
                        runOnUiThread(() -> aDialog.setContentText("音频正在上传" + aProgress + "%"));
                    }

                    @Override
                    public void onSuccess(List<String> aList) {
                        runOnUiThread(() -> {
                            // Only the first returned URL is used, and a null or empty list is
                            // treated as a failed upload.
                            if (aList != null && aList.size() != 0){
                                aDialog.setContentText("音频正在提交服务器..");
                                //上传成功后 再添加到后台
                                Map<String, String> params = new HashMap<>();
                                // The COS result is registered with the server as VOICE, and the
                                // server's reply decides the final dialog state.
                                params.put("VOICE",aList.get(0));
                                new LoverLoad<LeaveMessageData.LeaveMessageEntity>()
                                        .setInterface("/mood/saveLeaveVoice")
                                        .setListener(LeaveMessageData.LeaveMessageEntity.class, new LoverLoad.IListener<LeaveMessageData.LeaveMessageEntity>() {
                                            @Override
                                            public void onCallBack(XModel<LeaveMessageData.LeaveMessageEntity> aT) {
                                                if (aT.isSuccess()){
                                                    aDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                                    aDialog.setContentText(aT.getDesc());
                                                    aDialog.setConfirmText("确定");
                                                    aDialog.setConfirmClickListener(sweetAlertDialog -> {
                                                        // The list is reloaded only when the user confirms
                                                        // the success dialog, through updateMessage, which
                                                        // resets PAGE to 0.
                                                        updateMessage(aT.getData());
                                                        sweetAlertDialog.dismiss();
                                                    });
                                                }else {
                                                    // A refusal from the server shows the server's
                                                    // description in an error dialog with no reload.
                                                    aDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                                    aDialog.setContentText(aT.getDesc());
                                                    aDialog.setConfirmText("确定");
                                                    aDialog.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                                                }
                                            }

                                            @Override
                                            public void onError(RequestState aState) {
                                                // Request-level failures show the RequestState
                                                // description in the same error dialog form.
                                                aDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                                aDialog.setContentText(aState.getDesc());
                                                aDialog.setConfirmText("确定");
                                                aDialog.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                                            }
                                        })
                                        .post(params, false);
                            }else {
                                aDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                aDialog.setContentText("音频上传失败！");
                                aDialog.setConfirmText("确定");
                                aDialog.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                            }
                        });
                    }

                    @Override
                    public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                        runOnUiThread(() -> {
                            // A COS failure ends with a fixed error text; the exception arguments
                            // are not shown to the user.
                            aDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            aDialog.setContentText("上传失败，请稍后重试！");
                            aDialog.setConfirmText("确定");
                            aDialog.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                        });
                    }
                });
            }
        });
    }
}
