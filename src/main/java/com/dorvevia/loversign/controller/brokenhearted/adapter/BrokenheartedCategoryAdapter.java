/*
 * Shows a grid or list of breakup categories, each with a drawable resource and a title. A tap on
 * a row is passed to an optional IBroeknheartedClick callback registered through setClick.
 */
package com.dorvevia.loversign.controller.brokenhearted.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.BroknheartedCategoryEntity;

public class BrokenheartedCategoryAdapter extends XSingleAdapter<BroknheartedCategoryEntity> {

    public BrokenheartedCategoryAdapter() {
        super(R.layout.broeknhearted_categroy_item_layout);
    }
    public interface IBroeknheartedClick{
        void onClick(BroknheartedCategoryEntity entity);
    }

    /**
     * Stays null until setClick is called, and until then row taps do nothing.
     */
    private IBroeknheartedClick click;
    public void setClick(IBroeknheartedClick click) {
        this.click = click;
    }

    @Override
    protected void convert(BaseViewHolder helper, BroknheartedCategoryEntity item) {
        ImageView imageView = helper.getView(R.id.imageView);
        imageView.setImageResource(item.getDrawable());
        TextView textView = helper.getView(R.id.textView);
        textView.setText(item.getTitle());
        // Binding the listener on each convert makes a recycled row report the entity it currently
        // displays.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(click != null){
                    click.onClick(item);
                }
            }
        });
    }
}
