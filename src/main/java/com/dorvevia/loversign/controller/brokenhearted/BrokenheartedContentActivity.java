/*
 * Hosts one content fragment, chosen by the TITLE extra, and passes the LOVERID extra on to it.
 * launch sets both extras. initView puts the title in the toolbar, compares it with eleven fixed
 * titles, and places the fragment for the match in R.id.content. A null or empty title, or one
 * that matches none of the eleven, leaves the container empty.
 */
package com.dorvevia.loversign.controller.brokenhearted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.brokenhearted.fragment.son.BrokenApologizeFragment;
import com.dorvevia.loversign.controller.brokenhearted.fragment.son.BrokenDetectiveFragment;
import com.dorvevia.loversign.controller.brokenhearted.fragment.son.BrokenInventoryFragment;
import com.dorvevia.loversign.controller.brokenhearted.fragment.son.BrokenLeaveMessageFragment;
import com.dorvevia.loversign.controller.brokenhearted.fragment.son.BrokenPhotoFragment;
import com.dorvevia.loversign.controller.brokenhearted.fragment.son.BrokenSouvenirFragment;
import com.dorvevia.loversign.controller.brokenhearted.fragment.son.BrokenTimeRecordFragment;
import com.dorvevia.loversign.controller.brokenhearted.fragment.son.BrokenVideoFragment;
import com.dorvevia.loversign.controller.brokenhearted.fragment.son.BrokenVoiceFragment;
import com.dorvevia.loversign.controller.brokenhearted.fragment.son.BrokenWhisperFragment;
import com.dorvevia.loversign.controller.brokenhearted.fragment.son.BrokenWishFragment;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;

@LayoutMapping(mapping = R.layout.activity_brokenhearted_content, statusBarColor = R.color.white, autoFullScreen = true)
public class BrokenheartedContentActivity extends BaseActivity {

    /**
     * The title must equal one of the strings compared in initView exactly, or the screen opens
     * with only its toolbar. loverId is forwarded unchanged to whichever fragment is chosen.
     */
    public static void launch(Context context, String loverId, String title) {
        Intent intent = new Intent(context, BrokenheartedContentActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("LOVERID", loverId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initView();
    }

    private void initView() {
        initToolbar(findViewById(R.id.toolbar));
        TextView tvTitle = findViewById(R.id.title);
        // Set before the empty check, so a missing title still gives the toolbar an empty title
        // view.
        tvTitle.setText(getIntent().getStringExtra("TITLE"));
        Utils.typefaceStroke(tvTitle);
        // Guards the equals calls below. getStringExtra returns null for a missing extra, and the
        // first comparison would then throw a NullPointerException.
        if (TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))){
            return;
        }
        // The matches are exact and case sensitive. Each branch builds its fragment and sets the
        // lover id through setLoverId. It then replaces the contents of R.id.content under the tag
        // "MyAppsFragment". Because replace is used, running onCreate again after recreation still
        // leaves a single fragment in the container.
        if (getIntent().getStringExtra("TITLE").equals("过往清单")){
            // commitAllowingStateLoss lets the commit go through even after the activity state has
            // been saved; if that state is later restored, the change can be lost.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new BrokenInventoryFragment().setLoverId(getIntent().getStringExtra("LOVERID")), "MyAppsFragment").commitAllowingStateLoss();
        }else if(getIntent().getStringExtra("TITLE").equals("侦探足迹")){
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new BrokenDetectiveFragment().setLoverId(getIntent().getStringExtra("LOVERID")), "MyAppsFragment").commitAllowingStateLoss();
        }else if(getIntent().getStringExtra("TITLE").equals("留言板")){
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new BrokenLeaveMessageFragment().setLoverId(getIntent().getStringExtra("LOVERID")), "MyAppsFragment").commitAllowingStateLoss();
        }else if(getIntent().getStringExtra("TITLE").equals("曾经的愿望")){
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new BrokenWishFragment().setLoverId(getIntent().getStringExtra("LOVERID")), "MyAppsFragment").commitAllowingStateLoss();
        }else if(getIntent().getStringExtra("TITLE").equals("过往道歉")){
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new BrokenApologizeFragment().setLoverId(getIntent().getStringExtra("LOVERID")), "MyAppsFragment").commitAllowingStateLoss();
        }else if(getIntent().getStringExtra("TITLE").equals("历史纪念日")){
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new BrokenSouvenirFragment().setLoverId(getIntent().getStringExtra("LOVERID")), "MyAppsFragment").commitAllowingStateLoss();
        }else if(getIntent().getStringExtra("TITLE").equals("那些耳语")){
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new BrokenWhisperFragment().setLoverId(getIntent().getStringExtra("LOVERID")), "MyAppsFragment").commitAllowingStateLoss();
        }else if(getIntent().getStringExtra("TITLE").equals("时光记录")){
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new BrokenTimeRecordFragment().setLoverId(getIntent().getStringExtra("LOVERID")), "MyAppsFragment").commitAllowingStateLoss();
        }else if(getIntent().getStringExtra("TITLE").equals("情侣相册")){
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new BrokenPhotoFragment().setLoverId(getIntent().getStringExtra("LOVERID")), "MyAppsFragment").commitAllowingStateLoss();
        }else if(getIntent().getStringExtra("TITLE").equals("情侣视频")){
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new BrokenVideoFragment().setLoverId(getIntent().getStringExtra("LOVERID")), "MyAppsFragment").commitAllowingStateLoss();
        }else if(getIntent().getStringExtra("TITLE").equals("情侣音频")){
            // Last title checked; an unmatched title falls through here and no fragment is added.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new BrokenVoiceFragment().setLoverId(getIntent().getStringExtra("LOVERID")), "MyAppsFragment").commitAllowingStateLoss();
        }

    }
}
