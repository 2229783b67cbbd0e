/*
 * Binds a mixed list of story cards (item type 1) and section headers (any other type) for the
 * story listings. A story card shows its cover, counts, title and subtitle, with the search
 * keyword coloured when one is set. It then shows either a permission badge that opens the
 * permission dialog or a read-state label, depending on isShowPermission. A header row opens
 * LoverStoryListActivity with a list type chosen from its title. Both setters only change fields,
 * so the rows must be bound again before a change shows.
 */
package com.dorvevia.loversign.controller.loverstory.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.loverstory.LoverStoryListActivity;
import com.dorvevia.loversign.controller.loverstory.ReadLoveStoryActivity;
import com.dorvevia.loversign.controller.loverstory.dialog.AlertPermissionsLoverStoryDialog;
import com.dorvevia.loversign.core.base.adapter.XMultiAdapter;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.label.LabelView;
import com.dorvevia.loversign.service.entity.LoverStoryInfoEntity;

public class AllLoverSotryAdapter extends XMultiAdapter<LoverStoryInfoEntity> {

    private boolean isShowPermission = true;
    private String keyword;

    public AllLoverSotryAdapter() {
        // Type 1 uses the card layout and type 2 the header layout; convert treats every type
        // other than 1 as a header.
        addItemType(1, R.layout.story_square_item_layout);
        addItemType(2, R.layout.all_lover_sotry_head_layout);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, LoverStoryInfoEntity item) {
        if (item.getItemType() == 1) {
            ImageView coverImageView = helper.getView(R.id.imageView);
            ImageLoad.loadImageForRounded(helper.itemView.getContext(), item.getCOVER_URL(), coverImageView, 8);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // READ_TIME is stamped on the item before the row is rebound, so the label
                    // branch below sees a read time and the unread badge goes away at once instead
                    // of after a reload.
                    item.setREAD_TIME(Utils.date2Str());
                    notifyItemChanged(helper.getAdapterPosition());
                    ReadLoveStoryActivity.launch(helper.itemView.getContext(), item.getID());
                }
            });
            TextView readTextView = helper.getView(R.id.readTextView);
            readTextView.setText(item.getRECORD_COUNT() + " 次阅读");
            TextView titleTextView = helper.getView(R.id.titleTextView);
            // A null or empty keyword shows plain text; otherwise keywordChangeColor builds the
            // title with the keyword coloured.
            if (TextUtils.isEmpty(keyword)) {
                titleTextView.setText(item.getTITLE());
            } else {
                titleTextView.setText(Utils.keywordChangeColor(keyword, item.getTITLE(), helper.itemView.getContext()));
            }

            TextView descTextView = helper.getView(R.id.descTextView);
            if (TextUtils.isEmpty(keyword)) {
                descTextView.setText(item.getSUB_TITLE());
            } else {
                descTextView.setText(Utils.keywordChangeColor(keyword, item.getSUB_TITLE(), helper.itemView.getContext()));
            }
            TextView commentTextView = helper.getView(R.id.commentTextView);
            TextView focusTextView = helper.getView(R.id.focusTextView);
            commentTextView.setText("评论 " + item.getCOMMENTCOUNT());
            focusTextView.setText("关注 " + item.getATTENTION_COUNT());

            ImageView tagImageView = helper.getView(R.id.tagImageView);
            TextView permissionTextView = helper.getView(R.id.permissionTextView);
            // The permission is three-way: a square flag of "Y" means public, otherwise a lover
            // flag of "Y" means lovers only, and anything else, null included, means private.
            if ("Y".equals(item.getIS_ALLOW_PUT_SQUARE())) {
                tagImageView.setImageResource(R.drawable.jiesuo);
                permissionTextView.setText("公开");
            } else {
                if ("Y".equals(item.getIS_SHOW_LOVER())) {
                    tagImageView.setImageResource(R.drawable.yonghu);
                    permissionTextView.setText("恋人");
                } else {
                    tagImageView.setImageResource(R.drawable.haoyou);
                    permissionTextView.setText("私密");
                }
            }

            TextView updateTextView = helper.getView(R.id.updateTextView);
            LinearLayout permissionLinearLayout = helper.getView(R.id.permissionLinearLayout);

            LabelView label = helper.getView(R.id.label);

            // In permission mode the badge can be tapped and the read label is hidden; otherwise
            // the badge is hidden and the label reports read state. updateTextView is hidden in
            // both modes.
            if (isShowPermission) {
                permissionLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertPermissionsLoverStoryDialog dialog = new AlertPermissionsLoverStoryDialog();
                        dialog.setData(item);
                        // The dialog goes to the fragment manager of the activity that
                        // ActivityManager reports as current, not of the row's context.
                        dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "AlertPermissionsLoverStoryDialog");
                    }
                });
                permissionLinearLayout.setVisibility(View.VISIBLE);
                updateTextView.setVisibility(View.GONE);
                label.setVisibility(View.GONE);
            } else {
                permissionLinearLayout.setVisibility(View.GONE);
                updateTextView.setVisibility(View.GONE);

                // No read time means the story was never opened here, so the label shows 未读. With
                // a read time, 更新 appears only when compareDiff returns true for both timestamps
                // in the yyyy-MM-dd HH:mm:ss pattern.
                if (TextUtils.isEmpty(item.getREAD_TIME())) {
                    label.setVisibility(View.VISIBLE);
                    label.setText("未读");
                } else {
                    if (Utils.compareDiff(item.getUPDATETIME(), item.getREAD_TIME(), "yyyy-MM-dd HH:mm:ss")) {
                        label.setVisibility(View.VISIBLE);
                        label.setText("更新");
                    } else {
                        label.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            LinearLayout titleLayout = helper.getView(R.id.titleLinearLayout);
            TextView titleTextView = helper.getView(R.id.title);
            titleTextView.setText(item.getTITLE());
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Titles map to list types: 最新发布 to 2, 最近更新 to 3 and 我的关注 to 1. Any other
                    // title makes the click do nothing.
                    if (item.getTITLE().equals("最新发布")) {
                        LoverStoryListActivity.launch(helper.itemView.getContext(), 2);
                    } else if (item.getTITLE().equals("最近更新")) {
                        LoverStoryListActivity.launch(helper.itemView.getContext(), 3);
                    } else if (item.getTITLE().equals("我的关注")) {
                        LoverStoryListActivity.launch(helper.itemView.getContext(), 1);
                    }
                }
            });
        }
    }

    public void setShowPermission(boolean showPermission) {
        isShowPermission = showPermission;
    }
}
