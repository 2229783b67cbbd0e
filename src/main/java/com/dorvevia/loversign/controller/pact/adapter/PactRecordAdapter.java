/*
 * Binds each PactRecordContentEntity into one entry of a record list: connector lines, an unread
 * red dot, the record time, the poster's avatar, the avatars chosen by VIOLATION_USERID, and an
 * optional reply block of text and images. The dot compares each record's CREATETIME with dateNew,
 * which the owner supplies through setDateNew. Tapping the frame opens a ChooseDialog, and
 * choosing delete sends the record ID to /match/deleteDefaultRecord, removing the row only once
 * the server reports success. Images go through a nested PostsMorePhotoAdapter whose grid column
 * count depends on how many images there are.
 */
package com.dorvevia.loversign.controller.pact.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.adapter.PostsMorePhotoAdapter;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PactRecordContentEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PactRecordAdapter extends XSingleAdapter<PactRecordContentEntity> {

    // 上次查看的时间
    private String dateNew;

    public PactRecordAdapter() {
        super(R.layout.pact_record_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PactRecordContentEntity item) {
        TextView title = helper.getView(R.id.title);
        final TextView time = helper.getView(R.id.time);
        // 上面的View
        View upView = helper.getView(R.id.upView);

        // 下面的View
        View downView = helper.getView(R.id.downView);

        // Adapter positions include header rows, so with a single header, position 1 is the first
        // record and position getData().size() is the last; the outer connector half of each is
        // hidden.
        if(helper.getAdapterPosition() == 1){
            upView.setVisibility(View.INVISIBLE);
        }else{
            upView.setVisibility(View.VISIBLE);
        }

        View redDotView = helper.getView(R.id.redDotView);
        // 当此时间大于查看条约的时间 就显示这个小红点
        if(!TextUtils.isEmpty(dateNew) && !TextUtils.isEmpty(item.getCREATETIME()) && Utils.dateDiff(dateNew,item.getCREATETIME()) > 0){
            redDotView.setVisibility(View.VISIBLE);
        }else{
            redDotView.setVisibility(View.GONE);
        }

        if( helper.getAdapterPosition() == getData().size() ){
            downView.setVisibility(View.INVISIBLE);
        }else{
            downView.setVisibility(View.VISIBLE);
        }


        TextView time2 = helper.getView(R.id.time2);
        // Appends a fixed suffix to the formatted creation time.
        time2.setText(Utils.formatTime(item.getCREATETIME())+" 记录");

        LinearLayout frameLayout = helper.getView(R.id.frameLayout);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChooseDialog(new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String msg) {
                        // The dialog passes back the chosen option's text, so this matches the
                        // same literal passed as the option below.
                        if(msg.equals("删除")){
                            Map<String,String> map = new HashMap<>();
                            map.put("ID",item.getID());
                            // The row is removed only after a successful response; on failure the
                            // server's description is shown through showDesc and the list is left
                            // unchanged.
                            new LoverLoad<>()
                                    .setInterface("/match/deleteDefaultRecord")
                                    .setListener(new LoverLoad.IListener<Object>() {
                                        @Override
                                        public void onCallBack(XModel<Object> aT) {
                                            if(aT.isSuccess()){
                                                // Look up the record's current data index when the
                                                // server answers, so the tapped record is removed.
                                                int index = getData().indexOf(item);
                                                if(index >= 0){
                                                    remove(index);
                                                }
                                            }else{
                                                aT.showDesc();
                                            }
                                        }
                                    }).get(map,true);
                        }
                    }
                },"删除").show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(),"ChooseDialog");
            }
        });
        Utils.typefaceStroke(time,0.5f);
        ImageView userImageView = helper.getView(R.id.userImageView);
        // Shows the current user's image when they posted the record, otherwise the TAINFO user's
        // image if app info is available; if neither applies, no image is requested.
        if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())){
            ImageLoad.loadUserRoundImage(mContext, UserManager.getManager().getUser().getIMAGEPATH(), userImageView);
        }else if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null){
            ImageLoad.loadUserRoundImage(mContext, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), userImageView);
        }


        // 点击头像查看记录发布者的资料
        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.launch(mContext,item.getUSERID());
            }
        });
        Utils.typefaceStroke(title);
        // mine头像
        ImageView imageView = helper.getView(R.id.imageView);
        ImageView imageView2 = helper.getView(R.id.imageView2);
        ImageLoad.loadUserRoundImage(mContext, UserManager.getManager().getUser().getIMAGEPATH(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.launch(mContext,UserManager.getManager().getUser().getUSERID());
            }
        });
        // The TAINFO avatar and its click are wired only when app info and TAINFO exist; the click
        // reads TAINFO again at tap time.
        if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null){
            ImageLoad.loadUserRoundImage(mContext, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), imageView2);
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.launch(mContext,AppSetting.extractAppInfo().getTAINFO().getUSERID());
                }
            });
        }

        // VIOLATION_USERID "0" shows both avatars with imageView2 pulled 8dp to the left; the
        // current user's ID shows only imageView; any other value shows only imageView2 with its
        // margin reset to 0. The margin is written straight into the recycled LayoutParams, which
        // is why the last case sets it back.
        if ("0".equals(item.getVIOLATION_USERID())){
            imageView.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams)imageView2.getLayoutParams()).leftMargin = -Utils.dp2px(mContext,8f);
        }else if (UserManager.getManager().getUser().getUSERID().equals(item.getVIOLATION_USERID())){
            imageView.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
        }else {
            imageView2.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams)imageView2.getLayoutParams()).leftMargin = 0;
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.launch(mContext,UserManager.getManager().getUser().getUSERID());
            }
        });

        final LinearLayout replyLayout = helper.getView(R.id.replyLinearLayout);
        final TextView replyContentTextView = helper.getView(R.id.replyContent);
        final RecyclerView recyclerView = helper.getView(R.id.replyrecycler_view);
        // The reply block appears when there is text, images, or both; a null image list counts as
        // empty.
        if(TextUtils.isEmpty(item.getCONTENT())
                &&
                (item.getIMAGES() == null || item.getIMAGES().size() == 0)
        ){
            replyLayout.setVisibility(View.GONE);
        }else{
            replyLayout.setVisibility(View.VISIBLE);
            // An empty listener still marks the view clickable, so taps on the row and on the
            // reply block are taken and do nothing.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            if(TextUtils.isEmpty(item.getCONTENT())){
                replyContentTextView.setVisibility(View.GONE);
            }else{
                replyContentTextView.setText(item.getCONTENT());
                replyContentTextView.setVisibility(View.VISIBLE);
            }
            if(item.getIMAGES() == null || item.getIMAGES().size() == 0){
                recyclerView.setVisibility(View.GONE);
            }else{
                // 有图片的时候
                recyclerView.setVisibility(View.VISIBLE);
                // A new photo adapter is created and attached on each bind, replacing the one from
                // the view's previous item.
                final PostsMorePhotoAdapter reAdapter = new PostsMorePhotoAdapter(recyclerView);
                reAdapter.setMinusDp(139);
                // GridLayoutManager extends LinearLayoutManager, so this test also passes when an
                // earlier bind set a grid, and the columns are recomputed for every item: 1 image
                // gives one column, 2 or 4 give two, and 3 or 5 through 9 give three. Above 9, the
                // current manager is kept and no line count is set.
                if(recyclerView.getLayoutManager() == null || recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (item.getIMAGES().size() == 1) {
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
                        reAdapter.setLineCount(1);
                    } else if (item.getIMAGES().size() == 2 || item.getIMAGES().size() == 4) {
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                        reAdapter.setLineCount(2);
                    } else if (item.getIMAGES().size() == 3
                            || item.getIMAGES().size() == 5
                            || item.getIMAGES().size() == 6
                            || item.getIMAGES().size() == 7
                            || item.getIMAGES().size() == 8
                            || item.getIMAGES().size() == 9) {
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                        reAdapter.setLineCount(3);
                    }
                }
                reAdapter.setNewData(item.getIMAGES());
                recyclerView.setAdapter(reAdapter);
            }
        }
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" string to hour and minute, e.g. a time part of 21:07:45
     * gives "21:07"; parse errors are logged with XLog.e.
     */
    public static String timeSwitch(String stime){
        SimpleDateFormat parse = new SimpleDateFormat("HH:mm");

        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(stime);
        } catch (ParseException e) {
            XLog.e(e);
        }
        return  parse.format(date);
    }

    /**
     * Stores the comparison time for red dots; it affects only rows bound afterwards, since this
     * method does not notify the adapter.
     */
    public void setDateNew(String dateNew) {
        this.dateNew = dateNew;
    }
}
