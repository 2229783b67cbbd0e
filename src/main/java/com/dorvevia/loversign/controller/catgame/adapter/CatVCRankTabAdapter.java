package com.dorvevia.loversign.controller.catgame.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;

/**
 * The tabs of the committee rankings, each a badge over a title. The selection is kept as the
 * selected tab's title; a tap selects the tab and tells IListener its title.
 */
public class CatVCRankTabAdapter extends XSingleAdapter<CatVCRankTabAdapter.CatNCRankAdapterModel> {

    public interface IListener {
        void onClick(String title);
    }

    /**
     * One tab: its title and its badge's drawable.
     */
    public static class CatNCRankAdapterModel {
        private final String title;
        private final int res;

        public CatNCRankAdapterModel(String aTitle, int aRes) {
            title = aTitle;
            res = aRes;
        }

        public String getTitle() {
            return title;
        }
    }

    private String mSelectIndex = "";
    private IListener mListener;

    public CatVCRankTabAdapter() {
        super(R.layout.cat_core_tab);
    }

    public void setSelectIndex(String aSelectIndex) {
        mSelectIndex = aSelectIndex;
    }

    public String getSelectIndex() {
        return mSelectIndex;
    }

    public void setListener(IListener aListener) {
        mListener = aListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CatNCRankAdapterModel item) {
        boolean selected = item.title != null && item.title.equals(mSelectIndex);
        ImageView iconView = helper.getView(R.id.catCoreTabIcon);
        iconView.setImageResource(item.res);
        iconView.setAlpha(selected ? 1f : 0.5f);
        TextView titleView = helper.getView(R.id.catCoreTabTitle);
        titleView.setText(item.title);
        // The committee pages' brown for the chosen tab, their pale brown for the others.
        titleView.setTextColor(Color.parseColor(selected ? "#AD7255" : "#C1B6A3"));
        helper.itemView.setOnClickListener(v -> {
            Utils.vibrator(mContext, 1);
            mSelectIndex = item.title;
            notifyDataSetChanged();
            if (mListener != null) mListener.onClick(item.title);
        });
    }
}
