/*
 * Binds voice-message rows of item types 1 and 2 and plays a tapped message's URL through a
 * MediaPlayer supplied by setPlayer. currentSoundUrl marks the message that is playing or
 * preparing. On each bind, a row whose URL matches starts a 300 ms Timer cycling three icon
 * frames, while any other row cancels its timer and shows the idle icon. Tapping the playing row
 * stops it. Tapping another row resets the player, prepares the new URL asynchronously and
 * re-binds both the old and new rows through refreshNotifyItemChanged. The completion and error
 * listeners, run on the main thread, cancel the current URL's timer, clear currentSoundUrl and
 * re-bind that row.
 */
package com.dorvevia.loversign.controller.walkietalkie.adapter;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.panel.VoiceAnimImageView;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XMultiAdapter;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.WalkieTalkieModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WalkieTalkieAdapter extends XMultiAdapter<WalkieTalkieModel.WalkieTalkieInfoEntity> {

    /**
     * Must be set through setPlayer before any voice row is tapped, since the click handlers call
     * it directly.
     */
    private MediaPlayer player;
    private String chatUserId;
    private String headPortrait;
    private String nickname;
    private String mChatId;
    /**
     * Voice URL of the message playing or preparing, or null when nothing is. Rows compare against
     * it at bind time.
     */
    private String currentSoundUrl = null;
    /**
     * Animation timers keyed by voice URL. Each bind cancels and removes the existing entry before
     * putting a new one, so a URL holds at most one timer.
     */
    private Map<String, Timer> timerList = new HashMap<>();
    /**
     * Current animation frame, 1 to 3, shared by the timers of all rows.
     */
    private int voiceLayer = 1;

    public WalkieTalkieAdapter() {
        // Items of type 0 have no layout here and are skipped in convert.
        addItemType(1, R.layout.walkie_talkie_me_send_voice_layout);
        addItemType(2, R.layout.walkie_talkie_other_send_voice_layout);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
        // The listeners are attached to whatever player is passed in, so playback end and errors
        // reset this adapter's state.
        this.player.setOnCompletionListener(onCompletionListener);
        this.player.setOnErrorListener(onErrorListener);
    }

    @Override
    protected void convert(BaseViewHolder holder, final WalkieTalkieModel.WalkieTalkieInfoEntity item) {
        // Rows of item type 0 are left unbound.
        if (item.getItemType() == 0) {
            return;
        }

        LinearLayout parentLayout = holder.getView(R.id.parentLinearLayout);
        TextView timeTv = holder.getView(R.id.jmui_send_time_txt);

        ImageView headIconIv = holder.getView(R.id.jmui_avatar_iv);
        ImageView sendingIv = holder.getView(R.id.jmui_sending_iv);
        FrameLayout redView = holder.getView(R.id.redView);
        timeTv.setText(Utils.formatTime(item.getCREATETIME()));
        timeTv.setVisibility(View.VISIBLE);
        timeTv.setBackground(null);

        //发送的状态已读和未读
        if (redView != null) redView.setVisibility(View.GONE);
        // The red view is hidden in every case. The sending indicator shows only when the
        // signed-in user sent the item and IS_RECEIVE is "N".
        if (UserManager.getManager().getUser().getUSERID().equals(item.getSEND_USERID())
                && "N".equals(item.getIS_RECEIVE())) {//未读
            if (redView != null) redView.setVisibility(View.GONE);
            if (sendingIv != null) sendingIv.setVisibility(View.VISIBLE);
        } else {
            if (sendingIv != null) sendingIv.setVisibility(View.GONE);
        }

        ImageLoad.loadImageForRounded(mContext, item.getIMAGEPATH(), headIconIv, 4);
        // Tapping the avatar opens the sender's user info.
        headIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.launch(mContext,item.getSEND_USERID());
            }
        });

        if (item.getItemType() == 1) {
            final VoiceAnimImageView voiceImageView = holder.getView(R.id.voiceImageView);
            TextView voiceTextView = holder.getView(R.id.voiceTextView);
            LinearLayout voiceLinearLayout = holder.getView(R.id.voiceLinearLayout);
            voiceTextView.setText(item.getVOICE_TIME() + "''");

            // Bubble width in dp is 75 + 150 * duration / 60, with duration capped at 60 and
            // integer division applied after the multiply. For example, 20 gives 75 + 3000 / 60 =
            // 125 dp, 0 gives 75 dp, and 60 or more gives 225 dp.
            int duration = item.getVOICE_TIME();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) voiceLinearLayout.getLayoutParams(); //取控件当前的布局参数
            if (duration > 60) duration = 60;
            int H = 75 + (150 * duration / 60);
            linearParams.width = Utils.dp2px(mContext, H);// 根据时长设置控件的宽
            voiceLinearLayout.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件上

            final VoiceAnimImageView finalVoiceImageView = voiceImageView;
            // The URL is stored on the view so the timer task can check whether this recycled view
            // still shows the playing message.
            voiceImageView.setVoiceUrl(item.getVOICE_URL());
            // For the playing row, any old timer is replaced and the icon starts at frame 1
            // (yuyin3). After 300 ms and then every 300 ms, voiceLayer advances through 2, 3, 1,
            // shown as yuyin2, yuyin1, yuyin3.
            if (currentSoundUrl != null && currentSoundUrl.equals(item.getVOICE_URL())) {
                Timer animTimer = timerList.get(item.getVOICE_URL());
                if (animTimer != null) {
                    animTimer.cancel();
                    timerList.remove(item.getVOICE_URL());
                }
                final Timer timer = new Timer();
                voiceLayer = 1;
                voiceImageView.setImageResource(R.drawable.yuyin3);
                timerList.put(item.getVOICE_URL(), timer);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the timer's thread, so the URL is checked there and the
                        // image change is posted to the view for the UI thread.
                        if (currentSoundUrl != null && currentSoundUrl.equals(finalVoiceImageView.getVoiceUrl())) {
                            finalVoiceImageView.post(() -> {
                                voiceLayer++;
                                if (voiceLayer > 3) {
                                    voiceLayer = 1;
                                }
                                if (voiceLayer == 1) {
                                    finalVoiceImageView.setImageResource(R.drawable.yuyin3);
                                } else if (voiceLayer == 2) {
                                    finalVoiceImageView.setImageResource(R.drawable.yuyin2);
                                } else if (voiceLayer == 3) {
                                    finalVoiceImageView.setImageResource(R.drawable.yuyin1);
                                }
                            });
                        }
                    }
                }, 300, 300);
            } else {
                // For a row that is not playing, any leftover timer is stopped and the idle frame
                // yuyin1 is shown.
                Timer animTimer = timerList.get(item.getVOICE_URL());
                if (animTimer != null) {
                    animTimer.cancel();
                    timerList.remove(item.getVOICE_URL());
                }
                voiceImageView.setImageResource(R.drawable.yuyin1);
            }
            voiceLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the playing row stops it, cancels its timer and restores the idle
                    // icon directly, without a re-bind.
                    if (currentSoundUrl != null && currentSoundUrl.equals(item.getVOICE_URL())) {
                        player.stop();
                        currentSoundUrl = null;
                        Timer animTimer = timerList.get(item.getVOICE_URL());
                        if (animTimer != null) {
                            animTimer.cancel();
                            timerList.remove(item.getVOICE_URL());
                        }
                        voiceImageView.setImageResource(R.drawable.yuyin1);
                    } else {
                        // stop and reset return the player to its idle state so setDataSource
                        // accepts a new URL. Playback starts only in onPrepared, after
                        // prepareAsync finishes.
                        try {
                            player.stop();
                            player.reset();
                            player.setDataSource(item.getVOICE_URL());
                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    mediaPlayer.start();
                                }
                            });
                            player.prepareAsync();
                        } catch (IOException e) {
                            // Reports the failure through onErrorListener, whose posted task still
                            // sees the previous URL, then cancels that URL's timer and re-binds
                            // its row. The return keeps currentSoundUrl from pointing at this
                            // item.
                            e.printStackTrace();
                            onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                            return;
                        }
                        // currentSoundUrl is switched to the new URL before the previous row is
                        // re-bound, so that bind no longer matches and shows the idle icon. The
                        // search runs from the end, so only the last row with a matching URL is
                        // refreshed.
                        if (!TextUtils.isEmpty(currentSoundUrl)) {
                            for (int i = getData().size() - 1; i >= 0; i--) {
                                if (currentSoundUrl.equals(getData().get(i).getVOICE_URL())) {
                                    currentSoundUrl = item.getVOICE_URL();
                                    refreshNotifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                        // Re-binding the new row makes convert start its animation timer.
                        currentSoundUrl = item.getVOICE_URL();
                        if (!TextUtils.isEmpty(currentSoundUrl)) {
                            for (int i = getData().size() - 1; i >= 0; i--) {
                                if (currentSoundUrl.equals(getData().get(i).getVOICE_URL())) {
                                    refreshNotifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        } else if (item.getItemType() == 2) {
            final VoiceAnimImageView voiceImageView = holder.getView(R.id.voiceImageView);
            TextView voiceTextView = holder.getView(R.id.voiceTextView);
            LinearLayout voiceLinearLayout = holder.getView(R.id.voiceLinearLayout);
            // Type 2 rows repeat the type 1 binding, except that duration defaults to 0 and the
            // time text is set only for a non-null item.
            int duration = 0;
            if(item != null) {
                duration = item.getVOICE_TIME();
                voiceTextView.setText(item.getVOICE_TIME() + "''");
            }

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) voiceLinearLayout.getLayoutParams(); //取控件当前的布局参数
            if (duration > 60) duration = 60;
            int H = 75 + (150 * duration / 60);
            linearParams.width = Utils.dp2px(mContext, H);// 根据时长设置控件的宽
            voiceLinearLayout.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件上

            final VoiceAnimImageView finalVoiceImageView01 = voiceImageView;
            voiceImageView.setVoiceUrl(item.getVOICE_URL());
            // Same frame cycle as type 1: yuyin3, then every 300 ms yuyin2, yuyin1, yuyin3.
            if (currentSoundUrl != null && currentSoundUrl.equals(item.getVOICE_URL())) {
                Timer animTimer = timerList.get(item.getVOICE_URL());
                if (animTimer != null) {
                    animTimer.cancel();
                    timerList.remove(item.getVOICE_URL());
                }
                final Timer timer = new Timer();
                voiceLayer = 1;
                voiceImageView.setImageResource(R.drawable.yuyin3);
                timerList.put(item.getVOICE_URL(), timer);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (currentSoundUrl != null && currentSoundUrl.equals(finalVoiceImageView01.getVoiceUrl())) {
                            finalVoiceImageView01.post(() -> {
                                voiceLayer++;
                                if (voiceLayer > 3) {
                                    voiceLayer = 1;
                                }
                                if (voiceLayer == 1) {
                                    finalVoiceImageView01.setImageResource(R.drawable.yuyin3);
                                } else if (voiceLayer == 2) {
                                    finalVoiceImageView01.setImageResource(R.drawable.yuyin2);
                                } else if (voiceLayer == 3) {
                                    finalVoiceImageView01.setImageResource(R.drawable.yuyin1);
                                }
                            });
                        }
                    }
                }, 300, 300);
            } else {
                Timer animTimer = timerList.get(item.getVOICE_URL());
                if (animTimer != null) {
                    animTimer.cancel();
                    timerList.remove(item.getVOICE_URL());
                }
                voiceImageView.setImageResource(R.drawable.yuyin1);
            }
            voiceLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same stop-or-switch toggle as type 1, using the same shared player and
                    // state.
                    if (currentSoundUrl != null && currentSoundUrl.equals(item.getVOICE_URL())) {
                        player.stop();
                        currentSoundUrl = null;
                        Timer animTimer = timerList.get(item.getVOICE_URL());
                        if (animTimer != null) {
                            animTimer.cancel();
                            timerList.remove(item.getVOICE_URL());
                        }
                        voiceImageView.setImageResource(R.drawable.yuyin1);
                    } else {
                        try {
                            player.stop();
                            player.reset();
                            player.setDataSource(item.getVOICE_URL());
                            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    mediaPlayer.start();
                                }
                            });
                            player.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                            return;
                        }
                        // The previous row is re-bound after currentSoundUrl changes so it returns
                        // to the idle icon.
                        if (!TextUtils.isEmpty(currentSoundUrl)) {
                            for (int i = getData().size() - 1; i >= 0; i--) {
                                if (currentSoundUrl.equals(getData().get(i).getVOICE_URL())) {
                                    currentSoundUrl = item.getVOICE_URL();
                                    refreshNotifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                        currentSoundUrl = item.getVOICE_URL();
                        if (!TextUtils.isEmpty(currentSoundUrl)) {
                            for (int i = getData().size() - 1; i >= 0; i--) {
                                if (currentSoundUrl.equals(getData().get(i).getVOICE_URL())) {
                                    refreshNotifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Posted to the main looper because it changes adapter state and views. It cancels the
     * finished URL's timer and clears currentSoundUrl before re-binding the last matching row, so
     * that row binds as idle. The trailing assignment clears the URL even when no row matches.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(currentSoundUrl)) {
                        Timer animTimer = timerList.remove(currentSoundUrl);
                        if (animTimer != null) animTimer.cancel();
                        for (int i = getData().size() - 1; i >= 0; i--) {
                            if (currentSoundUrl.equals(getData().get(i).getVOICE_URL())) {
                                currentSoundUrl = null;
                                refreshNotifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    currentSoundUrl = null;
                }
            });
        }
    };

    /**
     * Does the same cleanup as completion, posted to the main looper. It is also called directly
     * for setDataSource IOExceptions.
     */
    MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(currentSoundUrl)) {
                        Timer animTimer = timerList.remove(currentSoundUrl);
                        if (animTimer != null) animTimer.cancel();
                        for (int i = getData().size() - 1; i >= 0; i--) {
                            if (currentSoundUrl.equals(getData().get(i).getVOICE_URL())) {
                                currentSoundUrl = null;
                                refreshNotifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    currentSoundUrl = null;
                }
            });
            // Returning false makes MediaPlayer also call the completion listener for errors it
            // reports itself. That second posted task then finds currentSoundUrl already null and
            // changes nothing.
            return false;
        }
    };
}
