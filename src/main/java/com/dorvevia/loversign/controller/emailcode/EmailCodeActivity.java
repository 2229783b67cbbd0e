/*
 * Shows a user's eight-character mail code on a card, lets the user copy, save or share the card,
 * and lets them change its wallpaper. The user id travels in the launch intent under KEY, and
 * loadData sends it to the server. On success the response is kept in mEmailCodeEntity and code,
 * and handleView fills the card. The toolbar menu actions read those two fields, so until the
 * response arrives code is null and the wallpaper dialog opens with no preselected image. Saving
 * and sharing both render the linear_layout card into a bitmap, and only after the storage
 * permission is granted.
 */
package com.dorvevia.loversign.controller.emailcode;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.emailcode.dialog.EmailCodeSwitchWallpaperDialog;
import com.dorvevia.loversign.controller.postoffice.PostOfficeActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.EmailCodeEntity;

import java.util.HashMap;
import java.util.Map;

@FootprintMapping(mapping = R.string.email_code_activity_string)
@LayoutMapping(mapping = R.layout.activity_email_code, statusBarColor = R.color.white, autoFullScreen = true)
public class EmailCodeActivity extends BaseActivity {
    /**
     * Name of the intent extra holding the user id; both launch methods write it and loadData
     * reads it back.
     */
    private static String KEY = "com.dorvevia.loversign.controller.emailcode.EmailCodeActivity";
    private ImageView coverImageView;
    /**
     * Stays null until a successful response, and the copy menu action passes whatever value is
     * current.
     */
    private String code = null;
    /**
     * Kept so the wallpaper dialog can preselect the current wallpaper and so a new pick is
     * written back into the same entity.
     */
    private EmailCodeEntity mEmailCodeEntity;

    /**
     * Sets no isShowSwitchWallpaper extra, so getBooleanExtra falls back to false and handleView
     * never opens the wallpaper dialog.
     */
    public static void launch(Context aContext, String USERID) {
        Intent intent = new Intent(aContext, EmailCodeActivity.class);
        intent.putExtra(KEY, USERID);
        aContext.startActivity(intent);
    }

    /**
     * Passing true makes handleView open the wallpaper dialog once the code has loaded, not right
     * at startup.
     */
    public static void launch(Context aContext, String USERID, boolean isShowSwitchWallpaper) {
        Intent intent = new Intent(aContext, EmailCodeActivity.class);
        intent.putExtra(KEY, USERID);
        intent.putExtra("isShowSwitchWallpaper", isShowSwitchWallpaper);
        aContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar, "我的收信码");
        coverImageView = findViewById(R.id.coverImageView);
        // Tapping the card hands PostOfficeActivity to LaunchManager.filterLogin instead of
        // starting it directly.
        this.findViewById(R.id.linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.filterLogin(EmailCodeActivity.this, PostOfficeActivity.class);
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem aMenuItem) {
                // Picks the action by menu item id, and all four branches fall through to the same
                // false return.
                if (aMenuItem.getItemId() == R.id.copyCode) {
                    copyImage(code);
                } else if (aMenuItem.getItemId() == R.id.saveCode) {
                    // Saving asks only for write access; on grant the current card, with its
                    // wallpaper and code, is drawn to a bitmap and saved.
                    Utils.requestPermission(EmailCodeActivity.this,
                            "喵之岛物语需要使用您的读写SD卡权限，为您提供保存图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",
                            new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permission) {
                                    LinearLayout layout = findViewById(R.id.linear_layout);
                                    Utils.saveImageToGallery(EmailCodeActivity.this,
                                            Utils.loadBitmapFromView(layout));
                                    XToast.success("保存成功");
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else if (aMenuItem.getItemId() == R.id.shareCode) {
                    // Sharing asks for both read and write access, then hands the rendered card to
                    // shareSingleImage.
                    Utils.requestPermission(EmailCodeActivity.this,
                            "喵之岛物语需要使用您的读写SD卡权限，为您提供保存图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",
                            new PermissionListener() {
                                @Override
                                public void permissionGranted(String[] permission) {
                                    LinearLayout layout = findViewById(R.id.linear_layout);
                                    shareSingleImage(Utils.loadBitmapFromView(layout));
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }else if (aMenuItem.getItemId() == R.id.switch_wallpaper) {
                    EmailCodeSwitchWallpaperDialog dialog = new EmailCodeSwitchWallpaperDialog();
                    // With no response loaded yet, the dialog opens without an image key.
                    if(mEmailCodeEntity!=null){
                        dialog.setImgKey(mEmailCodeEntity.getEMAIL_WALLPAPER());
                    }
                    dialog.setListener(new EmailCodeSwitchWallpaperDialog.IListener() {
                        @Override
                        public void onClick(String string) {
                            // A pick made before the data arrives still changes the image on
                            // screen, but is not stored anywhere.
                            if(mEmailCodeEntity!=null){
                                mEmailCodeEntity.setEMAIL_WALLPAPER(string);
                            }
                            ImageLoad.loadImageForRounded(EmailCodeActivity.this,string,coverImageView,8);
                        }
                    });
                    dialog.show(getSupportFragmentManager(),"EmailCodeSwitchWallpaperDialog");
                }
                return false;
            }
        });
        // The request runs in the background, while the nickname, avatar and stamp below are set
        // at once from the local user record.
        loadData();
        ( (TextView) findViewById(R.id.nickname)).setText(UserManager.getManager().getUser().getNICKNAME());
        ImageView view = findViewById(R.id.image);
        ImageLoad.loadUserRoundImage(this, UserManager.getManager().getUser().getIMAGEPATH(), view);
        ((ImageView) findViewById(R.id.stampsImageView)).setImageResource(R.drawable.commonality_stamp_icon);
    }

    /**
     * Sends EMAIL_USER, the id from the launch intent, to the mail-code endpoint, and reports the
     * result through the callback.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("EMAIL_USER", getIntent().getStringExtra(KEY));
        new LoverLoad<EmailCodeEntity>(this).setInterface("/loveruser/getMineEmailCode").setListener(EmailCodeEntity.class, new LoverLoad.IListener<EmailCodeEntity>() {
            @Override
            public void onCallBack(XModel<EmailCodeEntity> aT) {
                // Both fields are set before handleView so that menu actions see the loaded data;
                // on failure the server description is shown and both stay null.
                if (aT.isSuccess()) {
                    mEmailCodeEntity = aT.getData();
                    code = aT.getData().getEMAIL_CODE();
                    handleView(aT.getData());
                } else {
                    XToast.confusing(aT.getDesc());
                }
            }
        }).get(map, true);
    }

    /**
     * Loads the wallpaper, styles the eight digit slots, optionally opens the wallpaper dialog,
     * then writes one character of the code into each slot.
     */
    private void handleView(EmailCodeEntity aEMAIL_code) {
        ImageLoad.loadImageForRounded(this, aEMAIL_code.getEMAIL_WALLPAPER(), coverImageView, 8);
        TextView code1 = findViewById(R.id.code1);
        TextView code2 = findViewById(R.id.code2);
        TextView code3 = findViewById(R.id.code3);
        TextView code4 = findViewById(R.id.code4);
        TextView code5 = findViewById(R.id.code5);
        TextView code6 = findViewById(R.id.code6);
        TextView code7 = findViewById(R.id.code7);
        TextView code8 = findViewById(R.id.code8);

        Utils.typefaceDinBold(code1);
        Utils.typefaceDinBold(code2);
        Utils.typefaceDinBold(code3);
        Utils.typefaceDinBold(code4);
        Utils.typefaceDinBold(code5);
        Utils.typefaceDinBold(code6);
        Utils.typefaceDinBold(code7);
        Utils.typefaceDinBold(code8);

        // Opened here, after the data arrives, so that setImgKey receives the server's wallpaper
        // rather than nothing.
        if(getIntent()!=null && getIntent().getBooleanExtra("isShowSwitchWallpaper",false)){
            EmailCodeSwitchWallpaperDialog dialog = new EmailCodeSwitchWallpaperDialog();
            dialog.setImgKey(aEMAIL_code.getEMAIL_WALLPAPER());
            dialog.setListener(new EmailCodeSwitchWallpaperDialog.IListener() {
                @Override
                public void onClick(String string) {
                    if(mEmailCodeEntity!=null){
                        mEmailCodeEntity.setEMAIL_WALLPAPER(string);
                    }
                    ImageLoad.loadImageForRounded(EmailCodeActivity.this,string,coverImageView,8);
                }
            });
            dialog.show(getSupportFragmentManager(),"EmailCodeSwitchWallpaperDialog");
        }

        // A code shorter than eight characters leaves every slot blank, and a longer one shows
        // only its first eight. For example, "AB12CD34" puts 'A' in code1 and '4' in code8, while
        // a ten-character code loses its last two. The styling and the optional dialog above run
        // in every case.
        if (aEMAIL_code.getEMAIL_CODE().length() < 8) return;
        code1.setText(String.valueOf(aEMAIL_code.getEMAIL_CODE().charAt(0)));
        code2.setText(String.valueOf(aEMAIL_code.getEMAIL_CODE().charAt(1)));
        code3.setText(String.valueOf(aEMAIL_code.getEMAIL_CODE().charAt(2)));
        code4.setText(String.valueOf(aEMAIL_code.getEMAIL_CODE().charAt(3)));
        code5.setText(String.valueOf(aEMAIL_code.getEMAIL_CODE().charAt(4)));
        code6.setText(String.valueOf(aEMAIL_code.getEMAIL_CODE().charAt(5)));
        code7.setText(String.valueOf(aEMAIL_code.getEMAIL_CODE().charAt(6)));
        code8.setText(String.valueOf(aEMAIL_code.getEMAIL_CODE().charAt(7)));
    }

    /**
     * Puts the given text on the clipboard through Utils.copy. The menu passes the code string,
     * not an image.
     */
    public void copyImage(String number) {
        Utils.copy(this, number);
    }

    public void shareSingleImage(Bitmap bitmap) {
        // A failed render ends the share silently, with no message.
        if (bitmap == null) return;
        // bitmap是要被分享的图片，由于ACTION_SEND接收的参数是uri，所以要将给定的  bitmap保存并获取它的uri.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
        // insertImage returns null when the image cannot be stored, so a failure message is shown
        // and no share intent is built.
        if (path == null) {
            XToast.confusing("分享失败");
            return;
        }
        Uri uri = Uri.parse(path);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        // Wrapping the intent in a chooser makes the system ask for a target app on every share.
        startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the email_menu items whose ids the toolbar listener handles; returning true lets
        // the menu be shown.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.email_menu,menu);
        return true;
    }
}
