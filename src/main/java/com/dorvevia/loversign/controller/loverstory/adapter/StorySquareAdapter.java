/*
 * Binds story cards for the story square using one layout: cover, counts, title, subtitle, a
 * permission badge and a read-state label. The label and the badge's visibility both depend on
 * whether the card's USERID equals the signed-in user's id from UserManager. Tapping a card hides
 * the label on that view and opens the reader. The item itself is not changed, so a later rebind
 * computes the label again from READ_TIME.
 */
package com.dorvevia.loversign.controller.loverstory.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.loverstory.ReadLoveStoryActivity;
import com.dorvevia.loversign.controller.loverstory.dialog.AlertPermissionsLoverStoryDialog;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.label.LabelView;
import com.dorvevia.loversign.service.entity.LoverStoryInfoEntity;

public class StorySquareAdapter extends XSingleAdapter<LoverStoryInfoEntity> {

    private boolean isShowPermission = true;

    public StorySquareAdapter() {
        super(R.layout.story_square_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoverStoryInfoEntity item) {
        ImageView coverImageView = helper.getView(R.id.imageView);
        LabelView label = helper.getView(R.id.label);
        ImageLoad.loadImageForRounded(helper.itemView.getContext(), item.getCOVER_URL(), coverImageView, 8);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                label.setVisibility(View.GONE);
                ReadLoveStoryActivity.launch(helper.itemView.getContext(), item.getID());
            }
        });
        TextView readTextView = helper.getView(R.id.readTextView);
        readTextView.setText(item.getRECORD_COUNT() + " 次阅读");
        TextView titleTextView = helper.getView(R.id.titleTextView);
        titleTextView.setText(item.getTITLE());
        TextView descTextView = helper.getView(R.id.descTextView);
        descTextView.setText(item.getSUB_TITLE());
        TextView commentTextView = helper.getView(R.id.commentTextView);
        TextView focusTextView = helper.getView(R.id.focusTextView);
        commentTextView.setText("评论 " + item.getCOMMENTCOUNT());
        focusTextView.setText("关注 " + item.getATTENTION_COUNT());

        ImageView tagImageView = helper.getView(R.id.tagImageView);
        TextView permissionTextView = helper.getView(R.id.permissionTextView);
        // The permission is public when the square flag is "Y", lovers only when the lover flag is
        // "Y", and private otherwise.
        if("Y".equals(item.getIS_ALLOW_PUT_SQUARE())){
            tagImageView.setImageResource(R.drawable.jiesuo);
            permissionTextView.setText("公开");
        }else{
            if("Y".equals(item.getIS_SHOW_LOVER())){
                tagImageView.setImageResource(R.drawable.yonghu);
                permissionTextView.setText("恋人");
            }else{
                tagImageView.setImageResource(R.drawable.haoyou);
                permissionTextView.setText("私密");
            }
        }

        // With no read time, the owner of the story sees 更新 and any other user sees 未读. With a
        // read time, 更新 shows only when compareDiff returns true for the update and read
        // timestamps in yyyy-MM-dd HH:mm:ss form, and the label is hidden otherwise.
        if (TextUtils.isEmpty(item.getREAD_TIME())) {
            // The signed-in user's id is the receiver of equals, so a story with a null USERID
            // simply counts as someone else's.
            if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())) {
                label.setVisibility(View.VISIBLE);
                label.setText("更新");
            } else {
                label.setVisibility(View.VISIBLE);
                label.setText("未读");
            }
        } else {
            if (Utils.compareDiff(item.getUPDATETIME(), item.getREAD_TIME(), "yyyy-MM-dd HH:mm:ss")) {
                label.setVisibility(View.VISIBLE);
                label.setText("更新");
            } else {
                label.setVisibility(View.GONE);
            }
        }


        LinearLayout permissionLinearLayout = helper.getView(R.id.permissionLinearLayout);
        // The badge appears only when permission mode is on and the signed-in user owns the story,
        // so only owners can open the permission dialog from here.
        if (!isShowPermission) {
            permissionLinearLayout.setVisibility(View.GONE);
        } else {
            if (UserManager.getManager().getUser().getUSERID().equals(item.getUSERID())) {
                permissionLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertPermissionsLoverStoryDialog dialog = new AlertPermissionsLoverStoryDialog();
                        dialog.setData(item);
                        // The dialog is shown through the fragment manager of the activity that
                        // ActivityManager reports as current.
                        dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "AlertPermissionsLoverStoryDialog");
                    }
                });
                permissionLinearLayout.setVisibility(View.VISIBLE);
            } else {
                permissionLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This only changes the field; rows already bound keep their badge state until they are
     * rebound.
     */
    public void setShowPermission(boolean showPermission) {
        isShowPermission = showPermission;
    }
}
