/*
 * Binds one sleep record into a list row, showing its start time, an end time, a duration text and
 * a bar whose width grows with the duration up to 12 hours. A record counts as finished only when
 * its state is 2 and its end time is non-empty. In-progress records use the current time as the
 * end, so their text and bar change only when the row is bound again. Only finished rows get a tap
 * menu to delete the record or change its end or start time. Each menu action calls the server,
 * and only on success does it update the item in place and refresh its row. The helper methods
 * parse and format "yyyy-MM-dd HH:mm:ss" strings to shift them by whole days for the picker
 * ranges.
 */
package com.dorvevia.loversign.controller.wakeup.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.WakeUpRecordNewData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WakeUpRecordAdapter extends XSingleAdapter<WakeUpRecordNewData.WakeUpRecordNewEntity> {

    public WakeUpRecordAdapter(){
        super(R.layout.wake_up_record_item_layout);
    }
    @Override
    protected void convert(BaseViewHolder helper, WakeUpRecordNewData.WakeUpRecordNewEntity item) {
        ImageView userImageView = helper.getView(R.id.useImageView);
        ImageLoad.loadUserRoundImage(mContext,item.getIMAGEPATH(),userImageView);
        TextView stateTextView = helper.getView(R.id.stateTextView);
        ImageView moreImageView = helper.getView(R.id.moreImageView);
        TextView lengTimeTextView = helper.getView(R.id.lengTimeTextView);
        TextView endTimeTextView = helper.getView(R.id.endTimeTextView);
        TextView starttimeTextView = helper.getView(R.id.starttimeTextView);
        starttimeTextView.setText(Utils.timeToTime(item.getSTART_SLEEP_TIME(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
        View view = helper.getView(R.id.progress_bar);
        // Full bar width, used for 12 hours or more: the screen width minus 168dp.
        int totalLength = Utils.getScreenWidth(mContext)- Utils.dp2px(mContext,168);
        // Recycled rows are reset here, because only the finished branch sets a click listener and
        // shows the arrow. Without the reset, an in-progress row could keep a previous row's menu.
        helper.itemView.setOnClickListener(null);
        moreImageView.setVisibility(View.GONE);
        // A record with state 2 but an empty end time falls through to the in-progress branch.
        if(item.getSLEEP_STATE()==2&&!TextUtils.isEmpty(item.getEND_SLEEP_TIME())){
            stateTextView.setText("休息结束");
            view.setBackgroundResource(R.drawable.sleep_info_progress_bg2);
            stateTextView.setTextColor(Color.parseColor("#CCCCCC"));
            moreImageView.setVisibility(View.VISIBLE);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ChooseDialog(new ChooseDialog.IClick() {
                        @Override
                        public void onClick(String msg) {
                            if(msg.equals("删除睡眠记录")){
                                Map<String,String> map = new HashMap<>();
                                map.put("ID",item.getID());
                                new LoverLoad<>().setInterface("/sign/deleteLoverSleepRecordById")
                                        .setListener(new LoverLoad.IListener<Object>() {
                                            @Override
                                            public void onCallBack(XModel<Object> aT) {
                                                if(aT.isSuccess()){
                                                    // The row is looked up when the response arrives,
                                                    // because rows may have shifted while the request
                                                    // was running.
                                                    int position = getData().indexOf(item);
                                                    // indexOf returns -1 when the item is no longer in
                                                    // the list, for example after a refresh replaced the
                                                    // data, so nothing is removed.
                                                    if(position >= 0){
                                                        remove(position);
                                                    }
                                                }
                                                // The server's description is shown on failure as
                                                // well as on success.
                                                aT.showDesc();
                                            }
                                        }).get(map,true);
                            }else if(msg.equals("修改睡眠结束时间")){
                                // The end-time picker allows from the start time itself up to two
                                // days after it: beforeDay with 0 only reformats the start. A
                                // start at 23:10 on day D gives a range from D 23:10 to D+2 23:10.
                                Calendar startCalendar = Utils.timeToCalendar(beforeDay(item.getSTART_SLEEP_TIME(), 0));
                                Calendar endCalendar = Utils.timeToCalendar(getNextDayDate(item.getSTART_SLEEP_TIME(), 2));
                                TimePickerView pvTime = new TimePickerBuilder(mContext, (date, v) -> {
                                    // The picked Date is formatted back to "yyyy-MM-dd HH:mm:ss",
                                    // and the same string is sent to the server and stored on the
                                    // item.
                                    String s = timeSwitch(date);
                                    Map<String,String> map = new HashMap<>();
                                    map.put("ID",item.getID());
                                    map.put("END_SLEEP_TIME",s);
                                    new LoverLoad<>().setInterface("/sign/alertLoverSleepRecordById")
                                            .setListener(new LoverLoad.IListener<Object>() {
                                                @Override
                                                public void onCallBack(XModel<Object> aT) {
                                                    if(aT.isSuccess()){
                                                        // The local item is changed only after the server
                                                        // accepts the change, and its timestamp is
                                                        // recomputed from the new string.
                                                        item.setEND_SLEEP_TIME(s);
                                                        item.setEND_SLEEP_TIMESTAMP(String.valueOf(Utils.data2float(s)));
                                                        int position = getData().indexOf(item);
                                                        if(position >= 0){
                                                            // getData() indexes skip header rows while adapter
                                                            // positions include them, so the header count is
                                                            // added.
                                                            notifyItemChanged(position + getHeaderLayoutCount());
                                                        }
                                                    }
                                                    aT.showDesc();
                                                }
                                            }).get(map,true);
                                })
                                        .setTitleText("选择休息结束日期")
                                        .setType(new boolean[]{true, true, true, true, true, false})
                                        .setItemVisibleCount(6)
                                        .setRangDate(startCalendar,endCalendar)
                                        .setLineSpacingMultiplier(2.0f)
                                        .isAlphaGradient(true)
                                        .build();
                                pvTime.show();
                            }else if(msg.equals("修改睡眠开始时间")){
                                // The start-time picker spans from two days before the current
                                // start to two days after the current end. The end is non-empty
                                // here because this menu exists only for finished records.
                                Calendar startCalendar = Utils.timeToCalendar(beforeDay(item.getSTART_SLEEP_TIME(), 2));
                                Calendar endCalendar = Utils.timeToCalendar(getNextDayDate(item.getEND_SLEEP_TIME(), 2));
                                TimePickerView pvTime = new TimePickerBuilder(mContext, (date, v) -> {
                                    String s = timeSwitch(date);
                                    Map<String,String> map = new HashMap<>();
                                    map.put("ID",item.getID());
                                    map.put("START_SLEEP_TIME",s);
                                    new LoverLoad<>().setInterface("/sign/alertLoverSleepRecordStartById")
                                            .setListener(new LoverLoad.IListener<Object>() {
                                                @Override
                                                public void onCallBack(XModel<Object> aT) {
                                                    if(aT.isSuccess()){
                                                        item.setSTART_SLEEP_TIME(s);
                                                        item.setSTART_SLEEP_TIMESTAMP(String.valueOf(Utils.data2float(s)));
                                                        int position = getData().indexOf(item);
                                                        if(position >= 0){
                                                            notifyItemChanged(position + getHeaderLayoutCount());
                                                        }
                                                    }
                                                    aT.showDesc();
                                                }
                                            }).get(map,true);
                                })
                                        .setTitleText("选择休息开始日期")
                                        .setType(new boolean[]{true, true, true, true, true, false})
                                        .setItemVisibleCount(6)
                                        .setRangDate(startCalendar,endCalendar)
                                        .setLineSpacingMultiplier(2.0f)
                                        .isAlphaGradient(true)
                                        .build();
                                pvTime.show();
                            }
                        }
                    }, "删除睡眠记录","修改睡眠结束时间","修改睡眠开始时间")
                            .show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(),"ChooseDialog");
                }
            });
            // Only the date parts are compared. Any end on a different calendar day, even two days
            // later, gets the same "次日" prefix.
            if(Utils.timeToTime(item.getEND_SLEEP_TIME(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd").equals(Utils.timeToTime(item.getSTART_SLEEP_TIME(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"))){
                endTimeTextView.setText(Utils.timeToTime(item.getEND_SLEEP_TIME(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
            }else{
                endTimeTextView.setText("次日"+Utils.timeToTime(item.getEND_SLEEP_TIME(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
            }

            endTimeTextView.setTextColor(Color.parseColor("#cccccc"));
            // The difference is divided by 1000 and then by 60, so the value from dateDiff is
            // treated as milliseconds; diffM is whole minutes, truncated.
            long diffM = Utils.dateDiff(item.getSTART_SLEEP_TIME(), item.getEND_SLEEP_TIME()) / 1000 / 60;
            // For example, 135 minutes shows "2小时15分钟", 120 shows "2小时", 45 shows "45分钟", and 0
            // shows "不足1分钟".
            int wake_uptime_hh = (int) (diffM / 60);
            int wake_uptime_mm = (int) (diffM % 60);
            if(wake_uptime_hh > 0){
                if(wake_uptime_mm > 0){
                    lengTimeTextView.setText(wake_uptime_hh + "小时" + wake_uptime_mm +"分钟");
                }else{
                    lengTimeTextView.setText(wake_uptime_hh + "小时");
                }
            }else {
                if(wake_uptime_mm > 0){
                    lengTimeTextView.setText(wake_uptime_mm + "分钟");
                }else{
                    lengTimeTextView.setText("不足1分钟");
                }
            }
            // The fraction of 720 minutes (12 hours). For example, 360 minutes gives 0.5, which is
            // half of totalLength; 720 or more fills the full width.
            float hh = diffM * 1.0f / 720;
            if(hh >= 1){
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = totalLength;
                view.setLayoutParams(layoutParams);
                Logs.d("view的宽度："+layoutParams.width);
            }else {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int width = (int) (totalLength * hh);
                // Short sleeps are clamped to 24dp so the bar stays visible. For example, 5
                // minutes gives only 5/720 of totalLength, which is usually below 24dp.
                if(width < Utils.dp2px(mContext,24)){
                    layoutParams.width = Utils.dp2px(mContext,24);
                }else{
                    layoutParams.width = width;
                }
                view.setLayoutParams(layoutParams);
                Logs.d("view的宽度："+layoutParams.width);
            }
        }else{
            // In-progress rows get no click listener or arrow, because both were reset above.
            stateTextView.setText("休息中");
            endTimeTextView.setTextColor(Color.parseColor("#FFC73B"));
            stateTextView.setTextColor(Color.parseColor("#FFC73B"));
            view.setBackgroundResource(R.drawable.sleep_info_progress_bg3);
            // Today's date is compared with the start date, and the current time is shown as the
            // end time.
            if(Utils.timeToTime(Utils.date2Str(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd").equals(Utils.timeToTime(item.getSTART_SLEEP_TIME(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"))){
                endTimeTextView.setText(Utils.timeToTime(Utils.date2Str(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
            }else{
                endTimeTextView.setText("次日"+Utils.timeToTime(Utils.date2Str(),"yyyy-MM-dd HH:mm:ss","HH:mm"));
            }
            // Measured up to the current time, using the same minutes arithmetic as the finished
            // branch.
            long diffM = Utils.dateDiff(item.getSTART_SLEEP_TIME(), Utils.date2Str()) / 1000 / 60;
            int wake_uptime_hh = (int) (diffM / 60);
            int wake_uptime_mm = (int) (diffM % 60);
            if(wake_uptime_hh > 0){
                if(wake_uptime_mm > 0){
                    lengTimeTextView.setText(wake_uptime_hh + "小时" + wake_uptime_mm +"分钟");
                }else{
                    lengTimeTextView.setText(wake_uptime_hh + "小时");
                }
            }else {
                if(wake_uptime_mm > 0){
                    lengTimeTextView.setText(wake_uptime_mm + "分钟");
                }else{
                    lengTimeTextView.setText("不足1分钟");
                }
            }
            // Uses the same 720-minute scale and the same 24dp minimum as the finished branch.
            float hh = diffM * 1.0f / 720;
            if(hh >= 1){
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = totalLength;
                view.setLayoutParams(layoutParams);
                Logs.d("view的宽度："+layoutParams.width);
            }else {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int width = (int) (totalLength * hh);
                if(width < Utils.dp2px(mContext,24)){
                    layoutParams.width = Utils.dp2px(mContext,24);
                }else{
                    layoutParams.width = width;
                }
                view.setLayoutParams(layoutParams);
                Logs.d("view的宽度："+layoutParams.width);
            }
        }
    }


    /**
     * Adds day to the DATE field of the parsed time and keeps the time of day. The default lenient
     * Calendar carries over month ends, so 31 January plus 2 gives 2 February. On a parse error
     * the stack trace is printed and curDat stays null when it is passed to setTime.
     */
    public String getNextDayDate(String montyDate, int day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDat = null;
        try {
            curDat = format.parse(montyDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        now.setTime(curDat);
        now.set(Calendar.DATE,now.get(Calendar.DATE) + day);
        SimpleDateFormat polationMonthDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return polationMonthDate.format(now.getTime());
    }

    /**
     * The mirror of getNextDayDate: it subtracts whole days, and with day 0 it returns the same
     * instant reformatted.
     */
    public String beforeDay(String montyDate, int day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDat = null;
        try {
            curDat = format.parse(montyDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar now = Calendar.getInstance();
        now.setTime(curDat);
        now.set(Calendar.DATE,now.get(Calendar.DATE) - day);
        SimpleDateFormat polationMonthDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return polationMonthDate.format(now.getTime());
    }

    /**
     * Produces the same "yyyy-MM-dd HH:mm:ss" pattern that the row binding and the day-shift
     * helpers parse.
     */
    @SuppressLint("SimpleDateFormat")
    public String timeSwitch(Date date) {
        SimpleDateFormat sd =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sd.format(date);
    }

}
