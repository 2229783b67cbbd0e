/*
 * Binds wish entities to one of two row layouts: type 1 for a real wish and type 2 for the
 * trailing add row. Wish rows get a swipe menu whose first entry calls back into
 * WishManagerActivity to edit the wish. They show the owner's or the partner's avatar and style
 * the row as finished or in progress. Tapping a finished row offers to toggle its state or show
 * details, while tapping an unfinished one opens the details dialog directly. The add row only
 * forwards clicks to the listener set by the activity. State toggles go to the server, and the
 * local entity changes only after success.
 */
package com.dorvevia.loversign.controller.wish.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.showimage.ShowImageView;
import com.dorvevia.loversign.controller.wish.WishManagerActivity;
import com.dorvevia.loversign.controller.wish.dialog.WishShowDialog;
import com.dorvevia.loversign.core.base.adapter.XListener;
import com.dorvevia.loversign.core.base.adapter.XMultiAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.swipe.SwipeLayout;
import com.dorvevia.loversign.core.view.swipe.SwipeMenuItemClickListener;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.WishEntity;

import java.util.HashMap;
import java.util.Map;

public class WishManagerAdapter extends XMultiAdapter<WishEntity> {

    /**
     * Receives clicks on the type-2 add row. It is null until the activity sets it, and clicks are
     * skipped while it is null.
     */
    private XListener<WishEntity> mWishEntityXListener;

    public void setWishEntityXListener(XListener<WishEntity> wishEntityXListener) {
        mWishEntityXListener = wishEntityXListener;
    }

    public WishManagerAdapter(){
        super();
        // The type numbers must match the type the activity sets on its placeholder entity, which
        // is 2 for the add row.
        addItemType(1, R.layout.wish_itemx_layout);
        addItemType(2, R.layout.wish_itemx_add_layout);
    }

    /**
     * Must be set before any swipe menu click or finished-row tap, since both dereference it
     * directly.
     */
    WishManagerActivity activity;

    public WishManagerActivity getActivity() {
        return activity;
    }

    public void setActivity(WishManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, WishEntity item) {
        // Any view type other than 1 falls into the add-row branch at the end.
        if (helper.getItemViewType() == 1) {
            if (item == null)return;
            SwipeLayout swipeLayout = helper.getView(R.id.swipe_layout);
            // Turns off full swiping from the left edge, so that edge is never a complete swipe
            // gesture.
            swipeLayout.setCanFullSwipeFromLeft(false);
            swipeLayout.setOnSwipeItemClickListener(new SwipeMenuItemClickListener() {
                @Override
                public void onItemClick(int direction, int index, int itemId) {
                    // Only index 0 does anything, so any other swipe menu entry is ignored.
                    switch (index) {
                        case 0:
                            // first swipe menu item opens the edit dialog
                            activity.showEditWishDialog(item);
                            break;
                    }
                }
            });

            TextView titleView = helper.getView(R.id.title);
            titleView.setText(item.getMESSAGE());

            TextView timeView = helper.getView(R.id.time);
            timeView.setText(Utils.formatTime(item.getCREATETIME()));

            TextView finishTextView = helper.getView(R.id.finishTextView);

            ImageView ongoingImageView = helper.getView(R.id.ongoingImageView);

            ImageView userImageView = helper.getView(R.id.userImageView);

            // Compares the logged-in user's ID with the wish's author. A match shows the user's
            // own avatar; otherwise the partner's avatar from the app info is used, and nothing is
            // loaded when that info is missing.
            if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())){
                ImageLoad.loadUserRoundImage(mContext, UserManager.getManager().getUser().getIMAGEPATH(), userImageView);
            }else {
                if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null){
                    ImageLoad.loadUserRoundImage(mContext, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), userImageView);
                }
            }

            TextView finishTimeTextView = helper.getView(R.id.finishTimeTextView);

            TextView topImageView = helper.getView(R.id.topImageView);
            // Only the exact string "Y" counts as finished. Any other value, including null, takes
            // the in-progress branch.
            if ("Y".equals(item.getISFINISH())){
                topImageView.setText("已完成");
                topImageView.setTextColor(ContextCompat.getColor(mContext, R.color.color_878787));
                finishTextView.setVisibility(View.GONE);
                finishTextView.setText("完成 "+Utils.timeSwitch(item.getUPDATETIME()));
                swipeLayout.setBackgroundResource(R.drawable.wish_itemx_layout_bg2);
                finishTimeTextView.setText(""+Utils.timeSwitch(item.getUPDATETIME()));
                finishTimeTextView.setVisibility(View.VISIBLE);
                ongoingImageView.setVisibility(View.GONE);
                topImageView.setVisibility(View.VISIBLE);


                // Both branches set every view they touch, because recycled rows would otherwise
                // keep the other branch's strike-through, colours, background and visibility.
                titleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                titleView.setTextColor(Color.parseColor("#878787"));
                timeView.setTextColor(Color.parseColor("#878787"));


            }else {
                topImageView.setVisibility(View.GONE);
                finishTimeTextView.setVisibility(View.GONE);
                topImageView.setText("完成");
                topImageView.setTextColor(ContextCompat.getColor(mContext, R.color.wish_item_textcolor));
                finishTextView.setVisibility(View.GONE);
                swipeLayout.setBackgroundResource(R.drawable.wish_itemx_layout_bg);
                ongoingImageView.setVisibility(View.VISIBLE);

                // Clears the paint flags set by the finished branch, so a recycled row loses its
                // strike-through.
                titleView.getPaint().setFlags(0);
                titleView.setTextColor(Color.parseColor("#000000"));
                timeView.setTextColor(Color.parseColor("#3E3318"));

            }


            ImageView imageView = helper.getView(R.id.imageView);

            // A wish without an image URL hides the thumbnail. Otherwise the thumbnail is loaded
            // with rounded corners and a tap opens it full size.
            if (TextUtils.isEmpty(item.getIMAGEURL())){
                imageView.setVisibility(View.GONE);
            }else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoad.loadImageForRounded(mContext,item.getIMAGEURL(),imageView, 3);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowImageView.show(imageView,item.getIMAGEURL());
                    }
                });
            }

            swipeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The finished state is read when the tap happens, so a toggle that has
                    // succeeded since binding is reflected.
                    if ("Y".equals(item.getISFINISH())){
                        new ChooseDialog(new ChooseDialog.IClick() {

                            @Override
                            public void onClick(String value) {
                                // Matches on the option labels passed as the constructor arguments
                                // below, so changing either label requires changing both places.
                                if (value.equals("标记为未完成")){
                                    channgeState(item,topImageView,finishTextView);
                                }else if (value.equals("详情")){
                                    WishShowDialog dialog = new WishShowDialog();
                                    dialog.setWishEntity(item);
                                    dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "WishShowDialog");
                                }
                            }
                        },"标记为未完成","详情").show(activity.getXSupportFragmentManager(),"ChooseDialog");
                    }else {
                        WishShowDialog dialog = new WishShowDialog();
                        dialog.setWishEntity(item);
                        dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "WishShowDialog");
                    }
                }
            });

        }else {
            // The add row passes its own placeholder entity to the listener.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mWishEntityXListener != null) {
                        mWishEntityXListener.onClick(item);
                    }
                }
            });
        }
    }

    /**
     * Sends the opposite of the current state, e.g. "Y" sends "N". The request uses the entity's
     * ID, so the entity must have one.
     */
    private void channgeState(WishEntity item,TextView topImageView,TextView finishTextView){
        String url = "/sign/changeWishState";
        Map<String, String> params = new HashMap<>();
        params.put("ID", item.getID());
        params.put("ISFINISH", item.getISFINISH().equals("Y") ? "N" : "Y");

        new LoverLoad<String>()
        .setInterface(url)
        .setListener(String.class, new LoverLoad.IListener<String>() {
            @Override
            public void onCallBack(XModel<String> response) {
                if (response.isSuccess()){
                    // Flips the local copy only after the server succeeds, then redraws every row
                    // so the finished styling is applied again. A failure leaves the row unchanged
                    // and shows the server's message.
                    item.setISFINISH(item.getISFINISH().equals("Y") ? "N" : "Y");
                    notifyDataSetChanged();
                }else {
                    XToast.confusing(response.getDesc());
                }
            }
        }).get(params,true);
    }



}
