/*
 * Binds function entries to list rows built from search_func_item_layout, setting each row's title
 * and an icon chosen by TYPE. convert also installs a click handler that dispatches on the same
 * TYPE value. TYPE 1 opens a local screen or runs a local action, TYPE 2 opens the item's link in
 * WebActivity, and any other TYPE shows no icon and ignores taps.
 */
package com.dorvevia.loversign.controller.searchfunc.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.SearchFuncModel;

public class SearchFuncAdapter extends XSingleAdapter<SearchFuncModel.SearchFuncItemEntity> {

    public SearchFuncAdapter() {
        super(R.layout.search_func_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchFuncModel.SearchFuncItemEntity item) {
        TextView textView = helper.getView(R.id.titleTextView);
        ImageView imageView = helper.getView(R.id.imageView);
        if (item.getTYPE() == 1){
            imageView.setImageResource(R.drawable.gongnengdingyi);
        }else if (item.getTYPE() == 2){
            imageView.setImageResource(R.drawable.wangluo);
        }else {
            // Clears the icon so that a recycled row does not keep the previous item's icon.
            imageView.setImageDrawable(null);
        }
        textView.setText(item.getFUNC_NAME());
        // Each bind installs a new listener that replaces the old one, so a tap always acts on the
        // item now in the row.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getTYPE() == 1){
                    // The launch class wins when both are set. The runnable runs only when no
                    // class is set, and if both are null the tap does nothing.
                    if (item.getLocalEntity().getLaunchClass() != null) {
                        mContext.startActivity(new Intent(mContext,item.getLocalEntity().getLaunchClass()));
                    } else if (item.getLocalEntity().getLaunchRunnable() != null) {
                        item.getLocalEntity().getLaunchRunnable().onRun(mContext);
                    }
                } else if (item.getTYPE() == 2){
                    WebActivity.launch(mContext,item.getTYPE_LINK());
                }
            }
        });
    }

}
