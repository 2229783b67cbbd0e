/*
 * Binds a mixed list of agreed-listing rows held as SaveTodoListEntity items, where the item type
 * picks the layout and behaviour. Type 1 rows can be checked off or edited, type 2 rows only show
 * a finish description, and type 3 rows are drawn struck through and can be set back to IS_REALIZE
 * "N". Each action calls a /souvenir endpoint through LoverLoad, and only on a successful response
 * removes the row from this adapter and posts EventManager events so other screens can refresh.
 * The owner sets dateNew through setDateNew, and each later bind compares it with a row's update
 * time to decide the red dot.
 */
package com.dorvevia.loversign.controller.inventory.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.inventory.CreateAgreedListingActivity;
import com.dorvevia.loversign.controller.inventory.CreateInventoryActivity;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.showimage.ShowImageActivity;
import com.dorvevia.loversign.core.base.adapter.XMultiAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.ChangeAgreedListingEntity;
import com.dorvevia.loversign.service.entity.SaveTodoListEntity;

import java.util.HashMap;
import java.util.Map;

public class AgreedListingAdapter extends XMultiAdapter<SaveTodoListEntity> {

    /**
     * Types 1 and 3 share one layout and differ only in how convert fills it; type 2 uses its own
     * layout, which convert touches only through titleTextView.
     */
    public AgreedListingAdapter(){
        addItemType(1, R.layout.agreed_listing_adapter_item_layout);
        addItemType(2,R.layout.agreed_listing_adapter_item_layout2);
        addItemType(3,R.layout.agreed_listing_adapter_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SaveTodoListEntity item){
        // Type 1 rows show the check button and a created time, and offer edit or delete from a
        // row tap.
        if (item.getItemType() == 1) {
            final TextView title=helper.getView(R.id.title);
            title.setText(item.getCONTENT());
            ImageView userImageView = helper.getView(R.id.userImageView);
            // A row created by the signed-in user shows that user's avatar; any other row shows
            // the avatar from the stored app info's TAINFO, and only when both that info and
            // TAINFO exist, so with either missing no image is loaded into the view.
            if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())){
                ImageLoad.loadUserRoundImage(mContext,UserManager.getManager().getUser().getIMAGEPATH(),userImageView);
            }else {
                if (AppSetting.extractAppInfo()!=null&&AppSetting.extractAppInfo().getTAINFO()!=null){
                    ImageLoad.loadUserRoundImage(mContext,AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(),userImageView);
                }
            }
            View redDotView = helper.getView(R.id.redDotView);
            // The red dot shows only when both dateNew and the row's UPDATETIME are non-empty and
            // Utils.dateDiff of the two is positive; a null or empty value on either side hides
            // it.
            if (!TextUtils.isEmpty(dateNew)&&!TextUtils.isEmpty(item.getUPDATETIME())) {
                if (Utils.dateDiff(dateNew,item.getUPDATETIME()) > 0) {
                    redDotView.setVisibility(View.VISIBLE);
                }else {
                    redDotView.setVisibility(View.GONE);
                }
            }else {
                redDotView.setVisibility(View.GONE);
            }
            final ImageView countImageView= helper.getView(R.id.countTextView);
            // PRIORITY picks one of four icons for 0 to 3; any other result of Utils.switchInt
            // matches no case and sets no image on countImageView.
            switch (Utils.switchInt(item.getPRIORITY())){
                case 0:
                    countImageView.setImageResource(R.drawable.youxianji);
                    break;
                case 1:
                    countImageView.setImageResource(R.drawable.youxianji1);
                    break;
                case 2:
                    countImageView.setImageResource(R.drawable.youxianji2);
                    break;
                case 3:
                    countImageView.setImageResource(R.drawable.youxianji3);
                    break;
            }
            final TextView time=helper.getView(R.id.time);
            // Type 1 shows the creation time, while type 3 further down shows the update time
            // instead.
            time.setText(Utils.formatTime(item.getCREATETIME()));
            ImageView imageView = helper.getView(R.id.image_view);
            // The last argument, 4, is passed through to ImageLoad.loadImageForRounded as the
            // corner setting for this thumbnail.
            ImageLoad.loadImageForRounded(mContext,item.getIMAGEURL(),imageView,4);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail opens the same IMAGEURL full screen.
                    ShowImageActivity.Companion.launch(mContext,item.getIMAGEURL());
                }
            });
            ImageView checkImageView = helper.getView(R.id.checkImageView);
            checkImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check button asks for confirmation first; nothing is sent to the server
                    // until the confirm button is pressed.
                    SweetAlertDialog dialog=new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
                    dialog.setCancelText("取消");
                    dialog.setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                    dialog.setConfirmText("完成并记录清单");
                    dialog.setTitleText("温馨提示");
                    dialog.setContentText("是否完成此待办清单并记录清单内容？");
                    dialog.setConfirmClickListener(sweetAlertDialog -> {
                        // The dialog is dismissed before the request starts, so it is gone whether
                        // the request then succeeds or fails.
                        sweetAlertDialog.dismiss();
                        Map<String,String> map=new HashMap<>();
                        // Marks the row as realised on the server; the ID identifies the listing
                        // entry.
                        map.put("IS_REALIZE","Y");
                        map.put("ID",item.getID());
                        new LoverLoad<ChangeAgreedListingEntity>().setInterface("/souvenir/changeAgreedListing")
                                .setListener(ChangeAgreedListingEntity.class,new LoverLoad.IListener<ChangeAgreedListingEntity>() {
                                    @Override
                                    public void onCallBack(XModel<ChangeAgreedListingEntity> response) {
                                        if (response.isSuccess()){
                                            // The local item is updated only after the server
                                            // confirms, so a failed request leaves both the item
                                            // and the list untouched.
                                            item.setIS_REALIZE("Y");
                                            // The row is looked up by its item when the response
                                            // arrives, so it reflects rows removed in the meantime.
                                            int position = getData().indexOf(item);
                                            if (position >= 0) remove(position);
                                            // Event 142 carries the changed item and is followed
                                            // by the bare event 141, the same pairing the other
                                            // actions use with 143 and 144.
                                            EventManager.post(142,item);
                                            EventManager.post(141);
                                            // A successful response may carry a created entity;
                                            // only when data is present does it open
                                            // CreateInventoryActivity with that entity's ID and
                                            // TITLE.
                                            if (response.getData()!=null)CreateInventoryActivity.launch(mContext,response.getData().getID(),response.getData().getTITLE());
                                        }else {
                                            // On failure the server's description is shown and the
                                            // row stays in place.
                                            XToast.show(response.getDesc());
                                        }
                                    }
                                }).get(map,true);
                    });
                    dialog.show();
                }
            });
            // A tap anywhere else on a type 1 row opens a chooser whose two options, "编辑" and
            // "删除", are matched by their exact text below.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ChooseDialog(new ChooseDialog.IClick() {
                        @Override
                        public void onClick(String msg) {
                            if (msg.equals("编辑")){
                                // Editing hands the whole item to CreateAgreedListingActivity;
                                // this adapter does not refresh the row itself afterwards.
                                CreateAgreedListingActivity.Companion.launch(mContext,item);
                            }else if (msg.equals("删除")){
                                Map<String,String> map=new HashMap<>();
                                map.put("ID",item.getID());
                                // Deleting sends only the ID; the response body is read as a plain
                                // Object and only its success flag and description are used.
                                new LoverLoad<>().setInterface("/souvenir/deleteAgreedListing")
                                        .setListener(new LoverLoad.IListener<Object>() {
                                            @Override
                                            public void onCallBack(XModel<Object> response) {
                                                if (response.isSuccess()){
                                                    // As with the check action, the position is found
                                                    // when the response arrives; -1 means the row is
                                                    // already gone and nothing is removed.
                                                    int position = getData().indexOf(item);
                                                    if (position >= 0) remove(position);
                                                    // Event 144 with the item marks the deletion for
                                                    // listeners, followed by 141.
                                                    EventManager.post(144,item);
                                                    EventManager.post(141);
                                                }else {
                                                    XToast.show(response.getDesc());
                                                }
                                            }
                                        }).get(map,true);
                            }
                        }
                    },"编辑","删除")
                            .show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(),"ChooseDialog");

                }
            });
            // The finish-time block in the shared layout is hidden for type 1 rows.
            LinearLayout finishTimeLinearLayout=helper.getView(R.id.finishTimeLinearLayout);
            finishTimeLinearLayout.setVisibility(View.GONE);
        }else if (item.getItemType() == 2){
            // Type 2 rows carry only FINISH_DESC and get no click handlers.
            TextView titleTextView=helper.getView(R.id.titleTextView);
            titleTextView.setText(item.getFINISH_DESC());
        }else if (item.getItemType() == 3){
            final TextView title=helper.getView(R.id.title);
            title.setText(item.getCONTENT());
            // setFlags replaces the paint's flags with exactly strike-through and anti-aliasing,
            // and the grey colour on the next line completes the finished look.
            title.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            title.setTextColor(Color.parseColor("#B9B9B9"));
            ImageView userImageView = helper.getView(R.id.userImageView);
            if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())){
                ImageLoad.loadUserRoundImage(mContext,UserManager.getManager().getUser().getIMAGEPATH(),userImageView);
            }else {
                if (AppSetting.extractAppInfo()!=null&&AppSetting.extractAppInfo().getTAINFO()!=null){
                    ImageLoad.loadUserRoundImage(mContext,AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(),userImageView);
                }
            }
            LinearLayout finishTimeLinearLayout=helper.getView(R.id.finishTimeLinearLayout);
            finishTimeLinearLayout.setVisibility(View.GONE);
            final ImageView countImageView= helper.getView(R.id.countTextView);
            switch (Utils.switchInt(item.getPRIORITY())) {
                case 0:
                    countImageView.setImageResource(R.drawable.youxianji);
                    break;
                case 1:
                    countImageView.setImageResource(R.drawable.youxianji1);
                    break;
                case 2:
                    countImageView.setImageResource(R.drawable.youxianji2);
                    break;
                case 3:
                    countImageView.setImageResource(R.drawable.youxianji3);
                    break;
            }
            final TextView time=helper.getView(R.id.time);
            // Type 3 rows show UPDATETIME rather than CREATETIME.
            time.setText(Utils.formatTime(item.getUPDATETIME()));
            ImageView imageView = helper.getView(R.id.image_view);
            ImageLoad.loadImageForRounded(mContext,item.getIMAGEURL(),imageView,4);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowImageActivity.Companion.launch(mContext,item.getIMAGEURL());
                }
            });
            ImageView checkImageView = helper.getView(R.id.checkImageView);
            // The check button is hidden, so a type 3 row can change state only through the
            // chooser below.
            checkImageView.setVisibility(View.GONE);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ChooseDialog(new ChooseDialog.IClick() {
                        @Override
                        public void onClick(String msg) {
                            // "设为未完成" sends IS_REALIZE "N" for this ID to the same endpoint the
                            // type 1 check button uses with "Y".
                            if (msg.equals("设为未完成")){
                                Map<String,String> map=new HashMap<>();
                                map.put("IS_REALIZE","N");
                                map.put("ID",item.getID());
                                new LoverLoad<ChangeAgreedListingEntity>().setInterface("/souvenir/changeAgreedListing")
                                        .setListener(ChangeAgreedListingEntity.class,new LoverLoad.IListener<ChangeAgreedListingEntity>() {
                                            @Override
                                            public void onCallBack(XModel<ChangeAgreedListingEntity> response) {
                                                if (response.isSuccess()){
                                                    // On success the item is flagged "N" locally,
                                                    // removed from this list if still present, and
                                                    // announced with event 143 plus 141.
                                                    item.setIS_REALIZE("N");
                                                    int position = getData().indexOf(item);
                                                    if (position >= 0) remove(position);
                                                    EventManager.post(143,item);
                                                    EventManager.post(141);
                                                }else {
                                                    XToast.show(response.getDesc());
                                                }
                                            }
                                        }).get(map,true);
                            }else if (msg.equals("删除")){
                                // Deleting a type 3 row follows exactly the same request and
                                // success path as deleting a type 1 row.
                                Map<String,String> map=new HashMap<>();
                                map.put("ID",item.getID());
                                new LoverLoad<>().setInterface("/souvenir/deleteAgreedListing")
                                        .setListener(new LoverLoad.IListener<Object>() {
                                            @Override
                                            public void onCallBack(XModel<Object> response) {
                                                if (response.isSuccess()){
                                                    int position = getData().indexOf(item);
                                                    if (position >= 0) remove(position);
                                                    EventManager.post(144,item);
                                                    EventManager.post(141);
                                                }else {
                                                    XToast.show(response.getDesc());
                                                }
                                            }
                                        }).get(map,true);                            }
                        }
                    },"设为未完成","删除")
                            .show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(),"ChooseDialog");

                }
            });
        }
    }

    /**
     * Reference time for the red dot; it stays null until setDateNew is called, and while it is
     * null or empty every dot is hidden.
     */
    String dateNew;

    /**
     * The adapter is not notified here, so rows already on screen keep their dot until they are
     * bound again.
     */
    public void setDateNew(String date){
        dateNew = date;
    }
}
