/*
 * Binds the vouchers the current user has given to a partner, one LoverVouchersEntity per row in
 * the shared vouchers row layout. convert first fills in the fixed details, then derives a status
 * from USE_STATE and END_TIME. That status decides which of the status label and the revoke, cash
 * and delete buttons are shown. Each action sends a LoverLoad request carrying the voucher ID. On
 * success it either removes the item from the adapter data, or changes the item's USE_STATE and
 * rebinds the row so convert draws it again.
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

public class MineGiveVouchersAdapter extends XSingleAdapter<LoverVouchersEntity> {
    public MineGiveVouchersAdapter() {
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

        TextView revocationTextView = helper.getView(R.id.revocationTextView);
        TextView descTextView = helper.getView(R.id.descTextView);
        descTextView.setText(item.getUSE_INFO());


        ImageView userImageView = helper.getView(R.id.userImageView);
        ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(),userImageView);
        TextView nicknameTextView = helper.getView(R.id.nickname);
        nicknameTextView.setText(""+item.getNICKNAME());
        Utils.typefaceStroke(nicknameTextView);
        TextView timeTextView = helper.getView(R.id.time);
        // The creation time goes through Utils.formatTime and is followed by the "sent as gift"
        // suffix.
        timeTextView.setText(Utils.formatTime(item.getCREATETIME())+" 赠送");

        TextView cashTextView = helper.getView(R.id.cashTextView);
        // Cash is hidden by default and shown again only in the state 2 branch below.
        cashTextView.setVisibility(View.GONE);
        TextView descriptionTextView = helper.getView(R.id.timeTextView);
        // END_TIME is either the sentinel "-1", shown as valid forever, or a date shown with an
        // expiry suffix.
        if ("-1".equals(item.getEND_TIME())){
            descriptionTextView.setText("永久有效");
        }else {
            descriptionTextView.setText(item.getEND_TIME()+" 到期");
        }

        TextView stateTextView = helper.getView(R.id.stateTextView);
        TextView deleteTextView = helper.getView(R.id.deleteTextView);
        // The holder may still carry visibility from an earlier row, so every optional control
        // starts hidden and the branches below switch on only what applies.
        deleteTextView.setVisibility(View.GONE);
        stateTextView.setVisibility(View.GONE);
        revocationTextView.setVisibility(View.GONE);
        // State 1 is a pending voucher, split below into expired and still valid.
        if (item.getUSE_STATE() == 1) {
            // "-1" means the voucher never expires
            boolean isExpire = !"-1".equals(item.getEND_TIME())
                    && Utils.compareDiff(Utils.date2Str(), item.getEND_TIME()+" 00:00:00", "yyyy-MM-dd HH:mm:ss");
            // END_TIME is a day, so midnight is appended to match the full yyyy-MM-dd HH:mm:ss
            // pattern that compareDiff parses. A true result is shown as expired, and the voucher
            // can then only be deleted.
            if (isExpire){
                deleteTextView.setVisibility(View.VISIBLE);
                stateTextView.setVisibility(View.VISIBLE);
                stateTextView.setText("* 已过期");
                stateTextView.setTextColor(Color.parseColor("#E83323"));
            }else {

                // a gift can only be revoked within ten minutes of being sent
                long ten = 10*60*1000;
                // dateDiff gets the creation time and now. A result of at most 600000 (10*60*1000)
                // shows revoke. For example, a gift sent 5 minutes ago gives 300000 and shows the
                // button, and one sent 11 minutes ago gives 660000 and hides it.
                long difference = Utils.dateDiff(item.getCREATETIME(), Utils.date2Str());
                if (difference <= ten){
                    revocationTextView.setVisibility(View.VISIBLE);
                    revocationTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> api = new HashMap<>();
                            api.put("ID", item.getID());
                            new LoverLoad<>()
                                    .setInterface("/souvenir/revokeLoverVouchers").setListener(new LoverLoad.IListener<Object>() {
                                @Override
                                public void onCallBack(XModel<Object> result) {
                                    if (result.isSuccess()){
                                        // The item is looked up again when the callback runs,
                                        // because its position may have moved while the request
                                        // was pending. The server message is shown whether or not
                                        // the revoke worked.
                                        remove(getData().indexOf(item));
                                    }
                                    result.showDesc();
                                }
                            }).get(api,true);
                        }
                    });
                }else {
                    revocationTextView.setVisibility(View.GONE);
                }
                // A valid pending voucher always shows a label: "expiring soon" when END_TIME
                // equals the date one day after currentDate, otherwise "awaiting use".
                stateTextView.setVisibility(View.VISIBLE);
                if (Utils.getNextDayDate(Utils.currentDate(),1).equals(item.getEND_TIME())){
                    stateTextView.setText("* 即将过期");
                    stateTextView.setTextColor(Color.parseColor("#FF6D00"));
                }else {
                    stateTextView.setText("* 待使用");
                    stateTextView.setTextColor(Color.parseColor("#CBB370"));

                }
            }
        } else if (item.getUSE_STATE() == 2) {
            // State 2 means the partner is using the voucher, and the giver can then settle it
            // with the cash button.
            stateTextView.setVisibility(View.VISIBLE);
            stateTextView.setText("* 恋人使用中");
            stateTextView.setTextColor(Color.parseColor("#576B95"));
            cashTextView.setVisibility(View.VISIBLE);
            cashTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> api = new HashMap<>();
                    api.put("ID", item.getID());
                    new LoverLoad<>()
                            .setInterface("/souvenir/cashVouchers").setListener(new LoverLoad.IListener<Object>() {
                        @Override
                        public void onCallBack(XModel<Object> result) {
                            if (result.isSuccess()){
                                // On success the item moves to state 3. notifyItemChanged then
                                // reruns convert for this row, which shows the ended label and the
                                // delete button.
                                item.setUSE_STATE(3);
                                notifyItemChanged(helper.getAdapterPosition());
                            }else {
                                // On failure the state stays unchanged and only the server message
                                // appears.
                                result.showDesc();
                            }
                        }
                    }).get(api,true);
                }
            });
        } else if (item.getUSE_STATE() == 3) {
            // State 3 is ended, and delete is its only action. Any other USE_STATE value leaves
            // every optional control hidden from the reset above.
            stateTextView.setVisibility(View.VISIBLE);
            stateTextView.setText("* 已结束");
            stateTextView.setTextColor(Color.parseColor("#CCCCCC"));
            deleteTextView.setVisibility(View.VISIBLE);
        }

        // The delete listener is attached in every state, but the button is visible only for
        // expired or ended vouchers.
        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("ID", item.getID());
                new LoverLoad<>().setInterface("/souvenir/deleteLoverVouchers").setListener(new LoverLoad.IListener<Object>() {
                    @Override
                    public void onCallBack(XModel<Object> result) {
                        if (result.isSuccess()){
                            // The row is looked up before removing. If it is gone, the whole
                            // list is refreshed instead.
                            int position = getData().indexOf(item);
                            // A negative index means the item is no longer in the data, so nothing
                            // is removed by position.
                            if (position >= 0){
                                remove(position);
                            }else {
                                notifyDataSetChanged();
                            }
                        }else {
                            // On failure the row stays and only the server message is shown.
                            result.showDesc();
                        }
                    }
                }).get(map,true);

            }
        });

        TextView useTextView = helper.getView(R.id.useTextView);
        // The use action belongs to the receiving side, so it is always hidden on given vouchers.
        useTextView.setVisibility(View.GONE);
        ImageView quoteImageView =helper.getView(R.id.image);
        // The quote bitmap is decoded from resources on every bind and wrapped in a new
        // XCenterDrawable for the background.
        quoteImageView.setBackground(new XCenterDrawable(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.quote)));

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap elsewhere on the row opens the voucher detail by its ID.
                ShowVouchersActivity.launch(mContext,item.getID());
            }
        });

    }
}
