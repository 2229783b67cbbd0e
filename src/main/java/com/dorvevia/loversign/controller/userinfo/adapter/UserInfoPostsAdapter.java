/*
 * Binds a user's posts into list rows and keeps the in-memory list in step with app-wide events.
 * For each row, convert shows the location, up to two comment previews, the post text, and a day
 * header that appears only when the post's day differs from the row above. It then shows a pinned
 * marker or the date, images or a video thumbnail (or a plain text card), and the comment count,
 * and wires clicks to the matching detail screens. The constructor registers the adapter with
 * EventManager so the @EventType methods can flip a post's praise state or remove a deleted post.
 * Numeric fields arrive as strings and go through switchInt.
 */
package com.dorvevia.loversign.controller.userinfo.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.map.OnlyReadMapActivity;
import com.dorvevia.loversign.controller.postsdetails.PostsDetailsActivity;
import com.dorvevia.loversign.controller.showimage.ShowImageActivity;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.controller.userinfo.view.ImageGroupView;
import com.dorvevia.loversign.controller.video.VideoPlayerActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.ellipsized.EllipsizedTextView;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.entity.PostsEntity;

import java.util.ArrayList;

public class UserInfoPostsAdapter extends XSingleAdapter<PostsEntity> {

    /**
     * The row layout is fixed here. Registering this instance is what lets the event manager reach
     * changePraiseState and deletePostsUpdate below.
     */
    public UserInfoPostsAdapter(){
        super(R.layout.user_info_list_posts_item_layout);
        EventManager.register(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostsEntity pojo) {

        // Rows are recycled, so both branches set visibility. Clicking opens a read-only map and
        // casts mContext to Activity, so this adapter must be bound with an Activity context.
        final TextView locationTextView = helper.getView(R.id.locationTextView2);
        if(pojo.getLOCATION() == null) {
            locationTextView.setVisibility(View.GONE);
        }else{
            locationTextView.setVisibility(View.VISIBLE);
            locationTextView.setText(pojo.getLOCATION().getTitle());
            locationTextView.setOnClickListener(v -> OnlyReadMapActivity.launchOnlyRead((Activity) mContext,pojo.getLOCATION()));
        }

        View top_view = helper.getView(R.id.topView);
        // The top spacer belongs to the first row only. Every other row hides it, so a recycled
        // first-row view cannot carry it down the list.
        if(helper.getAdapterPosition() == 0){
            top_view.setVisibility(View.VISIBLE);
        }else{
            top_view.setVisibility(View.GONE);
        }
        TextView commentNickname1 = helper.getView(R.id.commentNickname1);
        TextView commentNickname2 = helper.getView(R.id.commentNickname2);

        // Fill-and-stroke with a 1px stroke thickens the nickname glyphs. This mutates each
        // TextView's own paint, so it is reapplied on every bind without accumulating.
        final TextPaint paint1 = commentNickname1.getPaint();
        paint1.setStyle(Paint.Style.FILL_AND_STROKE);
        paint1.setStrokeWidth(1f);

        final TextPaint paint2 = commentNickname2.getPaint();
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);
        paint2.setStrokeWidth(1f);

        EllipsizedTextView commentContextTextView1 = helper.getView(R.id.commentContextTextView1);
        EllipsizedTextView commentContextTextView2 = helper.getView(R.id.commentContextTextView2);

        Utils.typeface(commentContextTextView1);
        Utils.typeface(commentContextTextView2);

        // Previews show at most the first two comments. With one comment, only the first pair is
        // visible. With none, all four views are hidden.
        if (pojo.getCOMMENTS() != null && pojo.getCOMMENTS().size() > 0){
            commentNickname1.setVisibility(View.VISIBLE);
            commentContextTextView1.setVisibility(View.VISIBLE);

            commentNickname1.setText(pojo.getCOMMENTS().get(0).getNICKNAME());
            commentContextTextView1.setText(EmojiUtils.formatEmoji(commentContextTextView1,pojo.getCOMMENTS().get(0).getCONTENT()));
            commentNickname1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment is looked up when the click happens, not when the row is bound,
                    // so it reads whatever the list holds at that moment.
                    UserInfoActivity.launch(mContext,pojo.getCOMMENTS().get(0).getUSERID());
                }
            });

            if(pojo.getCOMMENTS().size() >= 2){
                commentNickname2.setVisibility(View.VISIBLE);
                commentContextTextView2.setVisibility(View.VISIBLE);
                commentNickname2.setText(pojo.getCOMMENTS().get(1).getNICKNAME());
                // Only the second preview guards against empty content. An empty string is written
                // directly instead of being passed through emoji formatting.
                if(TextUtils.isEmpty(pojo.getCOMMENTS().get(1).getCONTENT())){
                    commentContextTextView2.setText("");
                }else {
                    commentContextTextView2.setText(EmojiUtils.formatEmoji(commentContextTextView2,pojo.getCOMMENTS().get(1).getCONTENT()));
                }
                commentNickname2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoActivity.launch(mContext,pojo.getCOMMENTS().get(1).getUSERID());
                    }
                });
            }else {
                commentNickname2.setVisibility(View.GONE);
                commentContextTextView2.setVisibility(View.GONE);
            }
        }else {
            commentNickname1.setVisibility(View.GONE);
            commentNickname2.setVisibility(View.GONE);
            commentContextTextView1.setVisibility(View.GONE);
            commentContextTextView2.setVisibility(View.GONE);
        }

        EllipsizedTextView content = helper.getView(R.id.content);
        // Clearing first makes sure no text from a previously bound post survives before the new
        // spannable is set.
        content.setText("");
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(EmojiUtils.formatEmoji(content,pojo.getCONTENT()));
        content.setText(spannableString);
        // Visibility depends on the raw content, so a post with no text collapses its text view
        // entirely.
        if(TextUtils.isEmpty(pojo.getCONTENT())){
            content.setVisibility(View.GONE);
        }else {
            content.setVisibility(View.VISIBLE);
        }


        TextView time = helper.getView(R.id.time);
        TextView time2 = helper.getView(R.id.time2);

        Utils.typefaceDinBold(time);
        Utils.typefaceDinBold(time2);

        ImageView topImageView2 = helper.getView(R.id.topImageView2);
        LinearLayout timeLinearLayout = helper.getView(R.id.timeLinearLayout);

        // When MINETOP is "1", the pin icon takes the place of the whole date column. Any other
        // value, including null, shows the date column.
        if("1".equals(pojo.getMINETOP())){
            topImageView2.setVisibility(View.VISIBLE);
            timeLinearLayout.setVisibility(View.GONE);
        }else {
            timeLinearLayout.setVisibility(View.VISIBLE);
            topImageView2.setVisibility(View.GONE);
        }

        // Posts are grouped by day. If the previous row's year-month-day string equals this one,
        // both date views are hidden. For example, two posts from the same day in rows 3 and 4
        // leave row 4 without a header. Any exception is only printed, so the date views keep the
        // visibility of their last binding.
        try {
            if(helper.getAdapterPosition() != 0) {
                // Adapter position minus one is used as an index into getData(), so this relies on
                // positions matching data indices.
                String time_ = Utils.switchYearAndMonthAndDay(getData().get(helper.getAdapterPosition() - 1).getCREATETIME());
                if (time_.equals(Utils.switchYearAndMonthAndDay(pojo.getCREATETIME()))) {
                    time.setVisibility(View.GONE);
                    time2.setVisibility(View.GONE);
                } else {
                    proxyTime(pojo,time,time2);
                }
            }else {
                proxyTime(pojo,time,time2);
            }

        }catch (Exception e){
            e.printStackTrace();
        }





        FrameLayout videoTag = helper.getView(R.id.videoTag);
        ImageGroupView imageView = helper.getView(R.id.imageGroupView);
        // The image group is given the list before the media branch below decides whether its
        // container is shown at all.
        imageView.setImages(pojo.getIMAGES());

        LinearLayout linearLayout = helper.getView(R.id.linearLayout);
        TextView phoneNumberTextView = helper.getView(R.id.phoneNumberTextView);

        // The video tag is hidden by default and only the video branch turns it back on. This
        // keeps a recycled row from showing a stale tag.
        videoTag.setVisibility(View.GONE);

        FrameLayout imageVideoLayout = helper.getView(R.id.imageVideoLayout);
        imageVideoLayout.setVisibility(View.VISIBLE);
        // There are three layouts. Images take priority over a video. A post with neither becomes
        // a text card with a drawable background and 8dp padding, and its media container is
        // hidden.
        if (pojo.getIMAGES() != null && pojo.getIMAGES().size() > 0) {
            linearLayout.setBackground(null);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer always opens at index 0 and receives a new list holding the same
                    // image entries.
                    ArrayList imagesEntities = new ArrayList<>(pojo.getIMAGES());
                    ShowImageActivity.Companion.launch(mContext,imagesEntities,0);
                }
            });

            if(pojo.getIMAGES().size() > 1){
                phoneNumberTextView.setVisibility(View.VISIBLE);
                // The count label only appears for more than one image; for example, 3 images give
                // "共3张".
                phoneNumberTextView.setText("共"+pojo.getIMAGES().size()+"张");
            }else {
                phoneNumberTextView.setVisibility(View.GONE);
            }

            linearLayout.setPadding(0, 0, 0, 0);
        } else if(!TextUtils.isEmpty(pojo.getVIDEO_URL())){
            videoTag.setVisibility(View.VISIBLE);
            phoneNumberTextView.setVisibility(View.GONE);
            linearLayout.setBackground(null);
            linearLayout.setPadding(0, 0, 0, 0);
            ImageView image = helper.getView(R.id.image);
            // The video URL itself is passed to the image loader as the thumbnail source, with a
            // corner radius argument of 3.
            ImageLoad.loadImageForRoundedCorners(mContext,pojo.getVIDEO_URL(),image,3);
            videoTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPlayerActivity.launch(mContext,pojo.getVIDEO_URL());
                }
            });
        }else {
            phoneNumberTextView.setVisibility(View.GONE);
            imageVideoLayout.setVisibility(View.GONE);
            linearLayout.setBackgroundResource(R.drawable.user_info_posts_bg_layout);
            linearLayout.setPadding(Utils.dp2px(mContext,8),Utils.dp2px(mContext,8),Utils.dp2px(mContext,8),Utils.dp2px(mContext,8));
        }

        TextView commentCountTextView = helper.getView(R.id.commentCountTextView);
        // An empty or unparseable count becomes 0 and hides the label. For example, "5" shows
        // "共5条评论".
        int commentCount = switchInt(pojo.getCOMMENTCOUNT());
        if (commentCount == 0) {
            commentCountTextView.setVisibility(View.GONE);
        }else{
            commentCountTextView.setVisibility(View.VISIBLE);
            commentCountTextView.setText("共" + commentCount + "条评论");
        }

        // Tapping anywhere else on the row opens the post's detail screen by its id.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostsDetailsActivity.launch(mContext,pojo.getID());
            }
        });

    }

    /**
     * Fills the day header for one post. A relative time containing "刚刚" or "前" is shown as "今天",
     * and one containing "昨天" is shown as "昨天"; both hide the month view. Otherwise the month-day
     * string is split on "-": the day goes into time and the month into time2. Failures are only
     * printed.
     */
    private void proxyTime(PostsEntity pojo, TextView time, TextView time2) {
        time.setVisibility(View.VISIBLE);
        try {
            String currentDate = Utils.formatTime(pojo.getCREATETIME());
            if (currentDate.contains("刚刚") || currentDate.contains("前")) {
                time.setText("今天");
                time2.setVisibility(View.GONE);
            } else if(currentDate.contains("昨天")){
                time.setText("昨天");
                time2.setVisibility(View.GONE);
            } else {
                String date = Utils.switchMonthAndDay(pojo.getCREATETIME());
                String[] s2 = date.split("-");
                time.setText(s2[1]);
                // A leading zero is dropped from the month, so "03-15" shows "15" with "3月", while
                // "12-01" shows "01" with "12月".
                if (s2[0].substring(0, 1).equals("0")) {
                    time2.setText(s2[0].substring(1, 2) + "月");
                } else {
                    time2.setText(s2[0] + "月");
                }
                time2.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Handles praise events. The id selects the post, and state true means the current user now
     * praises it. If the post is already in the requested state, the method returns without
     * changes. Each other post with a matching id has its praiser list, flag and count updated and
     * is then rebound.
     */
    @EventType(type = 60)
    public void changePraiseState(String id,boolean state){
        if(getData() == null || TextUtils.isEmpty(id)){
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            if(id.equals(getData().get(i).getID())){
                if(state) {
                    if ("Y".equals(getData().get(i).getISPRAISE())) {
                        return;
                    } else {
                        if(getData().get(i).getPRAISES() != null  && getData().get(i).getPRAISES().size() > 0) {
                            boolean isHeadPraise = false;
                            for (int j = 0; j < getData().get(i).getPRAISES().size(); j++) {
                                // Checks whether the current user is already in the praiser list,
                                // so a repeated praise event does not add a duplicate avatar.
                                if (getData().get(i).getPRAISES().get(j).getUSERID().equals(
                                        UserManager.getManager().getUser().getUSERID())){
                                    isHeadPraise = true;
                                    break;
                                }
                            }
                            if (!isHeadPraise){
                                PostsEntity.PRAISESEntity praisesEntity = new PostsEntity.PRAISESEntity();
                                praisesEntity.setIMAGEPATH(UserManager.getManager().getUser().getIMAGEPATH());
                                praisesEntity.setUSERID(UserManager.getManager().getUser().getUSERID());
                                // The current user's avatar and id are inserted at index 0, so the
                                // newest praiser appears first.
                                getData().get(i).getPRAISES().add(0,praisesEntity);
                            }
                        }else {
                            // A null or empty praiser list is replaced with a new list holding
                            // only the current user.
                            getData().get(i).setPRAISES(new ArrayList<>());
                            PostsEntity.PRAISESEntity praisesEntity = new PostsEntity.PRAISESEntity();
                            praisesEntity.setIMAGEPATH(UserManager.getManager().getUser().getIMAGEPATH());
                            praisesEntity.setUSERID(UserManager.getManager().getUser().getUSERID());
                            getData().get(i).getPRAISES().add(0,praisesEntity);
                        }
                        getData().get(i).setISPRAISE("Y");
                        int count = switchInt(getData().get(i).getPRAISECOUNT());
                        // ISPRAISE was set to "Y" just above, so the ternary takes count + 1; for
                        // example, "4" becomes "5".
                        getData().get(i).setPRAISECOUNT(String.valueOf(getData().get(i).getISPRAISE().equals("N") ? count - 1 : count + 1));
                    }
                }else {
                    if ("N".equals(getData().get(i).getISPRAISE())) {
                        return;
                    } else {
                        // Only the first entry matching the current user is removed. Breaking
                        // right after the removal keeps the shifted indices from being visited.
                        if(getData().get(i).getPRAISES() != null  && getData().get(i).getPRAISES().size() > 0) {
                            for (int j = 0; j < getData().get(i).getPRAISES().size(); j++) {
                                if (getData().get(i).getPRAISES().get(j).getUSERID().equals(UserManager.getManager().getUser().getUSERID())){
                                    getData().get(i).getPRAISES().remove(j);
                                    break;
                                }
                            }
                        }
                        getData().get(i).setISPRAISE("N");
                        int count = switchInt(getData().get(i).getPRAISECOUNT());
                        // ISPRAISE was set to "N" just above, so the ternary takes count - 1; for
                        // example, "5" becomes "4".
                        getData().get(i).setPRAISECOUNT(String.valueOf(getData().get(i).getISPRAISE().equals("N") ? count - 1 : count + 1));
                    }
                }
                // The row is rebound in place, and the loop keeps scanning for any further posts
                // with the same id.
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Handles deletion events. The first post whose id matches is removed through the base
     * adapter, and the scan stops there. An empty id or a null list does nothing.
     */
    @EventType(type = 135)
    public void deletePostsUpdate(String id){
        if(TextUtils.isEmpty(id) || getData() == null){
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            if(id.equals(getData().get(i).getID())){
                remove(i);
                return;
            }
        }
    }

    /**
     * Turns the server's string counts into ints. A null or empty string gives 0, and a parse
     * failure is logged through XLog and also gives 0; for example, "12" gives 12 and "abc" gives
     * 0.
     */
    private int switchInt(String string){
        if(TextUtils.isEmpty(string)) return 0;
        try {
            return Integer.parseInt(string);
        }catch (Exception e){
            XLog.e(e);
        }
        return 0;
    }
}
