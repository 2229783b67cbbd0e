package com.dorvevia.loversign.controller.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevia.loversign.BuildConfig;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.feedback.FeedbackActivity;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.useragreement.PrivacyActivity;
import com.dorvevia.loversign.controller.useragreement.UserAgreementActivity;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;

/**
 * 关于
 */
@LayoutMapping(
        mapping = R.layout.lover_activity_about,
        autoFullScreen = true,
        statusBarColor = R.color.layout_bg)
@FootprintMapping(mapping = R.string.about_activity_string)
public class AboutActivity extends BaseActivity {

    /**
     * Counts taps on the icon. The counter is never reset within this activity instance, so the
     * third tap and every one after it set IS_MANAGER. A new instance starts again at 0.
     */
    private int clickNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();

        initToolbar(findViewById(R.id.toolbar));

        ((ImageView)findViewById(R.id.mineImageView)).setImageResource(R.mipmap.cat_app_icon);
       //设置伪粗体
        TextView loverSignTextView = findViewById(R.id.nicknameTextView);

        findViewById(R.id.userShowTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(AboutActivity.this, UserAgreementActivity.class);
            }
        });
        findViewById(R.id.disclaimerTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the page inside the app's WebActivity. The filing link below goes to an
                // external handler instead.
                WebActivity.launch(AboutActivity.this,"https://files.example/src/disclaimer.html");
            }
        });

        findViewById(R.id.icpTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://beian.miit.gov.cn/");
                intent.setData(content_url);
                // An ACTION_VIEW intent with no component, so the system chooses which app opens
                // the link.
                AboutActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.privateShowTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(AboutActivity.this, PrivacyActivity.class);
            }
        });

        findViewById(R.id.focusLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchManager.activity(AboutActivity.this, ThirdPartyActivity.class);
            }
        });
        findViewById(R.id.mineImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickNum++;
                // IS_MANAGER is a static flag and nothing here clears it, so it stays true for the
                // rest of the process.
                if(clickNum>=3) ConfigConstant.IS_MANAGER = true;
            }
        });
        ((TextView)findViewById(R.id.version)).setText("v"+BuildConfig.VERSION_NAME);
        // Pseudo-bold stroke for the nickname view found earlier. The four titles below get the
        // same 0.8f width.
        Utils.typefaceStroke(loverSignTextView,0.8f);
        TextView title1TextView = findViewById(R.id.title1);
        TextView title2TextView = findViewById(R.id.title2);
        TextView title3TextView = findViewById(R.id.title3);
        TextView title4TextView = findViewById(R.id.title4);
        Utils.typefaceStroke(title1TextView,0.8f);
        Utils.typefaceStroke(title2TextView,0.8f);
        Utils.typefaceStroke(title3TextView,0.8f);
        Utils.typefaceStroke(title4TextView,0.8f);
        /**问题反馈**/
        findViewById(R.id.minebirthdayLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback is started only through isLoginAndLaunch, which takes the launch as a
                // callback.
                UserManager.getManager().isLoginAndLaunch(AboutActivity.this,()-> {
                        startActivity(new Intent(AboutActivity.this, FeedbackActivity.class));
                });
            }
        });
        /**分享给好友**/
        findViewById(R.id.mineGenderLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChooseDialog(new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String msg) {
                        // msg is matched against the exact option labels passed to ChooseDialog
                        // below. A label edited in one place but not the other makes that option
                        // do nothing.
                        if(msg.equals("分享给安卓手机用户")) Utils.wxShareProxy(AboutActivity.this,"年轻人都在用的恋爱情侣App~","我给你安利一款超甜蜜的情侣APP，快来下载和你的Ta一起甜蜜互动吧！","https://sj.qq.com/appdetail/com.dorvevia.loversign",null);
                        else if(msg.equals("分享给苹果手机用户"))Utils.wxShareProxy(AboutActivity.this,"年轻人都在用的恋爱情侣App","我给你安利一款超甜蜜的情侣APP，快来下载和你的Ta一起甜蜜互动吧！","https://apps.apple.com/cn/app/%E6%83%85%E4%BE%A3%E7%AD%BE/id6444448747",null);
                        else if(msg.equals("分享给华为（鸿蒙）手机用户"))Utils.wxShareProxy(AboutActivity.this,"年轻人都在用的恋爱情侣App","我给你安利一款超甜蜜的情侣APP，快来下载和你的Ta一起甜蜜互动吧！","https://mobile.baidu.com/item?docid=5011031479",null);
                    }
                },"分享给安卓手机用户","分享给苹果手机用户","分享给华为（鸿蒙）手机用户").show(getXSupportFragmentManager(),"ChooseDialog");
            }
        });

        findViewById(R.id.mineSignLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(getIntent(AboutActivity.this));
                } catch (Exception e) {
                    XToast.show("未在手机上找到应用商店");
                }
            }
        });

    }

    public static Intent getIntent(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
