/*
 * Plays one video from the source string passed as the "KEY" extra, looping and with touch-swipe
 * gestures off, using a GSYVideoPlayer-based view. The two launch helpers build the intent, and
 * onCreate wires up the player and then starts playback. The lifecycle methods pause, resume and
 * release it. The optional IS_MUTE flag mutes the library's shared manager when the screen opens
 * and unmutes it on destroy, so both places must test the same extra.
 */
package com.dorvevia.loversign.controller.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.video.view.VideoPlayView;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;

//视频播放器
@LayoutMapping(mapping = R.layout.video_player_layout)
public class VideoPlayerActivity extends BaseActivity {

    VideoPlayView videoPlayer;
    OrientationUtils orientationUtils;
    private ProgressBar progress_bar;
    /**
     * Passes no IS_MUTE extra, so the global mute setting is left as it is.
     */
    public static void launch(Context aContext,String KEY){
        Intent aIntent = new Intent(aContext,VideoPlayerActivity.class);
        aIntent.putExtra("KEY",KEY);
        aContext.startActivity(aIntent);
    }

    /**
     * When IS_MUTE is true, the shared player manager stays muted until this activity is
     * destroyed.
     */
    public static void launch(Context aContext,String ORIGINAL_PATH,boolean IS_MUTE){
        Intent aIntent = new Intent(aContext,VideoPlayerActivity.class);
        aIntent.putExtra("KEY",ORIGINAL_PATH);
        aIntent.putExtra("IS_MUTE",IS_MUTE);
        aContext.startActivity(aIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        totalState();
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar));
        topReservedSpace(findViewById(R.id.topView));
        videoPlayer = findViewById(R.id.video_player);
        ((View)videoPlayer.findViewById(R.id.iv_return)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });
        progress_bar = findViewById(R.id.progress_bar);
        // Mute is set on the library's shared manager instance, not on this view, so onDestroy
        // repeats this exact check to undo it.
        if (getIntent().hasExtra("IS_MUTE")&&getIntent().getBooleanExtra("IS_MUTE",false)){
            GSYVideoManager.instance().setNeedMute(true);
        }

        // Null when the activity was started without the "KEY" extra; it is passed to setUp
        // unchanged.
        String  mUrl= getIntent().getStringExtra("KEY");
        //设置GSYVideoPlayer的资源
        videoPlayer.setUp(mUrl,true,"");

        //设置视频图片
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(imageView);

        //设置标题显示
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置标题的返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this,videoPlayer);
        //设置全屏按钮的事件
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //开始播放后隐藏progress_bar
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(final int progress, int secProgress, int currentPosition, int duration) {
                // The post queues the hide on the view's UI thread. The visibility check makes the
                // later progress ticks do nothing, because the bar only goes from visible to gone.
                videoPlayer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress_bar.getVisibility()==View.VISIBLE)progress_bar.setVisibility(View.GONE);
                    }
                });

            }
        });

        //设置不可触摸滑动
        videoPlayer.setIsTouchWiget(false);

        // With looping on, playback restarts at the end, and the progress bar stays hidden because
        // nothing shows it again.
        videoPlayer.setLooping(true);

        //设置返回键
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Called last so that mute, the listeners and looping are all in place before playback
        // begins.
        videoPlayer.startPlayLogic();

    }


    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils!=null)orientationUtils.releaseListener();
        // Restores mute only when this launch turned it on, mirroring the check in init.
        if (getIntent().hasExtra("IS_MUTE")&&getIntent().getBooleanExtra("IS_MUTE",false)){
            GSYVideoManager.instance().setNeedMute(false);
        }
    }

    @Override
    public void onBackPressed() {
        // While the orientation helper reports screen type 0, back clicks the fullscreen button,
        // which calls resolveByClick, and the press is consumed instead of closing the screen.
        if (orientationUtils.getScreenType()==0){
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Detaches the player's callback before the activity finishes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
