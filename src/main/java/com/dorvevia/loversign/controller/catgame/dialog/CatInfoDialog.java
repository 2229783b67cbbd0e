/*
 * Builds, fills and shows a modal dialog with one cat's profile, all read from a CatInfoModel.
 * show() inflates the layout, wraps it in an AlertDialog through DialogManager and fills each view
 * in turn: the rank medal, the nickname and birthday, the stat labels and five progress bars. It
 * also wires click handlers that open rename and gift-wall dialogs, show tooltips or send a
 * network request. The dialog is shown only as the last step, so every view is set before it
 * appears. proxyHeared() fills the heartbeat number and is called from show().
 */
package com.dorvevia.loversign.controller.catgame.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.catgame.utils.CatSvgaRankingManager;
import com.dorvevia.loversign.controller.catgame.view.DialogGrowupProgressView;
import com.dorvevia.loversign.controller.catgame.view.DialogHeartbeatProgressView;
import com.dorvevia.loversign.core.base.dialog.DialogManager;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.tooltips.XTooltip;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.CatInfoModel;
import com.dorvevia.loversign.service.entity.CatNpcGiftModel;

import java.util.HashMap;

/**
 * Holds the dialog that the most recent show() call built; each call replaces both fields.
 */
public class CatInfoDialog {

    /**
     * Assigned in show() before the cancel listener is attached; that lambda reads this field when
     * clicked, so it dismisses whichever dialog the field holds at that moment.
     */
    AlertDialog alertDialog = null;
    private ImageView iconImageView;

    /**
     * Returns the shown dialog, or null when the context is null or is an Activity that is
     * destroyed or finishing. The Activity parameter is not read; everything uses context.
     */
    public AlertDialog show(Activity activity, Context context, CatInfoModel catInfoModel){
        if(context==null)return null;
        // If the destroyed or finishing check throws, the exception is logged and the dialog is
        // still built.
        if(context!=null && context instanceof Activity){
            try {
                if(((Activity)context).isDestroyed()||((Activity)context).isFinishing())return null;
            }catch (Exception e){
                XLog.e(e);
            }
        }
        // Because a non-null root is passed, inflate attaches the layout to the new RelativeLayout
        // and returns that RelativeLayout, so view is the wrapper and the findViewById calls below
        // search its child tree.
        final View view = LayoutInflater.from(context).inflate(R.layout.cat_info_dialog_layout,new RelativeLayout(context));
        alertDialog = DialogManager.build(context, view);
        view.findViewById(R.id.cancelImageView).setOnClickListener(v -> alertDialog.dismiss());
        iconImageView = view.findViewById(R.id.iconImageView);
        ConstraintLayout parentLayout = view.findViewById(R.id.parentLayout);
        // Sets a fixed head-background drawable with rounded corners; the cat itself is drawn by
        // the SVGA view below.
        ImageLoad.loadImageForRounded(context, R.drawable.cat_head_bg, iconImageView, 8);
        SVGAImageView catSvgaImageView = view.findViewById(R.id.tagCatSvgaImageView);
        // Passes the sit-still SVGA asset, the target view and the cat's bell state, outfit image
        // and skin type and resource. No reference to the new instance is kept.
        new CatSvgaRankingManager("svga/cat_sit_still.svga", catSvgaImageView, catInfoModel.getBELL_USE_STATE(), catInfoModel.getOUTFIT_IMAGE(),
                catInfoModel.getSKIN_TYPE(), catInfoModel.getSKIN_RES());
        LottieAnimationView medalLottieAnimationView = view.findViewById(R.id.lottieAnimationView);
        ImageView badgeImageView = view.findViewById(R.id.badgeImageView);

        // The best-history medal takes precedence: when both medal URLs are non-empty, only the
        // best-history animation and icon are used. The URL strings are only tested for emptiness;
        // the icon comes from a local drawable.
        if(!TextUtils.isEmpty(catInfoModel.getBEST_HISTORY_MEDAL_IMAGEURL())){
            //最佳历史排名
            medalLottieAnimationView.setVisibility(View.VISIBLE);
            badgeImageView.setVisibility(View.VISIBLE);
            medalLottieAnimationView.setAnimation("anim/circular_loading.json");
            medalLottieAnimationView.playAnimation();
            badgeImageView.setImageResource(R.drawable.best_history_cat_rank_icon);
        }else if(!TextUtils.isEmpty(catInfoModel.getLAST_WEEK_MEDAL_IMAGEURL())){
            //上周排名
            medalLottieAnimationView.setVisibility(View.VISIBLE);
            badgeImageView.setVisibility(View.VISIBLE);
            medalLottieAnimationView.setAnimation("anim/circular_loading2.json");
            badgeImageView.setImageResource(R.drawable.last_week_cat_rank_icon);
            medalLottieAnimationView.playAnimation();
        }else{
            // With neither medal URL set, both the animation and the badge are removed from layout
            // rather than hidden.
            medalLottieAnimationView.setVisibility(View.GONE);
            badgeImageView.setVisibility(View.GONE);
        }

        LinearLayout giftLinearLayout = view.findViewById(R.id.giftLinearLayout);
        giftLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives a short vibration before the request so the tap has feedback while the
                // server call runs.
                Utils.vibrator(ActivityManager.getInstance().currentActivity(), 1);
                final HashMap<String, String> hashMap = new HashMap<>();
                // Posts an empty parameter map to the gift-wall endpoint. On success the returned
                // CatNpcGiftModel opens NPCGiveGiftsMineInfoDialog; on failure the response's own
                // description is shown.
                new LoverLoad<CatNpcGiftModel>().setInterface("/cat/getMineCatNpcGiftWallInfo")
                        .setListener(CatNpcGiftModel.class, new LoverLoad.IListener<CatNpcGiftModel>() {
                            @Override
                            public void onCallBack(XModel<CatNpcGiftModel> xModel) {
                                if(xModel.isSuccess()){
                                    new NPCGiveGiftsMineInfoDialog().show(context, xModel.getData());
                                }else{
                                    xModel.showDesc();
                                }
                            }
                        }).post(hashMap, true);
            }
        });

        // Declared final because the tooltip listener further down reads its mineImageView.
        final DialogHeartbeatProgressView heartbeatProgressView = view.findViewById(R.id.heartbeatProgressView);
        heartbeatProgressView.titleTextView.setText("心动值");
        // The heartbeat row shows the signed-in user's avatar from UserManager, not the cat's
        // image.
        ImageLoad.loadUserRoundImage(context, UserManager.getManager().getUser().getIMAGEPATH(),
                heartbeatProgressView.mineImageView);

        TextView nicknameTextView = view.findViewById(R.id.nicknameTextView);
        view.findViewById(R.id.iconImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The rename icon and the nickname text open the same AlertNameDialog. The starting name
        // comes from catInfoModel, not from the text view's current text, and the text view is
        // passed so the rename dialog has access to it.
        view.findViewById(R.id.alertNicknameImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertNameDialog alertNameDialog = new AlertNameDialog();
                alertNameDialog.show(context, catInfoModel.getCAT_NAME(), nicknameTextView);
            }
        });

        nicknameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertNameDialog alertNameDialog = new AlertNameDialog();
                alertNameDialog.show(context, catInfoModel.getCAT_NAME(), nicknameTextView);
            }
        });

        // Each bar first gets its title, 0 progress, a "0/1000" text and a tint. The values are
        // replaced with real data further down. The blue tint here is final for growth; the other
        // four tints are replaced by the threshold checks.
        DialogGrowupProgressView growupProgressView = view.findViewById(R.id.growupProgressView);
        growupProgressView.titleTextView.setText("成长值");
        growupProgressView.progressBar.setProgress(0);
        growupProgressView.progressTextView.setText("0/1000");
        growupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#279AFF")));

        DialogGrowupProgressView healthGrowupProgressView = view.findViewById(R.id.healthGrowupProgressView);
        healthGrowupProgressView.titleTextView.setText("健康值");
        healthGrowupProgressView.progressBar.setProgress(0);
        healthGrowupProgressView.progressTextView.setText("0/1000");
        healthGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#4CA44D")));

        DialogGrowupProgressView befullGrowupProgressView = view.findViewById(R.id.befullGrowupProgressView);
        befullGrowupProgressView.titleTextView.setText("饱腹值");
        befullGrowupProgressView.progressBar.setProgress(0);
        befullGrowupProgressView.progressTextView.setText("0/1000");
        befullGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#4CA44D")));

        DialogGrowupProgressView cleanGrowupProgressView = view.findViewById(R.id.cleanGrowupProgressView);
        cleanGrowupProgressView.titleTextView.setText("清洁值");
        cleanGrowupProgressView.progressBar.setProgress(0);
        cleanGrowupProgressView.progressTextView.setText("0/1000");
        cleanGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#4CA44D")));

        DialogGrowupProgressView moodGrowupProgressView = view.findViewById(R.id.moodGrowupProgressView);
        moodGrowupProgressView.titleTextView.setText("心情值");
        moodGrowupProgressView.progressBar.setProgress(0);
        moodGrowupProgressView.progressTextView.setText("0/1000");
        moodGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#4CA44D")));

        final TextView idLabel = view.findViewById(R.id.idLabel);
        // Shows the model ID with a "UID " prefix, e.g. an ID of 52 reads "UID 52".
        idLabel.setText("UID "+String.valueOf(catInfoModel.getID()));
        idLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tooltip joins the cat name with the remaining revive count and is anchored
                // to the ID label inside parentLayout.
                XTooltip.show(idLabel, parentLayout,catInfoModel.getCAT_NAME()+"剩余可复活次数："+catInfoModel.getCAN_REVICE_COUNT()+"次！", 0, true);
            }
        });

        ImageView jinggaoImageView = view.findViewById(R.id.jinggaoImageView);
        jinggaoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The warning icon opens the same tooltip, still anchored to idLabel rather than
                // to the icon itself.
                XTooltip.show(idLabel, parentLayout,catInfoModel.getCAT_NAME()+"剩余可复活次数："+catInfoModel.getCAN_REVICE_COUNT()+"次！", 0, true);
            }
        });

        nicknameTextView.setText(catInfoModel.getCAT_NAME());
        TextView birthdayLabel = view.findViewById(R.id.birthdayLabel);
        // Reformats the birth date from yyyy-MM-dd to yyyy.MM.dd, e.g. "2021-03-05" becomes
        // "2021.03.05", then appends the constellation after a space.
        birthdayLabel.setText("生日："+Utils.timeToTime(catInfoModel.getDATE_BIRTH(), "yyyy-MM-dd", "yyyy.MM.dd")+" "+catInfoModel.getCONSTELLATION());

        TextView levelLabel = view.findViewById(R.id.levelLabel);
        levelLabel.setText("等级："+catInfoModel.getLEVEL_VALUE());

        TextView intelligenceLabel = view.findViewById(R.id.intelligenceLabel);
        intelligenceLabel.setText("智力："+catInfoModel.getINTELLIGENCE_VALUE());

        TextView forceLabel = view.findViewById(R.id.forceLabel);
        forceLabel.setText("武力："+catInfoModel.getFORCE_VALUE());

        TextView charmLabel = view.findViewById(R.id.charmLabel);
        charmLabel.setText("魅力："+catInfoModel.getCHARM_VALUE());

        // Sets the heartbeat number before the tooltip listener is added; the tooltip reads the
        // same model value when tapped.
        proxyHeared(context, catInfoModel, heartbeatProgressView);
        heartbeatProgressView.mineImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XTooltip.show(heartbeatProgressView.mineImageView, parentLayout,"心动值："+catInfoModel.getMINE_HEARTBEAT_VALUE(), 0, true);
            }
        });

        // The casts make this a floating division, so 300 of 1000 gives 0.3 instead of the 0
        // integer division would give. These ratios pick the tints only; the bars themselves use
        // the integer formula below.
        float healthPercent = (float) (catInfoModel.getHEALTH_VALUE()*1d)/(float) (catInfoModel.getLIMIT_HEALTH_VALUE()*1d);
        float befullPercent = (float) (catInfoModel.getBEFULL_VALUE()*1d)/(float) (catInfoModel.getLIMIT_BEFULL_VALUE()*1d);
        float cleanPercent = (float) (catInfoModel.getCLEAN_VALUE()*1d)/(float) (catInfoModel.getLIMIT_CLEAN_VALUE()*1d);
        float moodPercent = (float) (catInfoModel.getMOOD_VALUE()*1d)/(float) (catInfoModel.getLIMIT_MOOD_VALUE()*1d);

        // The tendency codes map to images: 0 shows the down-arrow drawable, 1 the up-arrow
        // drawable, and any other value clears the image. The same mapping repeats for every stat
        // below.
        if(catInfoModel.getEXP_TENDENCY()==0){
            growupProgressView.stateImageView.setImageResource(R.drawable.cwxq_jt_down);
        }else if(catInfoModel.getEXP_TENDENCY()==1){
            growupProgressView.stateImageView.setImageResource(R.drawable.lm_jt_up);
        }else{
            growupProgressView.stateImageView.setImageDrawable(null);
        }
        growupProgressView.descTextView.setText(catInfoModel.getEXP_DESC());
        // Integer math truncates the percentage: 350 of 1000 gives 350*100/1000 = 35, and 999 of
        // 1000 gives 99 rather than 100.
        growupProgressView.progressBar.setProgress(catInfoModel.getCURRENT_EXP()*100/catInfoModel.getLIMIT_EXP());
        growupProgressView.progressTextView.setText(catInfoModel.getCURRENT_EXP()+"/"+catInfoModel.getLIMIT_EXP());
        // Only a flag equal to exactly "Y" counts, and the equals call is on the literal, so a
        // null flag falls to the hidden branch. Here and for health the animation is also started;
        // for fullness, cleanliness and mood only visibility is set.
        if("Y".equals(catInfoModel.getEXP_SPEEDUP())){
            growupProgressView.speedupLottieAnimationView.playAnimation();
            growupProgressView.speedupLottieAnimationView.setVisibility(View.VISIBLE);
        }else{
            growupProgressView.speedupLottieAnimationView.setVisibility(View.GONE);
        }

        if(catInfoModel.getHEALTH_TENDENCY()==0){
            healthGrowupProgressView.stateImageView.setImageResource(R.drawable.cwxq_jt_down);
        }else if(catInfoModel.getHEALTH_TENDENCY()==1){
            healthGrowupProgressView.stateImageView.setImageResource(R.drawable.lm_jt_up);
        }else{
            healthGrowupProgressView.stateImageView.setImageDrawable(null);
        }
        healthGrowupProgressView.descTextView.setText(catInfoModel.getHEALTH_DESC());
        healthGrowupProgressView.progressBar.setProgress(catInfoModel.getHEALTH_VALUE()*100/ catInfoModel.getLIMIT_HEALTH_VALUE());
        healthGrowupProgressView.progressTextView.setText(catInfoModel.getHEALTH_VALUE()+"/"+catInfoModel.getLIMIT_HEALTH_VALUE());

        if("Y".equals(catInfoModel.getHEALTH_SPEEDUP())){
            healthGrowupProgressView.speedupLottieAnimationView.playAnimation();
            healthGrowupProgressView.speedupLottieAnimationView.setVisibility(View.VISIBLE);
        }else{
            healthGrowupProgressView.speedupLottieAnimationView.setVisibility(View.GONE);
        }

        // Tint thresholds: above 0.5 gives #4CA44D, above 0.2 up to 0.5 gives #F57D27, and 0.2 or
        // lower gives #F65C6C. For example, 0.5 exactly takes the middle tint, and 0.2 exactly
        // takes the last.
        if(healthPercent>0.5f){
            healthGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#4CA44D")));
        }else if(healthPercent>0.2f&&healthPercent<=0.5f){
            healthGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#F57D27")));
        }else{
            healthGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#F65C6C")));
        }

        if(catInfoModel.getBEFULL_TENDENCY()==0){
            befullGrowupProgressView.stateImageView.setImageResource(R.drawable.cwxq_jt_down);
        }else if(catInfoModel.getBEFULL_TENDENCY()==1){
            befullGrowupProgressView.stateImageView.setImageResource(R.drawable.lm_jt_up);
        }else{
            befullGrowupProgressView.stateImageView.setImageDrawable(null);
        }
        befullGrowupProgressView.descTextView.setText(catInfoModel.getBEFULL_DESC());
        befullGrowupProgressView.progressBar.setProgress(catInfoModel.getBEFULL_VALUE()*100/ catInfoModel.getLIMIT_BEFULL_VALUE());
        befullGrowupProgressView.progressTextView.setText(catInfoModel.getBEFULL_VALUE()+"/"+catInfoModel.getLIMIT_BEFULL_VALUE());
        if("Y".equals(catInfoModel.getBEFULL_SPEEDUP())){
            befullGrowupProgressView.speedupLottieAnimationView.setVisibility(View.VISIBLE);
        }else{
            befullGrowupProgressView.speedupLottieAnimationView.setVisibility(View.GONE);
        }

        // A fullness value above its limit is tinted #F65C6C before the ratio is checked. So 1200
        // of 1000, a ratio of 1.2, gets that tint rather than #4CA44D.
        if(catInfoModel.getBEFULL_VALUE()>catInfoModel.getLIMIT_BEFULL_VALUE()){
            befullGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#F65C6C")));
        }else{
            if(befullPercent>0.5f){
                befullGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#4CA44D")));
            }else if(befullPercent>0.2f&&befullPercent<=0.5f){
                befullGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#F57D27")));
            }else{
                befullGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#F65C6C")));
            }
        }

        if(catInfoModel.getCLEAN_TENDENCY()==0){
            cleanGrowupProgressView.stateImageView.setImageResource(R.drawable.cwxq_jt_down);
        }else if(catInfoModel.getCLEAN_TENDENCY()==1){
            cleanGrowupProgressView.stateImageView.setImageResource(R.drawable.lm_jt_up);
        }else{
            cleanGrowupProgressView.stateImageView.setImageDrawable(null);
        }
        cleanGrowupProgressView.descTextView.setText(catInfoModel.getCLEAN_DESC());
        cleanGrowupProgressView.progressBar.setProgress(catInfoModel.getCLEAN_VALUE()*100/ catInfoModel.getLIMIT_CLEAN_VALUE());
        cleanGrowupProgressView.progressTextView.setText(catInfoModel.getCLEAN_VALUE()+"/"+catInfoModel.getLIMIT_CLEAN_VALUE());
        if("Y".equals(catInfoModel.getCLEAN_SPEEDUP())){
            cleanGrowupProgressView.speedupLottieAnimationView.setVisibility(View.VISIBLE);
        }else{
            cleanGrowupProgressView.speedupLottieAnimationView.setVisibility(View.GONE);
        }
        // Cleanliness uses the same three bands as health, with no over-limit case.
        if(cleanPercent>0.5f){
            cleanGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#4CA44D")));
        }else if(cleanPercent>0.2f&&cleanPercent<=0.5f){
            cleanGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#F57D27")));
        }else{
            cleanGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#F65C6C")));
        }

        if(catInfoModel.getMOOD_TENDENCY()==0){
            moodGrowupProgressView.stateImageView.setImageResource(R.drawable.cwxq_jt_down);
        }else if(catInfoModel.getMOOD_TENDENCY()==1){
            moodGrowupProgressView.stateImageView.setImageResource(R.drawable.lm_jt_up);
        }else{
            moodGrowupProgressView.stateImageView.setImageDrawable(null);
        }
        moodGrowupProgressView.descTextView.setText(catInfoModel.getMOOD_DESC());
        moodGrowupProgressView.progressBar.setProgress(catInfoModel.getMOOD_VALUE()*100/ catInfoModel.getLIMIT_MOOD_VALUE());
        moodGrowupProgressView.progressTextView.setText(catInfoModel.getMOOD_VALUE()+"/"+catInfoModel.getLIMIT_MOOD_VALUE());
        if("Y".equals(catInfoModel.getMOOD_SPEEDUP())){
            moodGrowupProgressView.speedupLottieAnimationView.setVisibility(View.VISIBLE);
        }else{
            moodGrowupProgressView.speedupLottieAnimationView.setVisibility(View.GONE);
        }
        // Mood follows the same three bands: 0.6 gives #4CA44D, 0.3 gives #F57D27 and 0.1 gives
        // #F65C6C.
        if(moodPercent>0.5f){
            moodGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#4CA44D")));
        }else if(moodPercent>0.2f&&moodPercent<=0.5f){
            moodGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#F57D27")));
        }else{
            moodGrowupProgressView.progressBar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#F65C6C")));
        }

        // Shown only after every view is configured, so the dialog appears fully filled. The same
        // instance is returned for the caller to keep or dismiss.
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Writes only the viewer's heartbeat value into the progress text; the show() listener is what
     * shows the value in a tooltip.
     */
    public void proxyHeared(Context context, CatInfoModel catInfoModel, DialogHeartbeatProgressView heartbeatProgressView){
        // Joining with an empty string turns the value into text. Passing an int straight to
        // TextView.setText would be read as a string resource id instead of a number.
        heartbeatProgressView.progressTextView.setText(""+catInfoModel.getMINE_HEARTBEAT_VALUE());
    }
}
