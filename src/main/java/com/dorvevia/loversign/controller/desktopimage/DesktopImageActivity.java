/*
 * Lets a logged-in user pick one photo, crop it square, compress it and post the compressed file's
 * path to the server as a desktop image. onCreate wires the toolbar, the history link, the avatar
 * and the two buttons. The select button asks for storage and camera permissions and then opens
 * the picker. onActivityResult carries the picked image through two result rounds, first the
 * picker and then UCrop. Only a successful compression sets outfile, which the send button checks
 * before posting. The back key and the toolbar arrow both lead to WelcomeActivity when this screen
 * would otherwise close the app.
 */
package com.dorvevia.loversign.controller.desktopimage;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.welcome.WelcomeActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.core.utils.tool.ImageCompress;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@FootprintMapping(mapping = R.string.show_desktop_image)
@LayoutMapping(mapping = R.layout.activity_desktop_image, autoFullScreen = true, statusBarColor = R.color.white)
public class DesktopImageActivity extends BaseActivity {
    /**
     * 选择图片
     */
    private int RESULT_SELECT_PICTURE_CODE = 1001;

    private ImageView headImageView;
    private ImageView selectImageView;
    private FrameLayout contentFrameLayout;
    LottieAnimationView lottieAnimationView;
    ImageView contentImageView;
    /**
     * Path of the last successfully compressed image; stays null until compression succeeds, so
     * sending before then only shows a toast.
     */
    String outfile;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When this is the only activity on the stack, finishing alone would leave no screen, so
        // the welcome screen is opened first; the key is consumed in both branches.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ActivityManager.getInstance().getStack().size() == 1) {
                startActivity(new Intent(DesktopImageActivity.this, WelcomeActivity.class));
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        recordFootprint("进入桌面传图页面");
        // The footprint is recorded before this check, so it is logged even for users who are sent
        // back to the welcome screen; returning here skips all view setup.
        if (!UserManager.getManager().isLogin()) {
            finish();
            startActivity(new Intent(this, WelcomeActivity.class));
            return;
        }
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar, "桌面传图");
        /** 点击返回键的事件 **/
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DesktopImageActivity.this, WelcomeActivity.class));
                finish();
            }
        });

        findViewById(R.id.historyTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DesktopImageActivity.this, DesktopImageHistoryActivity.class));
            }
        });

        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        contentImageView = findViewById(R.id.contentImageView);
        selectImageView = findViewById(R.id.selectImageView);
        contentFrameLayout = findViewById(R.id.contentFrameLayout);
        // Makes the content frame a square 32dp in from each screen edge, e.g. a 1080px wide
        // screen at density 3 gives 1080 - 192 = 888px a side.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) contentFrameLayout.getLayoutParams();
        layoutParams.width = (Utils.getScreenWidth(this) - Utils.dp2px(this, 64));
        layoutParams.height = (Utils.getScreenWidth(this) - Utils.dp2px(this, 64));
        contentFrameLayout.setLayoutParams(layoutParams);

        headImageView = findViewById(R.id.headImageView);
        // The avatar is shown only when both the app info and its partner info exist; otherwise
        // the view is removed from the layout.
        if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null) {
            ImageLoad.loadUserRoundImage(this, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), headImageView);
            headImageView.setVisibility(View.VISIBLE);
        } else {
            headImageView.setVisibility(View.GONE);
        }

        selectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.requestPermission(DesktopImageActivity.this, "喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，" +
                        "如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。", new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        // Limits the picker to one image and tags it with the request code so
                        // onActivityResult can tell it from the crop result.
                        Utils.selectPicture(DesktopImageActivity.this, 1, RESULT_SELECT_PICTURE_CODE);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            }
        });

        findViewById(R.id.sendFrameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(outfile)) {
                    XToast.show("你还没有选择内容图片哦~");
                    return;
                }

                Map<String, String> params = new HashMap<>();
                // Sends the local path of the compressed file as IMAGEPATH.
                params.put("IMAGEPATH", outfile);
                new LoverLoad<>().setInterface("/notice/addDesktopImage")
                .setListener(void.class, new LoverLoad.IListener<Void>() {
                    @Override
                    public void onCallBack(XModel<Void> response) {
                        // The callback shows the server's message and closes the screen whether or
                        // not the post succeeded.
                        response.showDesc();
                        finish();
                    }
                }).post(params, true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RESULT_SELECT_PICTURE_CODE) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            // A cancelled or empty selection stops here, so no crop is started.
            if (selectList == null || selectList.size() == 0) return;
            /** 图片 **/
            File file = new File(selectList.get(0).getAvailablePath());
            // getAvailablePath may be a plain file path or a URI string, so a file URI is used
            // only when a file exists at that path; otherwise the string is parsed as a URI.
            Uri sourceUri = file.exists() ? Uri.fromFile(file) : Uri.parse(selectList.get(0).getAvailablePath());
            // Each crop writes to the same cache file, replacing the one before.
            Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "cropped_image"));
            // A 9:9 ratio fixes the crop to a square, matching the square content frame; its
            // result comes back with UCrop.REQUEST_CROP.
            UCrop.of(sourceUri, destinationUri).withAspectRatio(9, 9).start(this);
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(data);
            ImageCompress.getInstance().compress(resultUri, (isSuccess, outfile, t) -> {
                if (isSuccess) {
                    // The lambda's outfile parameter shadows the field, so this.outfile is needed
                    // to store it.
                    this.outfile = outfile;
                    // Hides the animation placeholder so the compressed image shows in its place,
                    // drawn with 16-unit rounded corners.
                    lottieAnimationView.setVisibility(View.GONE);
                    ImageLoad.loadImageForRounded(this, outfile, contentImageView, 16);
                } else {
                    XToast.show("图片压缩失败，请稍后重试");
                }
            });
        }
    }
}
