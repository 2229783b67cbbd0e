/*
 * Binds each deleted photo as a rounded image with its DESC, or an empty string when DESC is null.
 * Tapping a photo opens a warning dialog; confirming closes it and sends the photo's ID to
 * /photo/restoreDeletePhoto. On success it posts event 18 with the image URL. The server's
 * description is shown whether or not the restore worked.
 */
package com.dorvevia.loversign.controller.recyclebin.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.PhotoEntity;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The album recycle bin's grid: each deleted photo with its tag; a tap asks to restore it into the
 * album, and a restored photo leaves the grid (event 18, PhotoRecyclerActivity.recyclerImage).
 */
public class RecyclerBinAdapter extends XSingleAdapter<PhotoEntity> {

    public RecyclerBinAdapter() {
        super(R.layout.recycler_bin_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoEntity item) {
        ImageLoad.loadImageForRounded(helper.itemView.getContext(), item.getIMAGEURL(), (ImageView) helper.getView(R.id.imageView), 4);
        helper.setText(R.id.descTextView, item.DESC == null ? "" : item.DESC);
        helper.itemView.setOnClickListener(v -> {
            SweetAlertDialog dialog = new SweetAlertDialog(helper.itemView.getContext(), SweetAlertDialog.WARNING_TYPE);
            dialog.setCancelText("取消");
            dialog.setCancelClickListener(SweetAlertDialog::dismiss);
            dialog.setConfirmText("恢复");
            dialog.setTitleText("温馨提示");
            dialog.setContentText("是否恢复照片到相册？");
            dialog.setConfirmClickListener(aDialog -> {
                // The dialog is dismissed before the request starts, so it is gone while the
                // restore runs.
                aDialog.dismiss();
                Map<String, String> map = new HashMap<>();
                map.put("ID", item.ID);
                new LoverLoad<>().setInterface("/photo/restoreDeletePhoto").setListener(aT -> {
                    // The adapter never removes the item itself; it only posts the image URL with
                    // event 18, which leaves the removal to whoever receives the event.
                    if (aT.isSuccess()) EventManager.post(18, item.getIMAGEURL());
                    XToast.show(aT.getDesc());
                }).get(map, true);
            });
            dialog.show();
        });
    }
}
