/*
 * Shows the couple's cloud storage: overall disk use and photo, video and audio counts against
 * their limits, plus an upgrade banner and links to each media screen. onCreate runs initView,
 * which binds views and wires clicks, and closes the screen when no partner info is stored.
 * onStart then draws any cached CloudDiskEntity at once and refreshes it through loadData.
 * loadData draws the server reply with proxyView and caches it for the next start. Because onStart
 * runs after onCreate, the server's cloud-VIP flag overrides the banner choice onCreate makes from
 * local VIP state.
 */
package com.dorvevia.loversign.controller.clouddisk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.clouddisk.photocloud.PhotoAlbumActivity;
import com.dorvevia.loversign.controller.clouddisk.videocloud.VideoCloudActivity;
import com.dorvevia.loversign.controller.clouddisk.voicecloud.VoiceCloudActivity;
import com.dorvevia.loversign.controller.main.dialog.UserSurveyDialog;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.controller.vipcenter.VipCenterActivity;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.base.controller.activity.XBaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.numberprogressbar.NumberProgressBar;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.CloudDiskEntity;

@LayoutMapping(mapping = R.layout.activity_cloud_disk,statusBarColor = R.color.white,autoFullScreen = true)
@FootprintMapping(mapping = R.string.activity_lover_cloud_sidk)
public class CloudDiskActivity extends BaseActivity {

    /**
     * These views are bound in initView; only vipImageView is bound conditionally, so it alone may
     * stay null.
     */
    TextView vipDilatationTextView;
    LinearLayout vipImageView;
    TextView numberDiskTextView;
    private TextView numberTextView;
    TextView videoTextView;
    private TextView audioTextView;
    NumberProgressBar numberbar4;
    private NumberProgressBar photoNumberProgressBar;
    private NumberProgressBar videoNumberProgressBar;
    private NumberProgressBar audioNumberProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.totalState();
        this.initView();
        // True only when stored app info has partner info whose VIP flag is exactly "Y"; any null
        // along the chain gives false rather than throwing.
        boolean appinfo = AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null && "Y".equals(AppSetting.extractAppInfo().getTAINFO().getVIP());
        // initView finishes without binding vipImageView when there is no partner info
        if (vipImageView != null) {
            if (UserManager.getManager().isVip() || appinfo){
                vipImageView.setVisibility(View.GONE);
            }else{
                vipImageView.setVisibility(View.VISIBLE);
            }
        }
        UserSurveyDialog.UserSurveyManager.proxy(this.getXSupportFragmentManager(),"情侣相册");
    }

    @Override
    protected void onStart() {
        super.onStart();
        CloudDiskEntity cloudDiskEntity = AppSetting.getCloudDisk();
        if (cloudDiskEntity != null) {
            this.proxyView(cloudDiskEntity);
            // With cached data already on screen, the refresh passes false to get so it runs
            // without the loading flag. With no cache at all, true is passed.
            this.loadData(false);
        }else{
            this.loadData(true);
        }
    }

    /**
     * Calls /photo/showLoverCloud. On success it redraws the screen and saves the data, so the
     * next onStart can draw it before the network answers. On failure it only toasts the server's
     * description and leaves the current figures in place.
     */
    private void loadData(boolean loading){
        new LoverLoad<CloudDiskEntity>(this)
                .setInterface("/photo/showLoverCloud")
                .setListener(CloudDiskEntity.class, new LoverLoad.IListener<CloudDiskEntity>() {
                    @Override
                    public void onCallBack(XModel<CloudDiskEntity> response) {
                        if (response.isSuccess()){
                            proxyView(response.getData());
                            AppSetting.saveCloudDisk(response.getData());
                        }else{
                            XToast.show(response.getDesc());
                        }
                    }
                }).get(loading);
    }

    private void proxyView(CloudDiskEntity data){
        // A null vipImageView means initView found no partner info and finished the screen, so all
        // drawing is skipped, not just the banner.
        if (vipImageView == null){
            return;
        }
        // Any value other than exactly "Y", null included, shows the upgrade banner.
        if ("Y".equals(data.getIS_VIP_CLOUD())){
            vipImageView.setVisibility(View.GONE);
        }else{
            vipImageView.setVisibility(View.VISIBLE);
        }

        // The bar's range is the total disk with used disk as progress; the text beside it is the
        // server's preformatted SHOW_DISK, not computed here.
        numberbar4.setMax(data.getTOTAL_DISK());
        numberbar4.setProgress(data.getUSED_DISK());
        numberDiskTextView.setText(data.getSHOW_DISK());

        photoNumberProgressBar.setMax(data.getPHOTO_LIMIT());
        photoNumberProgressBar.setProgress(data.getPHOTO_COUNT());
        // Both branches give the same text. For example, PHOTO_COUNT 3 with PHOTO_LIMIT 50 reads
        // "3/50张", and a count of 0 reads "0/50张".
        if(data.getPHOTO_COUNT() == 0){
            numberTextView.setVisibility(View.VISIBLE);
            numberTextView.setText("0/"+data.getPHOTO_LIMIT()+"张");
        }else{
            numberTextView.setVisibility(View.VISIBLE);
            numberTextView.setText(data.getPHOTO_COUNT()+"/"+data.getPHOTO_LIMIT()+"张");
        }

        videoNumberProgressBar.setMax(data.getVIDEO_LIMIT());
        videoNumberProgressBar.setProgress(data.getVIDEO_COUNT());
        if (data.getVIDEO_COUNT() == 0){
            videoTextView.setVisibility(View.VISIBLE);
            videoTextView.setText("0/"+data.getVIDEO_LIMIT()+"部");
        }else{
            videoTextView.setVisibility(View.VISIBLE);
            videoTextView.setText(data.getVIDEO_COUNT()+"/"+data.getVIDEO_LIMIT()+"部");
        }

        audioNumberProgressBar.setMax(data.getAUDIO_LIMIT());
        audioNumberProgressBar.setProgress(data.getAUDIO_COUNT());
        // Audio is the only kind whose count changes the layout. A count of 0 keeps the music
        // entry hidden, and any other count shows it.
        if (data.getAUDIO_COUNT() == 0){
            audioTextView.setText("0/"+data.getAUDIO_LIMIT()+"段");
            audioTextView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.musicLinearLayout).setVisibility(View.GONE);
        }else{
            audioTextView.setVisibility(View.VISIBLE);
            audioTextView.setText(data.getAUDIO_COUNT()+"/"+data.getAUDIO_LIMIT()+"段");
            this.findViewById(R.id.musicLinearLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the views proxyView fills and applies the stroke and bold typefaces. It also wires the
     * toolbar menu and the navigation clicks, then checks for partner info, which decides whether
     * vipImageView is bound or the screen closes.
     */
    private void initView() {
        TextView textView = findViewById(R.id.birthday);
        Utils.typefaceStroke(textView,0.8f);
        TextView title2TextView = this.findViewById(R.id.title2);
        TextView title3TextView = this.findViewById(R.id.title3);
        Utils.typefaceStroke(title2TextView,0.8f);
        Utils.typefaceStroke(title3TextView,0.8f);
        videoNumberProgressBar = this.findViewById(R.id.videoNumberProgressBar);
        videoTextView = this.findViewById(R.id.videoTextView);
        audioTextView = this.findViewById(R.id.audioTextView);
        audioNumberProgressBar = this.findViewById(R.id.audioNumberProgressBar);
        Utils.typefaceDinBold((TextView) findViewById(R.id.nicknameTextView));
        numberbar4 = this.findViewById(R.id.numberbar4);
        numberTextView = this.findViewById(R.id.numberTextView);
        TextView title_tag1 = this.findViewById(R.id.title_tag1);
        vipDilatationTextView = this.findViewById(R.id.vipDilatationTextView);
        photoNumberProgressBar = this.findViewById(R.id.photoNumberProgressBar);
        Utils.typefaceDinBold(title_tag1);
        numberDiskTextView = this.findViewById(R.id.numberDiskTextView);

        final Toolbar toolbar = this.findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        this.initToolbar(toolbar,"情侣相册");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the cloud_info item, inflated in onCreateOptionsMenu, is handled. It
                // records a footprint and opens the info page in WebActivity.
                if (item.getItemId() == R.id.cloud_info){
                    XBaseActivity.recordFootprint("查看情侣相册详情");
                    WebActivity.launch(CloudDiskActivity.this,"https://static.example/html/cloud_info.html");
                }
                // Every item, cloud_info included, is reported as not consumed.
                return false;
            }
        });
        // The click is wired through a fresh lookup, so it is set even when the vipImageView field
        // stays unbound. The click opens the VIP center for the current user's id.
        this.findViewById(R.id.vipImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipCenterActivity.launch(CloudDiskActivity.this, UserManager.getManager().getUser().getUSERID());
            }
        });
        Utils.typefaceStroke(numberTextView,0.8f);
        Utils.typefaceStroke(videoTextView,0.8f);
        Utils.typefaceStroke(audioTextView,0.8f);
        this.findViewById(R.id.photoLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CloudDiskActivity.this, PhotoAlbumActivity.class));
            }
        });
        this.findViewById(R.id.videoLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CloudDiskActivity.this, VideoCloudActivity.class));
            }
        });
        // The music entry starts hidden and becomes visible only when proxyView receives a
        // non-zero audio count.
        this.findViewById(R.id.musicLinearLayout).setVisibility(View.GONE);
        this.findViewById(R.id.musicLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CloudDiskActivity.this, VoiceCloudActivity.class));
            }
        });

        final AppInfoEntity entity = AppSetting.extractAppInfo();
        ImageView oneImageView2 = this.findViewById(R.id.oneImageView2);
        // Partner info is required. Without it the screen finishes, vipImageView stays null, and
        // both the banner logic in onCreate and proxyView do nothing.
        if (entity != null && entity.getTAINFO() != null) {
            if (entity != null && entity.getTAINFO() != null) {
                ImageLoad.loadUserRoundImage(this, entity.getTAINFO().getIMAGEPATH(), oneImageView2);
                oneImageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entity captured at creation is read again at click time, so the
                        // partner id shown is the one stored when the screen opened.
                        UserInfoActivity.launch(CloudDiskActivity.this, entity.getTAINFO().getUSERID());
                    }
                });
            }

            // This is the only place vipImageView is assigned, so later null checks stand for
            // "partner info was present".
            vipImageView = this.findViewById(R.id.vipImageView);
            ImageView oneImageview1 = this.findViewById(R.id.oneImageView1);
            // The user's own avatar is loaded only in this branch; with no partner info neither
            // avatar is shown before the screen closes.
            ImageLoad.loadUserRoundImage(this, UserManager.getManager().getUser().getIMAGEPATH(), oneImageview1);
            oneImageview1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.launch(CloudDiskActivity.this, UserManager.getManager().getUser().getUSERID());
                }
            });
        }else{
            this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.cloud_disk_menu,menu);
        return true;
    }

}
