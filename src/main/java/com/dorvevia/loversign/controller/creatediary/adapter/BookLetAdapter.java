/*
 * Binds a month-grouped list of diary entries. Header rows show a year and month. Each entry row
 * shows its weekday, month, day, character count and update time, plus optional weather and
 * preview images and emoji-formatted content. The owning list passes in two timestamps: a
 * previous-visit time through setDateNew, which drives the red dot, and a view time through
 * setViewTime, which drives the update label. Tapping an entry row opens ReadDiaryActivity for
 * that entry.
 */
package com.dorvevia.loversign.controller.creatediary.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.creatediary.ReadDiaryActivity;
import com.dorvevia.loversign.core.base.adapter.XGroupAdapter;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.ellipsized.EllipsizedTextView;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.core.view.label.LabelView;
import com.dorvevia.loversign.service.entity.DiaryEntity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BookLetAdapter extends XGroupAdapter<DiaryEntity> {
    /**
     * When null or empty, convert leaves the update label's visibility unchanged; the fragment
     * sets it once, right after creating the adapter.
     */
    private String viewTime = null;
    /**
     * Compared with each entry's update time to decide the red dot; while it is null or empty
     * every dot stays hidden.
     */
    String dateNew;
    public String getViewTime() {
        return viewTime;
    }
    public void setViewTime(String viewTime) {
        this.viewTime = viewTime;
    }
    public BookLetAdapter() {
        super(R.layout.booklet_itemx_layout, R.layout.booklet_grep_item_layout, null);
    }
    /**
     * Reads only the leading yyyy-MM-dd part, because parsing with a ParsePosition stops after the
     * pattern and ignores any time that follows; returns null when the text does not start with
     * that pattern.
     */
    public Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        return formatter.parse(strDate, pos);
    }
    @Override
    protected void convertHead(BaseViewHolder helper, DiaryEntity item) {
        // Header rows hold a month key rather than a diary, so only the index text is bound.
        TextView textView = helper.getView(R.id.indexTextView);
        textView.setText(strToDatastr(item.header));
    }

    /**
     * Turns a value that begins with year and month into the Chinese year-month label; anything
     * after the month is ignored, and MM keeps two digits, so month seven shows as 07月.
     */
    public String strToDatastr(String strDate){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        Calendar calendar = Calendar.getInstance();
        // 设置起始日期
        calendar.setTime(strtodate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(calendar.getTime());
    }

    private AlertDialog aAlertDialog;
    @Override
    protected void convert(final BaseViewHolder helper, final DiaryEntity item) {
        View redView = helper.getView(R.id.redDotView);
        redView.setVisibility(View.GONE);
        // A dot needs both the previous-visit time and the entry's update time; a positive
        // Utils.dateDiff between them shows it, while zero, a negative result or either value
        // missing hides it.
        if(!TextUtils.isEmpty(dateNew)&&!TextUtils.isEmpty(item.getUPDATETIME())) {
            long dateDivision = Utils.dateDiff(dateNew,item.getUPDATETIME());
            if(dateDivision > 0){
                redView.setVisibility(View.VISIBLE);
            }else{
                redView.setVisibility(View.GONE);
            }
        }else{
            redView.setVisibility(View.GONE);
        }
        // Entries by the signed-in user and by others get the same handler: it sets the month text
        // from CREATETIME and opens ReadDiaryActivity with the entry's owner, its year-month and
        // its ID.
        if(!item.getUSERID().equals(UserManager.getManager().getUser().getUSERID())){
            helper.getView(R.id.frame_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(strToDate(item.getCREATETIME()));
                    TextView dayText = helper.getView(R.id.month_text);
                    dayText.setText("" + (calendar.get(Calendar.MONTH) + 1));
                    ReadDiaryActivity.launch(mContext,item.getUSERID(), Utils.switchYearAndMonth(item.getCREATETIME()),item.getID());
                }
            });
        }else{
            helper.getView(R.id.frame_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(strToDate(item.getCREATETIME()));
                    TextView dayText = helper.getView(R.id.month_text);
                    dayText.setText("" + (calendar.get(Calendar.MONTH) + 1));
                    ReadDiaryActivity.launch(mContext,item.getUSERID(), Utils.switchYearAndMonth(item.getCREATETIME()),item.getID());
                }
            });
        }

        // The label appears only when Utils.compareDiff, given the update time, the view time and
        // the full timestamp pattern, returns true.
        if(!TextUtils.isEmpty(viewTime)) {
            LabelView labelView = helper.getView(R.id.label);
            if (Utils.compareDiff(item.getUPDATETIME(), viewTime, "yyyy-MM-dd HH:mm:ss")) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText("更新");
            } else {
                labelView.setVisibility(View.GONE);
            }
        }
        ImageView weatherImageView = helper.getView(R.id.weatherImageView);
        if(TextUtils.isEmpty(item.getWEATHERIMAGEURL())){
            weatherImageView.setVisibility(View.GONE);
        }else{
            weatherImageView.setVisibility(View.VISIBLE);
            ImageLoad.loadShowImageAnimation(mContext,item.getWEATHERIMAGEURL(),weatherImageView);
        }

        ImageView showImageView = helper.getView(R.id.showImageView);
        if(TextUtils.isEmpty(item.getSHOW_IMAGE())){
            showImageView.setVisibility(View.GONE);
        }else{
            showImageView.setVisibility(View.VISIBLE);
            ImageLoad.loadImageForRounded(mContext,item.getSHOW_IMAGE(),showImageView,8);
        }
        EllipsizedTextView descriptionTextView = helper.getView(R.id.title);
        descriptionTextView.setText(EmojiUtils.formatEmoji(descriptionTextView,item.getCONTENT()));
        Utils.typeface(descriptionTextView);
        TextView weekText = helper.getView(R.id.week_text);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(strToDate(item.getCREATETIME()));
        // EEEE gives the full weekday name in the device's default locale.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
        weekText.setText(simpleDateformat.format(calendar.getTime()));
        TextView dayText = helper.getView(R.id.month_text);
        // Calendar months count from zero, so adding one turns a March entry's 2 into 3.
        dayText.setText("" + (calendar.get(Calendar.MONTH) + 1));
        TextView dateText = helper.getView(R.id.day_text);
        dateText.setText("" + (calendar.get(Calendar.DATE)));

        TextView timeText = helper.getView(R.id.nickname);
        // The count is the content's UTF-16 length, so an emoji outside the basic plane counts as
        // two characters.
        timeText.setText(item.getCONTENT().length() + "字");

        TextView updateText = helper.getView(R.id.createtime);
        updateText.setText(Utils.formatTime(item.getUPDATETIME()));
    }
    /**
     * The fragment calls this on each successful first-page load with the time saved on the
     * previous load.
     */
    public void setDateNew(String dateNew) {
        this.dateNew = dateNew;
    }
}
