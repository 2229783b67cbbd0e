/*
 * Runs the settings screen. onCreate binds the layout views, restores the notice and broadcast
 * switches from AppSetting, and wires each row to open another screen, change a preference, log
 * out or check for updates. Update checks go through loadData, which fetches the user-setting
 * record: at startup it only sets a badge, while a manual check opens showDialog to download and
 * install a newer package. A hidden tap counter reveals a log entry whose upload zips the logs on
 * a worker thread, sends the archive through TencentCosManager, then reports the returned URL to
 * the server. The field aFile carries the downloaded path from the download callback to
 * onActivityResult.
 */
package com.dorvevia.loversign.controller.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.about.AboutActivity;
import com.dorvevia.loversign.controller.editmeinfo.EditMeInfoActivity;
import com.dorvevia.loversign.controller.feedback.FeedbackActivity;
import com.dorvevia.loversign.controller.setting.dialog.DiaryPrivacyDialog;
import com.dorvevia.loversign.controller.systemnotify.SystemNotifyActivity;
import com.dorvevia.loversign.controller.useragreement.PrivacyActivity;
import com.dorvevia.loversign.controller.useragreement.UserAgreementActivity;
import com.dorvevia.loversign.controller.usersetting.UserSettingActivity;
import com.dorvevia.loversign.core.base.controller.activity.ProxyActivity;
import com.dorvevia.loversign.core.base.controller.activity.XBaseActivity;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.filedownload.FileDownloadManager;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.log.LogManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.notification.NoticeManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ApkInstall;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.switchbutton.SwitchButton;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.UserSettingEntity;
import com.dorvevia.loversign.service.entity.VersionEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout and status-bar settings come from this annotation; no setContentView call appears in
 * this class.
 */
@LayoutMapping(mapping = R.layout.lover_activity_setting, statusBarColor = R.color.black_background2, autoFullScreen = true)
public class SettingActivity extends ProxyActivity<SettingProxy, XViewModel> {

    /**
     * Both switches are restored from AppSetting in initView, and their listeners write each
     * change straight back, so the stored values follow the switch state.
     */
    private SwitchButton noticeSwitchAlert, floatWinfowSwitchAlert1;
    /**
     * Update badge. loadData(false) shows it when the server's version code is above 133 and hides
     * it otherwise.
     */
    private ImageView versionImageView;
    /**
     * Hidden on every loadData response, whether it succeeds or fails.
     */
    private ProgressBar mProgressBar;

    /**
     * Supplies the proxy that the base class pairs with this activity; each call builds a new one
     * bound to this instance.
     */
    @Override
    protected SettingProxy bindProxy() {
        return new SettingProxy(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        // initView must run before loadData, because the loadData callback uses mProgressBar and
        // versionImageView, which only initView assigns.
        initView();
        // Passing false keeps the startup check silent: it only updates the badge and never opens
        // a dialog or shows the up-to-date toast.
        loadData(false);
        // The agreement, privacy and profile rows open their screens through LaunchManager without
        // any login check in this class.
        findViewById(R.id.userShowTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaunchManager.activity(SettingActivity.this, UserAgreementActivity.class);
            }
        });

        findViewById(R.id.privateShowTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaunchManager.activity(SettingActivity.this, PrivacyActivity.class);
            }
        });

        findViewById(R.id.infoLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(SettingActivity.this, EditMeInfoActivity.class);
            }
        });
    }

    /**
     * Update dialog created by showDialog. It is held in a field so the button listeners inside
     * the dialog can dismiss it, and each showDialog call replaces it.
     */
    AlertDialog aAlertDialog;
    private void initView() {
        Utils.typefaceStroke((TextView) findViewById(R.id.nice_spinner), 0.8f);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar));
        noticeSwitchAlert = findViewById(R.id.noticeSwitchAlert);
        // The switch is set before its listener is attached near the end of initView, so restoring
        // the saved state does not call AppSetting.openNotice again.
        if (AppSetting.isOpenNotice()) {
            noticeSwitchAlert.setChecked(true);
        } else {
            noticeSwitchAlert.setChecked(false);
        }

        // The record-number line sends an ACTION_VIEW intent for a fixed web address to whichever
        // app handles it.
        findViewById(R.id.icpTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
                startActivity(intent);
            }
        });

        // The section titles get the stroke typeface. help_title uses the overload without a
        // width, and the others use 0.8.
        TextView title9 = findViewById(R.id.title9);
        TextView title11 = findViewById(R.id.title11);
        TextView title12 = findViewById(R.id.title12);
        TextView title19 = findViewById(R.id.title19);
        TextView helpTitleTextView = findViewById(R.id.help_title);
        TextView title22TextView = findViewById(R.id.title22);
        TextView noticeTextView = findViewById(R.id.noticeTextView);
        TextView titleInfoTextView = findViewById(R.id.titleinfo);
        Utils.typefaceStroke(helpTitleTextView);
        Utils.typefaceStroke(title22TextView, 0.8f);
        Utils.typefaceStroke(noticeTextView, 0.8f);
        Utils.typefaceStroke(titleInfoTextView, 0.8f);
        Utils.typefaceStroke(title19, 0.8f);
        Utils.typefaceStroke(title9, 0.8f);
        Utils.typefaceStroke(title11, 0.8f);
        Utils.typefaceStroke(title12, 0.8f);
        floatWinfowSwitchAlert1 = findViewById(R.id.floatWinfowSwitchAlert1);
        boolean broadcastIsOpen = AppSetting.getBroadcastIsOpen();
        // Set before the listener below is registered, so restoring the saved value neither saves
        // it again nor opens the closing dialog.
        floatWinfowSwitchAlert1.setChecked(broadcastIsOpen);

        floatWinfowSwitchAlert1.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The new state is saved first. Turning the switch off opens the explanation
                // dialog only while AppSetting.isShowDialogForBroadcastClose allows it; turning it
                // on never does.
                AppSetting.saveBroadcastIsOpen(isChecked);
                if (!isChecked && AppSetting.isShowDialogForBroadcastClose()) {
                    new DiaryPrivacyDialog()
                            .setDesc("我们即将为你关闭广播，但我们会保留你和你的另一半的广播，也就是说你和另一半发出的广播，双方是可以看到的哦！")
                            .setTitle("主页广播已关闭")
                            .setDrawable(R.drawable.gesture_password)
                            .show(getXSupportFragmentManager(), "DiaryPrivacyDialog");
                }
            }
        });

        findViewById(R.id.helpLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback goes through isLoginAndLaunch, which receives the screen launch as a
                // callback instead of starting it directly.
                UserManager.getManager().isLoginAndLaunch(SettingActivity.this, () -> startActivity(new Intent(SettingActivity.this, FeedbackActivity.class)));
            }
        });

        versionImageView = findViewById(R.id.versionImageView);
        mProgressBar = findViewById(R.id.progress_bar);

        findViewById(R.id.accountLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(SettingActivity.this, UserSettingActivity.class);
            }
        });

        TextView logoutTextView = findViewById(R.id.logout);
        Utils.typefaceStroke(logoutTextView, 0.8f);
        findViewById(R.id.logoutLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout needs confirmation. The confirm handler records a footprint, dismisses
                // the dialog, finishes this screen, then calls Utils.exitUser with this activity
                // as the context.
                SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(SettingActivity.this, SweetAlertDialog.WARNING_TYPE);
                mSweetAlertDialog.setCancelText("取消");
                mSweetAlertDialog.setCancelClickListener((sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                }));
                mSweetAlertDialog.setConfirmText("退出登录");
                mSweetAlertDialog.setTitleText("温馨提示");
                mSweetAlertDialog.setContentText("确定退出登录吗？");
                mSweetAlertDialog.setConfirmClickListener((sweetAlertDialog -> {
                    XBaseActivity.recordFootprint("退出登录");
                    sweetAlertDialog.dismiss();
                    finish();
                    Utils.exitUser(SettingActivity.this);
                }));
                mSweetAlertDialog.show();
            }
        });

        // Only the label is hidden for guests; the row's click listener is registered in both
        // cases.
        if (UserManager.getManager().isLogin()) {
            logoutTextView.setVisibility(View.VISIBLE);
        } else {
            logoutTextView.setVisibility(View.GONE);
        }

        findViewById(R.id.aboutLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(SettingActivity.this, AboutActivity.class);
            }
        });

        noticeSwitchAlert.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Stores the new state on every toggle; both branches pass the same value as
                // isChecked.
                if (isChecked) {
                    AppSetting.openNotice(true);
                } else {
                    AppSetting.openNotice(false);
                }
            }
        });

        findViewById(R.id.systemLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(SettingActivity.this, SystemNotifyActivity.class);
            }
        });

        findViewById(R.id.checkUpdateLinearlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual check: true makes loadData show the update dialog or an up-to-date
                // toast instead of setting the badge.
                loadData(true);
            }
        });

        // Tapping five times reveals the log upload entry and copies the user info
        findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickNum is never reset, so every tap from the fifth onward repeats this block.
                // Taps one to four do nothing; tap five reveals the log entry and copies the user
                // info; tap six sets the listener again and copies the info again.
                clickNum++;
                if (clickNum >= 5) {
                    findViewById(R.id.logTextView).setVisibility(View.VISIBLE);
                    // The log entry asks for confirmation first, and uploadLog runs only from the
                    // confirm button.
                    findViewById(R.id.logTextView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SweetAlertDialog mSweetAlertDialog = new SweetAlertDialog(SettingActivity.this, SweetAlertDialog.WARNING_TYPE);
                            mSweetAlertDialog.setConfirmText("立即上传");
                            mSweetAlertDialog.setTitleText("温馨提示");
                            mSweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                            mSweetAlertDialog.setCancelText("取消");
                            mSweetAlertDialog.setContentText("上传日志可能需要一些时间，其中包括压缩日志并上传，请您耐心等待，感谢您的支持！");
                            mSweetAlertDialog.setConfirmClickListener((sweetAlertDialog -> {
                                sweetAlertDialog.dismiss();
                                uploadLog();
                            }));
                            mSweetAlertDialog.show();
                        }
                    });
                    // A logged-in user gets a JSON object with the keys USERID and NICKNAME copied
                    // to the clipboard. A guest gets a toast and nothing is copied.
                    if (UserManager.getManager().isLogin()) {
                        JSONObject mObject = new JSONObject();
                        try {
                            mObject.put("USERID", UserManager.getManager().getUser().getUSERID());
                            mObject.put("NICKNAME", UserManager.getManager().getUser().getNICKNAME());
                            Utils.copyNoToast(SettingActivity.this, mObject.toString());
                            XToast.show("用户信息已复制粘贴板");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        XToast.show("用户未登录，无法复制私有信息");
                    }
                }
            }
        });
    }

    private void uploadLog() {
        // The progress dialog has no cancel button, so it stays until the upload callback
        // dismisses it on success or failure.
        SweetAlertDialog aDialog = new SweetAlertDialog(SettingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        aDialog.setTitleText("温馨提示");
        aDialog.showCancelButton(false);
        aDialog.showContentText(false);
        aDialog.show();
        aDialog.setContentText("正在压缩日志..");
        // zipLog runs on a new thread, off the main thread. The dialog text change and the upload
        // start are posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String logPath = LogManager.zipLog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        aDialog.setContentText("正在上传日志..");
                        // The upload receives the top activity from ActivityManager as its
                        // context, not necessarily this instance.
                        TencentCosManager.getInstance(ActivityManager.getInstance().currentActivity()).upload(logPath, new TencentCosManager.IOnCallBack() {
                            @Override
                            public void onSuccess(List<String> aList) {
                                aDialog.dismiss();
                                Map<String, Object> map = new HashMap<>();
                                // Only the first URL in the returned list is reported. It is
                                // posted as LOG_URL, and the server's description is shown as a
                                // toast whatever the outcome.
                                map.put("LOG_URL", aList.get(0));
                                new LoverLoad<>().setInterface("/config/uploadLog")
                                        .setListener(new LoverLoad.IListener<Object>() {
                                            @Override
                                            public void onCallBack(XModel<Object> aT) {
                                                XToast.show(aT.getDesc());
                                            }
                                        }).post(map, true);
                            }

                            @Override
                            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                                // On upload failure the dialog closes, an error toast appears, and
                                // no server call is made.
                                aDialog.dismiss();
                                XToast.confusing("日志上传失败，请稍后重试");
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches the user-setting record. isShowDialog chooses between the manual result (dialog or
     * toast) and the silent badge update, and the same flag is passed to get().
     */
    private void loadData(boolean isShowDialog) {
        new LoverLoad<UserSettingEntity>().setInterface("/posts/getUserSetting")
                .setListener(UserSettingEntity.class, new LoverLoad.IListener<UserSettingEntity>() {

                    @Override
                    public void onCallBack(XModel<UserSettingEntity> aT) {
                        mProgressBar.setVisibility(View.GONE);
                        if (aT.isSuccess()) {
                            if (isShowDialog) {
                                // Example: a server code of 134 opens the update dialog, while 133
                                // or lower shows the up-to-date toast.
                                if (aT.getData().getVERSION().getANDROID_VERSIONCODE() > 133) {
                                    showDialog(aT.getData().getVERSION());
                                } else {
                                    XToast.success("已是最新版本");
                                }
                            } else {
                                // Silent mode: the badge is shown under the same above-133 rule,
                                // and no dialog or toast appears.
                                if (aT.getData().getVERSION().getANDROID_VERSIONCODE() > 133) {
                                    versionImageView.setVisibility(View.VISIBLE);
                                } else {
                                    versionImageView.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A failed response shows the server's description in both modes.
                            XToast.confusing(aT.getDesc());
                        }
                    }
                }).get(isShowDialog);
    }

    /**
     * Builds a custom dialog from update_version_layout showing the version name and the notice
     * text. The download button asks for storage write permission before it starts any download.
     */
    private void showDialog(VersionEntity aVersionEntity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.update_version_layout, null);
        builder.setView(view);
        TextView title = view.findViewById(R.id.title);
        title.setText("新版本v" + aVersionEntity.getANDROID_VERSIONNAME());
        TextView text = view.findViewById(R.id.text);
        Utils.typeface(text);
        text.setText(aVersionEntity.getNOTICECONTENT());
        TextView cancel = view.findViewById(R.id.cancel);
        TextView open = view.findViewById(R.id.openvip);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aAlertDialog.dismiss();
                // The download starts only from the permission callback. An exception thrown while
                // starting it gives the same failure toast as a failed download.
                Utils.requestPermission(SettingActivity.this, "喵之岛物语需要使用您的读写SD卡权限，为您提供下载和读取安装包服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。", permission -> {
                    try {
                        XToast.success("已在后台启动下载");
                        FileDownloadManager.getInstance().download(aVersionEntity.getDOWNLOADURL(), "loverSign.apk", new FileDownloadManager.IDownloadListener() {
                            @Override
                            public void progress(long totalBytes, long currentProgressBytes) {
                                // The percentage uses long arithmetic with the multiplication
                                // first. For 2,500,000 of 10,000,000 bytes: 250,000,000 /
                                // 10,000,000 = 25. Dividing first would give 0 until the download
                                // completes. The byte counts are cast to int for the
                                // notification's progress values.
                                NoticeManager.getInstance().showNotice("情侣签v" + aVersionEntity.getANDROID_VERSIONNAME(),
                                        "正在下载:" + 100L * currentProgressBytes / totalBytes + "%", (int) totalBytes,
                                        (int) currentProgressBytes);
                            }

                            @Override
                            public void completed(String path) {
                                NoticeManager.getInstance().dissNotice();
                                // The path is stored before installApk so onActivityResult can
                                // pass the same path to ApkInstall when a result comes back.
                                aFile = path;
                                ApkInstall.installApk(path);
                            }

                            @Override
                            public void failed() {
                                // On failure the progress notification is removed and an error
                                // toast is shown; aFile keeps any earlier value.
                                NoticeManager.getInstance().dissNotice();
                                XToast.confusing("下载安装包失败，请稍后重试");
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        XToast.confusing("下载安装包失败，请稍后重试");
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        cancel.setOnClickListener(view1 -> {
            aAlertDialog.dismiss();
            getIntent(this);
        });

        // The dialog is created after both listeners exist. They read aAlertDialog only when
        // clicked, and by then it holds this dialog.
        aAlertDialog = builder.create();
        aAlertDialog.show();
    }

    /**
     * Null until a download completes in this activity instance.
     */
    String aFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is forwarded together with the last downloaded
        // path.
        ApkInstall.onActivityResult(requestCode, resultCode, data, aFile);
    }


    @Override
    public void onRequestPermissionsResult(int aRequestCode, String[] aPermissions, int[] aGrantResults) {
        super.onRequestPermissionsResult(aRequestCode, aPermissions, aGrantResults);
        // Only request code 888 is handled here; other codes get nothing beyond the super call.
        switch (aRequestCode) {
            case 888:
                boolean isHasNotPermission = false;
                // The first denied grant stops the loop with a single toast. If every permission
                // is granted, or the array is empty, the manual update check runs again and can
                // reopen the update dialog.
                for (int mI : aGrantResults) {
                    if (mI == PackageManager.PERMISSION_DENIED) {
                        isHasNotPermission = true;
                        XToast.confusing("未获的存储卡权限，无法下载安装包！");
                        break;
                    }
                }
                if (!isHasNotPermission) {
                    loadData(true);
                }
                break;
        }
    }

    /**
     * Builds, without starting it, an ACTION_VIEW intent using the market scheme with this app's
     * own package name.
     */
    public static Intent getIntent(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Counts taps on the hidden view for the lifetime of the activity; the count only grows.
     */
    private int clickNum = 0;
}
