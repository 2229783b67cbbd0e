/*
 * Binds the vouchers the current user has received, using the same row layout as the given list.
 * After the template image, stroked title, usage text and sender details are set, USE_STATE picks
 * the status label and whether use or delete is offered. The use button calls useLoverVouchers; on
 * success it sets the item to state 2 and rebinds the row. The delete button calls
 * deleteLoverVouchers and removes the item from the adapter data. No revoke or cash action is
 * wired up here, and the cash button is always hidden.
 */
package com.dorvevia.loversign.controller.couplesvouchers.adapter;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.couplesvouchers.ShowVouchersActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.drawable.XCenterDrawable;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.LoverVouchersEntity;

import java.util.HashMap;
import java.util.Map;

public class MineReceiveVouchersAdapter extends XSingleAdapter<LoverVouchersEntity> {
    public MineReceiveVouchersAdapter() {
        super(R.layout.mine_vouchers_adapter_item_layout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, LoverVouchersEntity item) {
        ImageView imageView = helper.getView(R.id.imageView);
        ImageLoad.loadImageForRounded(mContext, item.getTEMPLATE_IMAGE_URL(),imageView,8);

        TextView titleExTextView = helper.getView(R.id.title);
        titleExTextView.setText(item.getTITLE());
        Utils.typefaceStroke(titleExTextView);
        TextView descTextView = helper.getView(R.id.descTextView);
        descTextView.setText(item.getUSE_INFO());

        ImageView userImageView = helper.getView(R.id.userImageView);
        ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(),userImageView);
        TextView nicknameTextView = helper.getView(R.id.nickname);
        nicknameTextView.setText(""+item.getNICKNAME());
        Utils.typefaceStroke(nicknameTextView);

        ImageView quoteImageView =helper.getView(R.id.image);
        // The quote bitmap is decoded from resources on each bind and wrapped in a new
        // XCenterDrawable.
        quoteImageView.setBackground(new XCenterDrawable(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.quote)));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the voucher detail for this item's ID.
                ShowVouchersActivity.launch(mContext,item.getID());
            }
        });

        TextView timeTextView = helper.getView(R.id.time);
        // The creation time is formatted by Utils.formatTime and followed by the "sent as gift"
        // suffix.
        timeTextView.setText(Utils.formatTime(item.getCREATETIME())+" 赠送");
        TextView cashTextView = helper.getView(R.id.cashTextView);
        // Cashing is the giver's action, so it stays hidden on received vouchers.
        cashTextView.setVisibility(View.GONE);
        TextView descriptionTextView = helper.getView(R.id.timeTextView);
        // The expiry text reads "valid forever" for the "-1" sentinel, and otherwise shows the
        // END_TIME date with an expiry suffix.
        if ("-1".equals(item.getEND_TIME())){
            descriptionTextView.setText("永久有效");
        }else {
            descriptionTextView.setText(item.getEND_TIME()+" 到期");
        }
        TextView stateTextView = helper.getView(R.id.stateTextView);
        TextView deleteTextView = helper.getView(R.id.deleteTextView);
        // Delete and use start hidden so a recycled holder does not keep them from an earlier row.
        // The state branches switch them back on.
        deleteTextView.setVisibility(View.GONE);
        TextView useTextView = helper.getView(R.id.useTextView);
        useTextView.setVisibility(View.GONE);
        // In state 1 the voucher is not yet used. An END_TIME of "-1" never expires, so that
        // branch always offers the use button.
        if (item.getUSE_STATE() == 1) {
            if ("-1".equals(item.getEND_TIME())){
                stateTextView.setVisibility(View.VISIBLE);
                if (Utils.getNextDayDate(Utils.currentDate(),1).equals(item.getEND_TIME())){
                    stateTextView.setText("* 即将过期");
                    stateTextView.setTextColor(Color.parseColor("#FF6D00"));
                }else {
                    stateTextView.setText("* 待使用");
                    stateTextView.setTextColor(Color.parseColor("#CBB370"));

                }
                // Use is offered only while the voucher is pending and not expired.
                useTextView.setVisibility(View.VISIBLE);
                useTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> api = new HashMap<>();
                        api.put("ID", item.getID());
                        new LoverLoad<>()
                                .setInterface("/souvenir/useLoverVouchers").setListener(new LoverLoad.IListener<Object>() {
                            @Override
                            public void onCallBack(XModel<Object> result) {
                                if (result.isSuccess()){
                                    // On success the item becomes state 2 and this row is rebound.
                                    // The rebind shows the in-use label and leaves the use button
                                    // hidden.
                                    item.setUSE_STATE(2);
                                    notifyItemChanged(helper.getAdapterPosition());
                                }else {
                                    result.showDesc();
                                }
                            }
                        }).get(api,true);
                    }
                });
            }else {
                // For dated vouchers, midnight is appended to END_TIME so it fits the yyyy-MM-dd
                // HH:mm:ss pattern that compareDiff parses together with the current time from
                // date2Str.
                String currentTime = Utils.date2Str();
                boolean isExpire = Utils.compareDiff(currentTime, item.getEND_TIME()+" 00:00:00", "yyyy-MM-dd HH:mm:ss");
                // A true result marks the voucher as expired. The red label appears, delete is
                // offered and use stays hidden.
                if (isExpire){
                    deleteTextView.setVisibility(View.VISIBLE);
                    stateTextView.setVisibility(View.VISIBLE);
                    stateTextView.setText("* 已过期");
                    stateTextView.setTextColor(Color.parseColor("#E83323"));
                }else {
                    stateTextView.setVisibility(View.VISIBLE);
                    // "Expiring soon" is chosen when END_TIME equals the date one day after
                    // currentDate. Otherwise the voucher reads "awaiting use".
                    if (Utils.getNextDayDate(Utils.currentDate(),1).equals(item.getEND_TIME())){
                        stateTextView.setText("* 即将过期");
                        stateTextView.setTextColor(Color.parseColor("#FF6D00"));
                    }else {
                        stateTextView.setText("* 待使用");
                        stateTextView.setTextColor(Color.parseColor("#CBB370"));
                    }

                    useTextView.setVisibility(View.VISIBLE);
                    // Same request and the same move to state 2 as the never-expiring branch
                    // above.
                    useTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> api = new HashMap<>();
                            api.put("ID", item.getID());
                            new LoverLoad<>()
                                    .setInterface("/souvenir/useLoverVouchers").setListener(new LoverLoad.IListener<Object>() {
                                @Override
                                public void onCallBack(XModel<Object> result) {
                                    if (result.isSuccess()){
                                        item.setUSE_STATE(2);
                                        notifyItemChanged(helper.getAdapterPosition());
                                    }else {
                                        result.showDesc();
                                    }
                                }
                            }).get(api,true);
                        }
                    });
                }
            }
        } else if (item.getUSE_STATE() == 2) {
            // In state 2 the voucher is in use. No action is offered and the row only shows the
            // label.
            stateTextView.setVisibility(View.VISIBLE);
            stateTextView.setText("* 使用中");
            stateTextView.setTextColor(Color.parseColor("#576B95"));
        } else if (item.getUSE_STATE() == 3) {
            stateTextView.setVisibility(View.VISIBLE);
            stateTextView.setText("* 已结束");
            stateTextView.setTextColor(Color.parseColor("#CCCCCC"));
            // In state 3 the voucher is ended, and delete is the only action.
            deleteTextView.setVisibility(View.VISIBLE);
        }
        // The listener is set in every state but only takes effect where the button was made
        // visible, which is for expired or ended vouchers.
        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("ID", item.getID());
                new LoverLoad<>().setInterface("/souvenir/deleteLoverVouchers").setListener(new LoverLoad.IListener<Object>() {
                    @Override
                    public void onCallBack(XModel<Object> result) {
                        if (result.isSuccess()){
                            // The item is searched for when the callback runs. If it is no longer
                            // in the data, the index is -1 and nothing is removed or refreshed.
                            int position = getData().indexOf(item);
                            if (position != -1) {
                                remove(position);
                            }
                        }else {
                            // On failure the row remains and the server's message is shown.
                            result.showDesc();
                        }
                    }
                }).get(map,true);
            }
        });

    }

}
