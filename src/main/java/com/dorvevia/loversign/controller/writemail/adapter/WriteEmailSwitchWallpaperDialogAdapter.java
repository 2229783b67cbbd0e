package com.dorvevia.loversign.controller.writemail.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.entity.WallpaperEntity;

/**
 * The papers (wallpapers) as cards: picture, title, a VIP mark on VIP-only ones and 使用中 on the
 * one in use; a tap goes to ISelectOnClick.
 */
public class WriteEmailSwitchWallpaperDialogAdapter extends XSingleAdapter<WallpaperEntity> {
    private ISelectOnClick mISelectOnClick;
    private String mSelect;

    public WriteEmailSwitchWallpaperDialogAdapter() {
        super(R.layout.switch_wallpaper_item_layout);
    }

    public void setISelectOnClick(ISelectOnClick aISelectOnClick) {
        mISelectOnClick = aISelectOnClick;
    }

    /**
     * Marks the paper whose picture is aSelect as the one in use.
     */
    public void setSelect(String aSelect) {
        mSelect = aSelect;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, WallpaperEntity item) {
        ImageLoad.loadImageForRounded(mContext, item.getWALLPAPERIMG(), (ImageView) helper.getView(R.id.image), 8);
        helper.setText(R.id.title, item.getTITLE());
        helper.getView(R.id.vipTextView).setVisibility("Y".equals(item.getISVIP()) ? View.VISIBLE : View.GONE);
        helper.getView(R.id.selectTextView).setVisibility(item.getWALLPAPERIMG().equals(mSelect) ? View.VISIBLE : View.GONE);
        helper.itemView.setOnClickListener(v -> {
            if (mISelectOnClick != null) mISelectOnClick.onClick(item);
        });
    }

    public interface ISelectOnClick {
        void onClick(WallpaperEntity aWallpaperEntity);
    }
}
