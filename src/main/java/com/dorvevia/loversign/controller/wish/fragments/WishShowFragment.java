/*
 * Shows one wish: its picture, message, creation time and a button that flips the wish between
 * finished and open on the server. The wish lives in aWishEntity, which setEntity may fill before
 * or after init. Before the views exist it is only stored and init draws it; after that, setEntity
 * redraws in place. A toggle tap sends the flipped flag to /sign/changeWishState, then applies the
 * same flip locally and posts event 52. As a MenuAnimation it runs TransitionHelper animations on
 * mView and morphs menuIcon between arrow and burger, plus an optional one-shot intro animation.
 */
package com.dorvevia.loversign.controller.wish.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.showimage.ShowImageView;
import com.dorvevia.loversign.controller.wish.MenuAnimation;
import com.dorvevia.loversign.controller.wish.WishActivity;
import com.dorvevia.loversign.controller.wish.WishManagerActivity;
import com.dorvevia.loversign.controller.wish.dialog.WishDialog;
import com.dorvevia.loversign.controller.wish.helper.TransitionHelper;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.depth.lib.MaterialMenuDrawable;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.WishEntity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WishShowFragment extends BaseFragment implements MenuAnimation {
    /**
     * Passed to MaterialMenuDrawable as its transition duration, so it sets how long the
     * arrow/burger morph in animateTOMenu and revertFromMenu takes.
     */
    public static final int TRANSFORM_DURATION= 900;
    MaterialMenuDrawable menuIcon;
    /**
     * Read only once, by introAnimate() during init, so setIntroAnimate must be called before the
     * view is created to have any effect.
     */
    private boolean  introAnimate;
    /**
     * End listener shared by the intro animation and the revert-from-menu animation; its callback
     * does nothing beyond the adapter default.
     */
    AnimatorListenerAdapter showShadowListener =new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

        }
    };
    private TextView descTextView;
    private ImageView drawableImageView;
    private TextView sureTextView;
    private TextView timeTextView;
    private TextView finishTextView;

    /**
     * Call before the fragment is attached; a later call does not replay the intro.
     */
    public void setIntroAnimate(boolean introAnimate) {
        this.introAnimate=introAnimate;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wish_show;
    }
    @Override
    protected void init(View view, Bundle savedInstanceState) {
        Utils.topReservedSpace(view.findViewById(R.id.topView));
        TextView addTextView=view.findViewById(R.id.addTextView);
        Utils.typefaceStroke(addTextView);
        // Taps on the add label go through LaunchManager.filterLogin, with WishManagerActivity as
        // the target screen.
        addTextView.setOnClickListener(v -> LaunchManager.filterLogin(getContext(), WishManagerActivity.class));
        introAnimate();
        setupMenuButton();
        ((WishActivity)getActivity()).setCurrentMenuIndex(0);
        drawableImageView=view.findViewById(R.id.drawableImageView);
        descTextView=view.findViewById(R.id.descTextView);
        sureTextView=view.findViewById(R.id.sureTextView);
        timeTextView=view.findViewById(R.id.timeTextView);
        finishTextView=view.findViewById(R.id.finishTextView);
        Utils.typefaceStroke(sureTextView);
        Utils.typefaceStroke(descTextView);
        sureTextView.setOnClickListener(v -> {
            // With no wish loaded there is nothing to toggle, so the tap is ignored.
            if(aWishEntity==null){return;}

            Map<String,String> map=new HashMap<>();
            map.put("ID",aWishEntity.getID());
            // Sends the opposite of the current flag: "Y" sends "N", and anything else, including
            // null, sends "Y".
            map.put("ISFINISH","Y".equals(aWishEntity.getISFINISH())?"N":"Y");
            LoverLoad<String> loverLoadString=new LoverLoad<>();
            loverLoadString.setInterface("/sign/changeWishState").setListener(String.class, aT -> {
                if(aT.isSuccess()){
                    // Applies the same flip locally only after the server accepts it, so the
                    // screen and the entity stay in step with what was sent.
                    aWishEntity.setISFINISH("Y".equals(aWishEntity.getISFINISH())?"N":"Y");
                    // The local finish time is taken from the device clock via Utils.date2Str and
                    // then reformatted for the button label below.
                    aWishEntity.setUPDATETIME(Utils.date2Str());
                    // Event 52 carries the updated entity so other screens can refresh without
                    // refetching.
                    EventManager.post(52,aWishEntity);
                    // Safe to call equals directly here because the flag was just set to "Y" or
                    // "N".
                    if(aWishEntity.getISFINISH().equals("Y")){
                        sureTextView.setText(Utils.formatTime(aWishEntity.getUPDATETIME())+" 实现");
                        sureTextView.setBackgroundResource(R.drawable.action_punch_card_dialog_bg_record2);
                        sureTextView.setTextColor(Color.parseColor("#929195"));
                        finishTextView.setVisibility(View.GONE);
                        finishTextView.setText(Utils.currentDate(new Date()));
                    }else{
                        sureTextView.setBackgroundResource(R.drawable.diary_privacy_button_bg);
                        finishTextView.setVisibility(View.GONE);
                        sureTextView.setTextColor(Color.parseColor("#181700"));
                        sureTextView.setText("完成");

                    }
                }else{
                    // On failure the entity is left unchanged and the server's description is
                    // shown.
                    XToast.confusing(aT.getDesc());
                }
            }).get(map,true);
        });
        // Swallow clicks so they don't reach the views underneath.
        view.findViewById(R.id.frameLayout).setOnClickListener(v -> {

        });
        view.findViewById(R.id.addImageView).setOnClickListener(v -> new WishDialog().show(getChildFragmentManager(),"WishDialog"));
        // Draws a wish that was set before init, but only its image, message and creation time;
        // the finish button state and the empty/content visibility are set only in setEntity.
        if(aWishEntity!=null){
            // With no image URL the placeholder is shown and the click listener is cleared, so no
            // viewer opens.
            if(TextUtils.isEmpty(aWishEntity.getIMAGEURL())){
                ImageLoad.load(drawableImageView,R.drawable.gesture_password);
                drawableImageView.setOnClickListener(null);
            }else{
                ImageLoad.loadImageForRounded(getContext(),aWishEntity.getIMAGEURL(),drawableImageView,100);
                // The lambda reads aWishEntity when tapped, so it opens the image URL of whichever
                // wish is current at that moment.
                drawableImageView.setOnClickListener(v -> ShowImageView.show(drawableImageView,aWishEntity.getIMAGEURL()));
            }
            descTextView.setText(aWishEntity.getMESSAGE());
            timeTextView.setText("创建 "+Utils.formatTime(aWishEntity.getCREATETIME()));
        }
    }
    private void setupMenuButton() {
        menuIcon = new MaterialMenuDrawable(getActivity(), Color.WHITE, MaterialMenuDrawable.Stroke.THIN,TRANSFORM_DURATION );
    }
    /**
     * The layout listener removes itself on its first call, so the intro runs once, and only after
     * layout, when the view has its measured size.
     */
    private void introAnimate(){
        if(introAnimate){
            mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    TransitionHelper.startIntroAnim(mView, showShadowListener);
                }
            });
        }
    }
    @Override
    public void animateTOMenu() {
        TransitionHelper.animateToMenuState(mView, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        menuIcon.animateIconState(MaterialMenuDrawable.IconState.ARROW);
    }
    @Override
    public void revertFromMenu() {
        TransitionHelper.startRevertFromMenu(mView,showShadowListener);
        menuIcon.animateIconState(MaterialMenuDrawable.IconState.BURGER);
    }
    /**
     * Current wish shown by this fragment; null means nothing to show. It is shared by init, the
     * toggle click handler and setEntity.
     */
    private WishEntity aWishEntity;
    public WishEntity getaWishEntity() {
        return aWishEntity;
    }
    @Override
    public void exitFromMenu() {
        TransitionHelper.animateMenuOut(mView);
    }
    /**
     * A null drawableImageView means init has not run yet, so the entity is only stored and init
     * draws it later.
     */
    public void setEntity(WishEntity aWishEntity) {
        this.aWishEntity=aWishEntity;
        if(drawableImageView==null)return;
        // No wish: show the empty view and hide the two content groups dl2 and dl3.
        if(aWishEntity==null){
            mView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.dl3).setVisibility(View.GONE);
            mView.findViewById(R.id.dl2).setVisibility(View.GONE);
        }else{
            mView.findViewById(R.id.empty_view).setVisibility(View.GONE);
            mView.findViewById(R.id.dl3).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.dl2).setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(aWishEntity.getIMAGEURL())){
                drawableImageView.setOnClickListener(null);
                ImageLoad.load(drawableImageView,R.drawable.gesture_password);
            }else{
                ImageLoad.loadImageForRounded(getContext(),aWishEntity.getIMAGEURL(),drawableImageView,100);
                drawableImageView.setOnClickListener(v -> ShowImageView.show(drawableImageView,aWishEntity.getIMAGEURL()));
            }
            descTextView.setText(aWishEntity.getMESSAGE());
            timeTextView.setText("创建 "+Utils.formatTime(aWishEntity.getCREATETIME()));
            // A finished wish gets the grey button labelled with its update time plus " 实现"; any
            // other flag value shows the dark "完成" button.
            if("Y".equals(aWishEntity.getISFINISH())){
                sureTextView.setBackgroundResource(R.drawable.action_punch_card_dialog_bg_record2);
                sureTextView.setTextColor(Color.parseColor("#929195"));
                finishTextView.setVisibility(View.GONE);
                finishTextView.setText(Utils.formatTime(aWishEntity.getUPDATETIME()));
                sureTextView.setText(Utils.formatTime(aWishEntity.getUPDATETIME())+" 实现");
            }else{
                sureTextView.setBackgroundResource(R.drawable.diary_privacy_button_bg);
                finishTextView.setVisibility(View.GONE);
                sureTextView.setTextColor(Color.parseColor("#181700"));
                sureTextView.setText("完成");
            }
        }

    }
}
