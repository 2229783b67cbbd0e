/*
 * Displays one time record, fetched by the ID passed through launch, together with its paged
 * comment list, and offers comment, delete, edit and save-as-PDF actions from a popup menu.
 * onCreate runs initView, which builds both lists and requests comment page 0, then loadData
 * fetches the record, whose successful answer goes through proxyView to fill the views and attach
 * the menu. loadCommentData pages comments using the shared PAGE counter, which load-more raises
 * and refreshes reset to 0. Pull-to-refresh and the events typed 85 and 145 re-run these loads,
 * and isInit is shared by both requests.
 */
package com.dorvevia.loversign.controller.timerecord;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.timerecord.adapter.ReadTimeRecordAdapter;
import com.dorvevia.loversign.controller.timerecord.adapter.TimeRecordCommentAdapter;
import com.dorvevia.loversign.controller.timerecord.dialog.SendCommentDialog;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.dialog.XDialog;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.ReadTimeCommentData;
import com.dorvevia.loversign.service.entity.TimeRecordEntity;

import org.xinkb.blackboard.android.utils.pdf.PdfManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_read_time_record,autoFullScreen = false,statusBarColor = R.color.transparent)
public class ReadTimeRecordActivity extends BaseActivity {
    /**
     * Intent extra name under which launch stores the record ID; both loadData and loadCommentData
     * read it back from the intent.
     */
    private static final String KEY = "com.dorvevia.loversign.controller.timerecord.ReadTimeRecordActivity.KEY";

    /**
     * Open the screen only through this method: without the extra, the requests send a null ID.
     */
    public static void launch(Context aContext,String aID){
        Intent aIntent = new Intent(aContext, ReadTimeRecordActivity.class);
        aIntent.putExtra(KEY,aID);
        aContext.startActivity(aIntent);
    }

    RecyclerView mRecyclerView;
    private ReadTimeRecordAdapter mReadTimeRecordAdapter;
    private TimeRecordCommentAdapter mTimeRecordCommentAdapter;
    private XNewRefreshLayout swipeRefreshLayout;
    private RecyclerView commentRecyclerView;
    private TextView commentTextView;
    /**
     * Stays true until the first callback of either request arrives, whether it succeeds or not;
     * it is passed as the second argument of the record request's get.
     */
    private boolean isInit = true;
    /**
     * Zero-based comment page; it is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int PAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData();
        imageView = findViewById(R.id.imageView);
        // The diary wallpaper is looked up per logged-in user and only loaded when a non-empty
        // path is stored.
        if (UserManager.getManager().isLogin()){
            String image = AppSetting.getDiaryWallpaper(UserManager.getManager().getUser().getUSERID());
            if (!TextUtils.isEmpty(image)){
                ImageLoad.loadShowImageAnimation(this,image,imageView);
            }
        }
    }

    /**
     * Resetting PAGE to 0 before loading makes the response replace the comment list rather than
     * append to it.
     */
    @EventType(type = 145)
    public void updateComment(){
        PAGE = 0;
        loadCommentData();
    }

    private void initView(){
        totalState();
        findViewById(R.id.lineView).setVisibility(View.GONE);
        topReservedSpace(findViewById(R.id.topView));
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mReadTimeRecordAdapter = new ReadTimeRecordAdapter(mRecyclerView);
        commentRecyclerView = findViewById(R.id.commentRecyclerView);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTimeRecordCommentAdapter = new TimeRecordCommentAdapter();
        commentRecyclerView.setAdapter(mTimeRecordCommentAdapter);
        // The listener is bound to commentRecyclerView, so scrolling to the end of the comments
        // asks for the next page.
        mTimeRecordCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                PAGE++;
                loadCommentData();
            }
        },commentRecyclerView);
        loadCommentData();
        // Drawing the text with both fill and a 1-pixel stroke makes this label look bolder than
        // its typeface alone.
        TextPaint tp3 = ((TextView)findViewById(R.id.commentTextView1)).getPaint();
        tp3.setStyle(Paint.Style.FILL_AND_STROKE);
        tp3.setStrokeWidth(1f);//设置笔触宽度;
        commentTextView = findViewById(R.id.commentTextView);
        mRecyclerView.setAdapter(mReadTimeRecordAdapter);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A refresh reloads the record and restarts comments from page 0; setting PAGE first also
        // makes any load-more response still in flight be dropped.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadData();
            PAGE = 0;
            loadCommentData();
        });
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar));
        user_image = findViewById(R.id.user_image);
        data_title = findViewById(R.id.data_title);
    }

    /**
     * Event 85 triggers the same reload as pull-to-refresh.
     */
    @EventType(type = 85)
    public void refreshTimerRecord(){
        loadData();
        PAGE = 0;
        loadCommentData();
    }

    /**
     * Null until the first successful record load; the edit menu item passes it as is.
     */
    TimeRecordEntity entity;
    private void loadData() {
        Map<String,String> map = new HashMap<>();
        map.put("ID",getIntent().getStringExtra(KEY));
        // Gets the record by ID; the refresh layout is bound to the request and also stopped in
        // the callback, whatever the result.
        new LoverLoad<TimeRecordEntity>().setInterface("/match/getTimeRecordById").setListener(TimeRecordEntity.class, new LoverLoad.IListener<TimeRecordEntity>() {
            @Override
            public void onCallBack(XModel<TimeRecordEntity> aT) {
                isInit = false;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (aT.isSuccess()) {
                    proxyView(aT.getData());
                    entity = aT.getData();
                } else {
                    XToast.confusing(aT.getDesc());
                }
                // entity is only updated when the request succeeds. The edit menu item opens
                // WriteTimeRecordActivity with the last successfully loaded record.
            }
        }).bindRefreshView(swipeRefreshLayout).get(map,isInit);
    }

    private TextView data_title;
    private ImageView user_image,imageView;
    /**
     * Draft comment text kept across openings of the comment dialog: the dialog reports every
     * change here and receives it back when reopened.
     */
    String inputMessage;
    /**
     * Runs only on successful record loads, and a null record leaves the views as they were. Each
     * call rebinds the listeners with the new record, so later menu actions use the latest data.
     */
    private void proxyView(TimeRecordEntity aData) {
        if(aData == null){
            return;
        }
        TextView time = findViewById(R.id.time);
        data_title.setText(aData.getTIME_RECORD_DATE());
        if(aData.getLOCATION() != null){
            time.setText(aData.getLOCATION().getTitle());
        }else{
            time.setText("");
        }

        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.launch(ReadTimeRecordActivity.this,aData.getUSERID());
            }
        });
        ImageLoad.loadUserRoundImage(this,aData.getIMAGEPATH(),user_image);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mReadTimeRecordAdapter.setNewData(aData.getIMAGES());
        EditText desc = findViewById(R.id.desc);
        desc.setText(aData.getDESC());
        desc.setEnabled(false);
        TextView title = findViewById(R.id.title);
        title.setText(aData.getTITLE());
        Utils.typefaceDinBold(title);
        // This count comes from the record's own COMMENTS list; loadCommentData later overwrites
        // the same view with COMMENT_COUNT, so whichever response arrives last is shown.
        if(aData.getCOMMENTS() != null){
            commentTextView.setText(aData.getCOMMENTS().size()+"");
        }else{
            commentTextView.setText("0");
        }
        View view = findViewById(R.id.updatePhotoImageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(ReadTimeRecordActivity.this,view);
                popup.inflate(R.menu.read_time_record_menu);
                popup.setOnMenuItemClickListener(item -> {
                    // Comments are sent against the intent's ID, while delete below uses the
                    // loaded record's ID.
                    if (item.getItemId() == R.id.sendComment){
                        SendCommentDialog sendCommentDialog = new SendCommentDialog();
                        sendCommentDialog.setChangeListener(new ITextChangeListener() {
                            @Override
                            public void onInputChange(String aS) {
                                inputMessage = aS;
                            }
                        });
                        sendCommentDialog.setInputMessage(inputMessage);
                        sendCommentDialog.setID(getIntent().getStringExtra(KEY));
                        sendCommentDialog.show(getSupportFragmentManager(),"SendCommentDialog");
                    } else if (item.getItemId() == R.id.delete){
                        SweetAlertDialog dialog = new SweetAlertDialog(ReadTimeRecordActivity.this,SweetAlertDialog.WARNING_TYPE);
                        dialog.setCancelText("取消");
                        dialog.setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                        dialog.setConfirmText("删除");
                        dialog.setTitleText("温馨提示");
                        dialog.setContentText("确定删除<" + aData.getTITLE() + ">时光记录吗？");
                        // The dialog is dismissed before the delete request starts; on success the
                        // screen finishes, while on failure it stays open and shows the server's
                        // message.
                        dialog.setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            Map<String,String> map = new HashMap<>();
                            map.put("ID",aData.getID());
                            new LoverLoad<TimeRecordEntity>().setInterface("/match/deleteTimeRecordById").setListener(new LoverLoad.IListener<TimeRecordEntity>() {
                                @Override
                                public void onCallBack(XModel<TimeRecordEntity> aT) {
                                    if (aT.isSuccess()){
                                        XToast.success(aT.getDesc());
                                        ReadTimeRecordActivity.this.finish();
                                    }else{
                                        XToast.confusing(aT.getDesc());
                                    }
                                }
                            }).get(map,true);
                        });
                        dialog.show();
                    }else if (item.getItemId() == R.id.edit){
                        WriteTimeRecordActivity.launch(ReadTimeRecordActivity.this,entity);
                    } else if (item.getItemId() == R.id.save){
                        // Saving needs external-storage write permission; the explanation text is
                        // shown to the user before the request.
                        Utils.requestPermission(ReadTimeRecordActivity.this, "喵之岛物语需要使用您的读写SD卡权限，为您提供保存图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。", new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permission) {
                                // The loading dialog is dismissed in both the success and the
                                // failure callback, so it never stays on screen after the PDF
                                // attempt ends.
                                XDialog dialog = XToast.loading(ReadTimeRecordActivity.this,"正在保存时光记录……");
                                WriteTimeFragment.saveText(aData, new PdfManager.OnPdfITextListener() {
                                    @Override
                                    public void onSuccess(String pdfFilePath) {
                                        dialog.dismiss();
                                        SweetAlertDialog dialog1 = new SweetAlertDialog(ReadTimeRecordActivity.this,SweetAlertDialog.WARNING_TYPE);
                                        dialog1.setCancelText("取消");
                                        dialog1.setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                                        dialog1.setConfirmText("确定");
                                        dialog1.setTitleText("温馨提示");
                                        dialog1.setContentText("文件已保存到本地，路径：" + pdfFilePath + "。\n是否需要小签帮你打开呀？");
                                        dialog1.setConfirmClickListener(sweetAlertDialog -> {
                                            sweetAlertDialog.dismiss();
                                            // The authority must match a FileProvider declared for
                                            // this package as package name plus ".fileprovider",
                                            // or getUriForFile throws. The read-permission flag
                                            // lets the app chosen in the share sheet open the PDF.
                                            Uri uri=FileProvider.getUriForFile(ReadTimeRecordActivity.this, getPackageName() + ".fileprovider", new File(pdfFilePath));
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_SEND);
                                            intent.putExtra(Intent.EXTRA_STREAM,uri);
                                            intent.setType("application/pdf");
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            startActivity(Intent.createChooser(intent,"分享到"));
                                        });
                                        dialog1.show();
                                    }
                                    @Override
                                    public void onFailure(Exception e) {
                                        Logs.d(e);
                                        dialog.dismiss();
                                        SweetAlertDialog dialog1 = new SweetAlertDialog(ReadTimeRecordActivity.this,SweetAlertDialog.ERROR_TYPE);
                                        dialog1.setConfirmText("好的");
                                        dialog1.setTitleText("温馨提示");
                                        dialog1.setContentText("好像保存到本地时出现点问题，请稍后再试！。");
                                        dialog1.setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                                        dialog1.show();
                                    }
                                });
                            }
                        },Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    // Every item, including unknown ones, is reported as handled.
                    return true;
                });
                popup.show();
            }
        });

    }


    /**
     * Loads one page of comments for the record. The page number is captured when the request is
     * made so the callback can tell whether its answer is still wanted.
     */
    private void loadCommentData() {
        final int page = PAGE;
        Map<String,String> map = new HashMap<>();
        map.put("PAGE",String.valueOf(PAGE));
        map.put("ID",getIntent().getStringExtra(KEY));
        new LoverLoad<ReadTimeCommentData>().setInterface("/match/getTimeRecordCommentList").setListener(ReadTimeCommentData.class, new LoverLoad.IListener<ReadTimeCommentData>() {
            @Override
            public void onCallBack(XModel<ReadTimeCommentData> aT) {
                isInit = false;
                // Drops answers for a page that is no longer current. Example: load-more has PAGE
                // at 2 with a request in flight, and the user pulls to refresh, so PAGE becomes 0;
                // the page-2 answer then arrives with page 2 not equal to 0 and is ignored. isInit
                // is still cleared above.
                if (page != PAGE) {
                    return;
                }
                if (aT.isSuccess()) {
                    commentTextView.setText(aT.getData().getCOMMENT_COUNT()+"");
                    // Page 0 replaces the whole list. The date stored for this record is read
                    // before the current time is saved over it, so the adapter gets the time of
                    // the previous page-0 load, not this one.
                    if (page == 0) {
                        String date = AppSetting.getDateNew("ReadTimeRecordActivity" + getIntent().getStringExtra(KEY));
                        AppSetting.saveDateNew("ReadTimeRecordActivity" + getIntent().getStringExtra(KEY), Utils.date2Str());
                        mTimeRecordCommentAdapter.setDateNew(date);
                        mTimeRecordCommentAdapter.setNewData(aT.getData().getDATAS());
                    } else if (aT.getData().getDATAS() == null || aT.getData().getDATAS().isEmpty()) {
                        mTimeRecordCommentAdapter.loadMoreEnd();
                    } else {
                        mTimeRecordCommentAdapter.addData(aT.getData().getDATAS());
                        mTimeRecordCommentAdapter.loadMoreComplete();
                    }
                } else {
                    // A failed later page rolls PAGE back so the next load-more asks for the same
                    // page again. Example: PAGE 3 fails and drops to 2, and the next scroll raises
                    // it to 3 again. A failed page 0 only shows the toast.
                    if (page > 0) {
                        PAGE--;
                        mTimeRecordCommentAdapter.loadMoreFail();
                    }
                    XToast.confusing(aT.getDesc());
                }
            }
        }).get(map,false);
    }
}
