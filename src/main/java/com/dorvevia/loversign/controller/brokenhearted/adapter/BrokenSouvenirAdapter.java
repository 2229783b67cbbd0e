/*
 * Binds one anniversary row: a date line in lunar or Gregorian form, an image, a title followed by
 * a worded day count, and the raw date string. Two string codes on the item drive the display:
 * SOUVENIR_TYPE picks the calendar and SHOW_TYPE picks how the count is worded.
 */
package com.dorvevia.loversign.controller.brokenhearted.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.SouvenirEntity;

public class BrokenSouvenirAdapter extends XSingleAdapter<SouvenirEntity> {
    public BrokenSouvenirAdapter() {
        super(R.layout.broken_souvenir_itemx_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, SouvenirEntity item) {
        TextView dayTagTextView = helper.getView(R.id.dayTagTextView);
        TextView calendarTextView = helper.getView(R.id.calendarTextView);
        // Type "1" converts DAY through Utils.switchCalendar into a lunar-java Solar date and
        // shows its lunar year, month and day in Chinese with a lunar suffix. Any other type
        // reformats DAY from the pattern yyyy-MM-dd to yyyy年MM月dd日 with a Gregorian suffix.
        if ("1".equals(item.getSOUVENIR_TYPE())){
            Solar solar = new Solar(Utils.switchCalendar(item.getDAY()));
            Lunar lunar = solar.getLunar();
            calendarTextView.setText(lunar.getYearInChinese() + "年" + lunar.getMonthInChinese() + "月"+lunar.getDayInChinese()+"（农历）");
        } else {
            calendarTextView.setText((Utils.timeToTime(item.getDAY(), "yyyy-MM-dd", "yyyy年MM月dd日"))+"（公历）");
        }

        ImageView mCircleImageView = helper.getView(R.id.image_view);
        ImageLoad.loadShowImageAnimation(mContext, item.getIMAGEURL(), mCircleImageView);
        TextView title = helper.getView(R.id.title);
        title.setText(item.getTITLE());
        // Two spaces separate the title from the word that the SHOW_TYPE branch appends.
        title.append("  ");
        TextView days = helper.getView(R.id.days);
        // Code "2" words the count as days remaining, "1" as days already passed, and "0" blanks
        // the count and hides its tag. Any other code leaves the days text and tag as the
        // previously bound item set them.
        if ("2".equals(item.getSHOW_TYPE())) {
            title.append("还有");
            days.setText(String.format("%d", item.getSHOWDAY()));
            dayTagTextView.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getSHOW_TYPE())){
            dayTagTextView.setVisibility(View.VISIBLE);
            title.append("已经");
            days.setText(String.format("%d", item.getSHOWDAY()));
        } else if ("0".equals(item.getSHOW_TYPE())){
            title.append("");
            days.setText("");
            dayTagTextView.setVisibility(View.GONE);
        }
        TextView dateTextView = helper.getView(R.id.dateTextView);
        // Shows the unformatted DAY string whichever calendar type was chosen above.
        dateTextView.setText(item.getDAY());
        Utils.typefaceDinBold(dateTextView);
    }
}
