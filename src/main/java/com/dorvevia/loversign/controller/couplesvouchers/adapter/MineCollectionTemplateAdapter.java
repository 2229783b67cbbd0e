/*
 * Binds the user's collected voucher templates into a list. Each row of item type 1 shows the
 * template image with rounded corners, the stroked title, the usage text and the author's avatar
 * and nickname. Tapping the row opens ShowTemplateActivity for that template's ID. Only type 1 has
 * a layout registered, so rows of any other type are left unbound.
 */
package com.dorvevia.loversign.controller.couplesvouchers.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.couplesvouchers.ShowTemplateActivity;
import com.dorvevia.loversign.core.base.adapter.XMultiAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.LoverTemplateEntity;

public class MineCollectionTemplateAdapter extends XMultiAdapter<LoverTemplateEntity> {
    public MineCollectionTemplateAdapter() {
        addItemType(1, R.layout.mine_collection_template_adapter_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoverTemplateEntity item) {
        if (item.getItemType() == 1){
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
            // Concatenating with an empty string turns a null nickname into the text "null"
            // instead of passing null to setText.
            nicknameTextView.setText(""+item.getNICKNAME());


            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's item, so a tap opens the template by the ID
                    // it had when the row was bound.
                    ShowTemplateActivity.launch(mContext,item.getID());
                }
            });
        }
    }
}
