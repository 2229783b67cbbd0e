/*
 * Builds and sends one letter: the launch extras pick the receiver mode, the paper and stamp
 * dialogs write their choice into mWallpaper and mStamp, and send reads those fields with the
 * typed text. showStamp turns mStamp into what the stamp row shows and runs after each stamp
 * change. The request goes to the post office endpoint, and the screen closes only when the server
 * reports success.
 */
package com.dorvevia.loversign.controller.writemail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.writemail.dialog.PasteStampsDialog;
import com.dorvevia.loversign.controller.writemail.dialog.WriteEmailSwitchWallpaperDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.CollectingStampsEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a letter to the user's lover or to a mailbox code, on a paper (WriteEmailSwitchWallpaperDialog)
 * with a stamp (PasteStampsDialog; none is the default stamp): the stamp's delivery time decides
 * when the letter reaches the receiver's post office.
 */
@LayoutMapping(mapping = R.layout.activity_write_mail, autoFullScreen = true, statusBarColor = R.color.layout_bg)
public class WriteMailActivity extends BaseActivity {
    /**
     * Fixed once in onCreate from the TO_LOVER extra; it picks between the lover and mailbox-code
     * checks and fields in send.
     */
    private boolean mToLover;
    private EditText mCodeEditText;
    private ImageView mPaperImageView;
    private ImageView mStampImageView;
    private TextView mStampTextView;
    /**
     * Stays null until a paper is picked, and then no WALLPAPER key is sent.
     */
    private String mWallpaper;
    /**
     * Null means the default stamp, both on screen and in the request, which then has no STAMPID.
     */
    private CollectingStampsEntity mStamp;

    /**
     * A letter to the user's lover.
     */
    public static void launchLover(Context aContext) {
        aContext.startActivity(new Intent(aContext, WriteMailActivity.class).putExtra("TO_LOVER", true));
    }

    /**
     * A letter to the owner of a mailbox code (typed in when aEmailCode is null).
     */
    public static void launchConvention(Context aContext, String aEmailCode) {
        aContext.startActivity(new Intent(aContext, WriteMailActivity.class).putExtra("EMAIL_CODE", aEmailCode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "写信");
        // A launch through launchConvention carries no TO_LOVER extra, so it falls back to false
        // and code mode.
        mToLover = getIntent().getBooleanExtra("TO_LOVER", false);
        mCodeEditText = findViewById(R.id.codeEditText);
        mCodeEditText.setText(getIntent().getStringExtra("EMAIL_CODE"));
        // In lover mode there is no code to type, so the field is hidden and send skips the length
        // check.
        mCodeEditText.setVisibility(mToLover ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.receiverTextView)).setText(mToLover ? "写给：我的另一半" : "收信码：");
        mPaperImageView = findViewById(R.id.paperImageView);
        mStampImageView = findViewById(R.id.stampImageView);
        mStampTextView = findViewById(R.id.howtimeTextView);
        // Runs before any selection, so the default stamp shows from the start.
        showStamp();
        findViewById(R.id.paperTextView).setOnClickListener(v -> {
            WriteEmailSwitchWallpaperDialog dialog = new WriteEmailSwitchWallpaperDialog();
            dialog.setListener(aWallpaper -> {
                mWallpaper = aWallpaper;
                // Only the picked value is kept in mWallpaper; the preview is drawn with a corner
                // value of 8.
                ImageLoad.loadImageForRounded(this, aWallpaper, mPaperImageView, 8);
            });
            dialog.show(getSupportFragmentManager(), "WriteEmailSwitchWallpaperDialog");
        });
        findViewById(R.id.stampLinearLayout).setOnClickListener(v -> {
            PasteStampsDialog dialog = new PasteStampsDialog();
            // Hands the current stamp to the dialog, which is null while the default is in use.
            dialog.setCollectingStampsEntity(mStamp);
            dialog.setListener(new PasteStampsDialog.ISelectStampsListener() {
                @Override
                public void clear() {
                    // Going back to null makes showStamp show the default stamp again and leaves
                    // STAMPID out of the request.
                    mStamp = null;
                    showStamp();
                }

                @Override
                public void onSelect(CollectingStampsEntity entity) {
                    mStamp = entity;
                    showStamp();
                }
            });
            dialog.show(getSupportFragmentManager(), "PasteStampsDialog");
        });
        findViewById(R.id.sendTextView).setOnClickListener(v -> send());
    }

    private void showStamp() {
        if (mStamp == null) {
            mStampImageView.setImageResource(R.drawable.commonality_stamp_icon);
            mStampTextView.setText("默认邮票 - 8小时达");
        } else {
            ImageLoad.loadShowImageAnimation(this, mStamp.getIMAGEURL(), mStampImageView);
            // For a stamp titled A with a HOWTIME of 24, the row reads A - 24小时达.
            mStampTextView.setText(mStamp.getTITLE() + " - " + mStamp.getHOWTIME() + "小时达");
        }
    }

    private void send() {
        String content = ((EditText) findViewById(R.id.contentEditText)).getText().toString().trim();
        String code = mCodeEditText.getText().toString().trim();
        // The check counts characters after trimming, with no digit check: "  12345678 " passes as
        // 8, and "1234567" is refused with a warning and nothing is sent.
        if (!mToLover && code.length() != 8) {
            XToast.warning("请输入8位收信码");
            return;
        }
        // This check only runs after the code check passes, so a wrong code is reported first.
        if (TextUtils.isEmpty(content)) {
            XToast.warning("信件内容不能为空");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The two receiver keys never both go out: TO_LOVER=Y in lover mode, or the trimmed code
        // otherwise.
        if (mToLover) map.put("TO_LOVER", "Y");
        else map.put("EMAIL_CODE", code);
        map.put("CONTENT", content);
        if (mWallpaper != null) map.put("WALLPAPER", mWallpaper);
        if (mStamp != null) map.put("STAMPID", mStamp.getSTAMPID());
        // The server's description is shown on success and on failure, and only success closes the
        // screen, so after a failure the user still has the letter.
        new LoverLoad<>().setInterface("/postsoffice/sendPostsOffice").setListener(aT -> {
            aT.showDesc();
            if (aT.isSuccess()) finish();
        }).post(map, true);
    }
}
