package com.dorvevia.loversign.controller.vipcenter.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.VipPayEntity;

/**
 * The VIP prices of the VIP center: a tap selects that price alone and hands it to the listener;
 * the selected one is marked. A card shows the action (开通 or 续费) with the price's title, and the
 * price.
 */
public class VipPayAdapter extends XSingleAdapter<VipPayEntity> {

    public interface IListener {
        void onClick(VipPayEntity aEntity);
    }

    private IListener mIListener;
    private String mOpenVip = "开通";

    public VipPayAdapter() {
        super(R.layout.vip_pay_item_layout);
    }

    public void setIListener(IListener aIListener) {
        mIListener = aIListener;
    }

    /**
     * The action the prices offer: 开通 or 续费.
     */
    public void setOpenVip(String aOpenVip) {
        mOpenVip = aOpenVip;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPayEntity item) {
        TextView title = helper.getView(R.id.title);
        title.setText(mOpenVip + (item.getTITLE() == null ? "" : item.getTITLE()));
        title.setTypeface(null, item.isSelect() ? Typeface.BOLD : Typeface.NORMAL);
        title.setTextColor(Color.parseColor(item.isSelect() ? "#232331" : "#ABA9AE"));
        helper.setText(R.id.priceTextView, "¥" + Utils.switchPrice(item.getPRICE()));
        helper.itemView.setOnClickListener(v -> {
            for (VipPayEntity entity : getData()) {
                entity.setSelect(entity == item);
            }
            if (mIListener != null) {
                mIListener.onClick(item);
            } else {
                notifyDataSetChanged();
            }
        });
    }
}
