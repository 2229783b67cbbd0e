/*
 * Binds punch-card check-in records as a vertical timeline. Each row shows the card title and
 * color, the record's creation time as HH:mm, the avatar of whichever partner made the record, the
 * card image, and an optional reply block with text and a grid of photos. Tapping the row or its
 * reply block goes through proxyDelete. For a record with no log, proxyDelete offers to withdraw
 * the check-in; for the user's own record with a log, it offers to delete only the log or the log
 * together with the check-in. A successful record deletion removes the row and posts events 46 and
 * 140, while a log-only deletion clears the entity's log fields and rebinds all rows.
 */
package com.dorvevia.loversign.controller.punchcard.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PunchCardRecordEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PunchCardRecordNewAdapter extends XSingleAdapter<PunchCardRecordEntity> {
    public PunchCardRecordNewAdapter() {
        super(R.layout.punch_card_record_item_layout2);
    }

    @Override
    protected void convert(BaseViewHolder helper, PunchCardRecordEntity item) {
        TextView title = helper.getView(R.id.title);
        TextView time = helper.getView(R.id.time);
        View upView = helper.getView(R.id.upView);
        View downView = helper.getView(R.id.downView);

        // The connector line above the dot is hidden only for position 0.
        if (helper.getAdapterPosition() == 0) {
            upView.setVisibility(View.INVISIBLE);
        } else {
            upView.setVisibility(View.VISIBLE);
        }

        // The connector line below the dot is hidden only for the last position (size - 1); with
        // three records, only the middle row shows both lines.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            downView.setVisibility(View.INVISIBLE);
        } else {
            downView.setVisibility(View.VISIBLE);
        }

        FrameLayout frameLayout = helper.getView(R.id.frameLayout);
        if (!TextUtils.isEmpty(item.getCOLOR())) {
            // A color that fails to parse, or a background that is not a GradientDrawable, throws;
            // the exception is swallowed and the existing color stays.
            try {
                ((GradientDrawable) frameLayout.getBackground()).setColor(Color.parseColor(item.getCOLOR()));
            } catch (Exception e) {
            }
        } else {
            // An empty or null COLOR falls back to a fixed default color.
            try {
                ((GradientDrawable) frameLayout.getBackground()).setColor(Color.parseColor("#C7E0C5"));
            } catch (Exception e) {
            }
        }

        title.setText(item.getTITLE());
        // CREATETIME is expected in yyyy-MM-dd HH:mm:ss form; timeSwitch turns any other value
        // into an empty label.
        time.setText(timeSwitch(item.getCREATETIME()));
        Utils.typefaceStroke(time, 0.5f);

        ImageView userImageView = helper.getView(R.id.userImageView);
        // A record whose USERID matches the logged-in user shows that user's avatar. Every other
        // record is treated as the partner's, and that branch expects the app info and its partner
        // info to be present.
        if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())) {
            ImageLoad.loadUserRoundImage(mContext, UserManager.getManager().getUser().getIMAGEPATH(), userImageView);
        } else {
            ImageLoad.loadUserRoundImage(mContext, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), userImageView);
        }

        Utils.typefaceStroke(title);

        ImageView imageView = helper.getView(R.id.imageView);
        // Loads the card image with a rounding value of 12.
        ImageLoad.loadImageForRounded(mContext, item.getIMAGEURL(), imageView, 12);

        LinearLayout replyLinearLayout = helper.getView(R.id.replyLinearLayout);
        TextView replyContent = helper.getView(R.id.replyContent);
        RecyclerView replyRecyclerView = helper.getView(R.id.replyrecycler_view);

        // The row and, when it is visible, the reply block both send taps to proxyDelete with this
        // row's holder and item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proxyDelete(helper, item);
            }
        });

        // The reply block shows when there is text or at least one image. Its text and photo parts
        // are hidden separately, so a reply with only photos has its text view set to GONE.
        if (!TextUtils.isEmpty(item.getCONTENT()) || (item.getIMAGES() != null && item.getIMAGES().size() != 0)) {
            replyLinearLayout.setVisibility(View.VISIBLE);
            replyLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    proxyDelete(helper, item);
                }
            });
            if (TextUtils.isEmpty(item.getCONTENT())) {
                replyContent.setVisibility(View.GONE);
            } else {
                replyContent.setText(item.getCONTENT());
                replyContent.setVisibility(View.VISIBLE);
            }

            if (item.getIMAGES() != null && item.getIMAGES().size() != 0) {
                replyRecyclerView.setVisibility(View.VISIBLE);
                //设置数据
                PostsMorePhotoAdapter postsMorePhotoAdapter = new PostsMorePhotoAdapter(replyRecyclerView);
                postsMorePhotoAdapter.setMinusDp(143);
                // The layout manager is replaced only when none is set or the current one is a
                // LinearLayoutManager. GridLayoutManager extends LinearLayoutManager, so a grid
                // left by an earlier bind also passes this check and the column count is set
                // again. Columns are 1 for a single image, 2 for 2 or 4 images, and 3 for 3 or 5
                // to 9 images. With 10 or more images no branch matches, so the existing manager
                // and line count stay.
                if (replyRecyclerView.getLayoutManager() == null || replyRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (item.getIMAGES().size() == 1) {
                        replyRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
                        postsMorePhotoAdapter.setLineCount(1);
                    } else if (item.getIMAGES().size() == 2 || item.getIMAGES().size() == 4) {
                        replyRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                        postsMorePhotoAdapter.setLineCount(2);
                    } else if (item.getIMAGES().size() == 3 || item.getIMAGES().size() == 5
                            || item.getIMAGES().size() == 6 || item.getIMAGES().size() == 7 || item.getIMAGES().size() == 8 || item.getIMAGES().size() == 9) {
                        replyRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                        postsMorePhotoAdapter.setLineCount(3);
                    }
                }
                // The data is set before the adapter is attached to the RecyclerView.
                postsMorePhotoAdapter.setNewData(item.getIMAGES());
                replyRecyclerView.setAdapter(postsMorePhotoAdapter);

            } else {
                replyRecyclerView.setVisibility(View.GONE);
            }
        } else {
            replyLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 删除代理
     */
    public void proxyDelete(BaseViewHolder helper, PunchCardRecordEntity item) {
        //没有日志情况下
        if (TextUtils.isEmpty(item.getPUNCH_RECORD_CONTENT_ID())) {
            //只可以撤销
            new ChooseDialog(new ChooseDialog.IClick() {
                @Override
                public void onClick(String msg) {
                    // An empty PUNCH_RECORD_CONTENT_ID means the record has no log, so withdrawing
                    // the check-in is the only option. The dialog is shown for any record, but
                    // only its owner can go ahead; anyone else gets a toast instead.
                    if (msg.equals("撤销打卡")) {
                        if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())) {
                            Map<String, String> map = new HashMap<>();
                            // The record's own ID is sent as PUNCH_RECORD_ID.
                            map.put("PUNCH_RECORD_ID", item.getID());
                            new LoverLoad<>()
                                    .setInterface("/souvenir/deletePunchCardRecordById")
                                    .setListener(new LoverLoad.IListener<Object>() {
                                        @Override
                                        public void onCallBack(XModel<Object> result) {
                                            if (result.isSuccess()) {
                                                // The position is looked up when the response
                                                // arrives rather than taken from the holder, so a
                                                // row that has moved since binding is still found. A
                                                // result of -1 means the item is no longer in the
                                                // data, and nothing is removed.
                                                int position = getData().indexOf(item);
                                                if (position >= 0) {
                                                    remove(position);
                                                }
                                                // Events 46 and 140 are posted after each successful
                                                // withdrawal, whether or not a row was removed.
                                                EventManager.post(46);
                                                EventManager.post(140);
                                            } else {
                                                // On failure the server's description is shown and
                                                // the row stays.
                                                XToast.show(result.getDesc());
                                            }
                                        }
                                    }).get(map, true);
                        } else {
                            XToast.show("需要另一半执行撤回操作哦");
                        }
                    }
                }
            }, "撤销打卡").show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "ChooseDialog");
            //有日志
        } else {
            // When a log is present, only the record's owner gets a dialog; a tap on the partner's
            // record does nothing.
            if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())) {
                new ChooseDialog(new ChooseDialog.IClick() {
                    @Override
                    public void onClick(String msg) {
                        if (msg.equals("仅删除日志")) {
                            Map<String, String> map = new HashMap<>();
                            // Only the log's content ID is sent; the check-in record itself is
                            // kept.
                            map.put("PUNCH_RECORD_CONTENT_ID", item.getPUNCH_RECORD_CONTENT_ID());
                            new LoverLoad<>()
                                    .setInterface("/config/deletePunchCardRecordContent")
                                    .setListener(new LoverLoad.IListener<Object>() {
                                        @Override
                                        public void onCallBack(XModel<Object> result) {
                                            if (result.isSuccess()) {
                                                // The row stays, but its images, text and content ID
                                                // are cleared. The next bind therefore hides the
                                                // reply block, and later taps take the no-log
                                                // branch.
                                                item.setIMAGES(null);
                                                item.setCONTENT(null);
                                                item.setPUNCH_RECORD_CONTENT_ID(null);
                                                // Rebinds every row, not just the one that changed.
                                                notifyDataSetChanged();
                                            } else {
                                                XToast.show(result.getDesc());
                                            }
                                        }
                                    }).get(map, true);
                        } else if (msg.equals("删除日志并撤销打卡")) {
                            Map<String, String> map = new HashMap<>();
                            // Sends only the record ID, which is the same request and result
                            // handling as withdrawing a check-in that has no log.
                            map.put("PUNCH_RECORD_ID", item.getID());
                            new LoverLoad<>()
                                    .setInterface("/souvenir/deletePunchCardRecordById")
                                    .setListener(new LoverLoad.IListener<Object>() {
                                        @Override
                                        public void onCallBack(XModel<Object> result) {
                                            if (result.isSuccess()) {
                                                int position = getData().indexOf(item);
                                                if (position >= 0) {
                                                    remove(position);
                                                }
                                                EventManager.post(46);
                                                EventManager.post(140);
                                            } else {
                                                XToast.show(result.getDesc());
                                            }
                                        }
                                    }).get(map, true);
                        }
                    }
                }, "仅删除日志", "删除日志并撤销打卡").show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "ChooseDialog");
            }
        }
    }

    /**
     * Reformats a yyyy-MM-dd HH:mm:ss string to HH:mm; for example, a value ending in " 21:07:45"
     * gives "21:07". Null or unparsable input makes parse throw; the exception is logged and an
     * empty string is returned. Both formatters use the default time zone, so the clock time is
     * not shifted.
     */
    public static String timeSwitch(String createTime) {
        // New SimpleDateFormat instances are made on each call because the class is not
        // thread-safe, so instances are not shared between calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createTime);
        } catch (Exception e) {
            XLog.e(e);
        }
        if (date == null) {
            return "";
        }
        return simpleDateFormat.format(date);
    }
}
