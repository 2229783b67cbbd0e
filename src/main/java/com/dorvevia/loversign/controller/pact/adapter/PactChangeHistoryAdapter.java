/*
 * Binds each TreatyUpdateEntity into one row of a change-history list built from
 * R.layout.pact_changer_history_item_layout. convert reads the entity's poster fields, its
 * TREATY_STATE and its UPDATE_TYPE, and uses the last two to pick the status label and which
 * content views are shown. The TAINFO user's image comes from AppSetting.extractAppInfo() rather
 * than from the entity. Deleting through the row's popup menu only removes the row from the
 * adapter's list; no request is made here.
 */
package com.dorvevia.loversign.controller.pact.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.entity.TreatyUpdateEntity;

import org.json.JSONObject;

public class PactChangeHistoryAdapter extends XSingleAdapter<TreatyUpdateEntity> {

    public PactChangeHistoryAdapter() {
        super(R.layout.pact_changer_history_item_layout);
    }

    /**
     * Rows are recycled, so each visibility that matters is set explicitly for the shown and the
     * hidden case rather than relying on layout defaults.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final TreatyUpdateEntity item) {
        ImageView mineImageView = helper.getView(R.id.mineImageView);
        ImageLoad.loadUserRoundImage(mContext,item.getIMAGEPATH(),mineImageView);
        TextView nickname = helper.getView(R.id.nickname);
        nickname.setText(item.getNICKNAME());
        Utils.typefaceStroke(nickname);
        // Tapping the poster's avatar opens their profile using the entity's USERID.
        mineImageView.setOnClickListener(v -> {
            UserInfoActivity.launch(mContext,item.getUSERID());
        });
        TextView time = helper.getView(R.id.time);
        time.setText(Utils.formatTime(item.getCREATETIME()));
        final TextView focusTextView = helper.getView(R.id.focusTextView);
        final TextView mineTextView = helper.getView(R.id.mineTextView);
        // Forced visible on each bind because it carries the status label chosen below.
        mineTextView.setVisibility(View.VISIBLE);
        Utils.typefaceStroke(mineTextView);
        ImageView sureUserImageView  = helper.getView(R.id.sureUserImageView );
        // Guarded because extractAppInfo() or its TAINFO may be null; in that case no image is
        // requested for this view.
        if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null){
            ImageLoad.loadUserRoundImage(mContext, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), sureUserImageView);
        }

        // 确认状态 1 同意 2 拒绝
        if(item.getTREATY_STATE() == 1){
            // State 1 picks the agree labels, one per UPDATE_TYPE (1 delete, 2 modify, 3 add); an
            // UPDATE_TYPE outside 1 to 3 sets the color but leaves the text unchanged.
            mineTextView.setTextColor(Color.parseColor("#7986CB"));
            switch (item.getUPDATE_TYPE()){
                case 1:
                    mineTextView.setText("同意删除");
                    break;
                case 2:
                    mineTextView.setText("同意修改");
                    break;
                case 3:
                    mineTextView.setText("同意新增");
                    break;
            }
        }
        // State 2 mirrors state 1 with the reject labels and its own color; any other state sets
        // neither text nor color.
        if(item.getTREATY_STATE() == 2){
            mineTextView.setTextColor(Color.parseColor("#F44336"));
            switch (item.getUPDATE_TYPE()){
                case 1:
                    mineTextView.setText("拒绝删除");
                    break;
                case 2:
                    mineTextView.setText("拒绝修改");
                    break;
                case 3:
                    mineTextView.setText("拒绝新增");
                    break;
            }
        }
        final ImageView moreImageView = helper.getView(R.id.moreImageView);
        moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is built fresh on each tap, anchored to the more icon, with a single
                // item whose id 2 is what the listener below matches.
                PopupMenu popupMenu = new PopupMenu(mContext, moreImageView, Gravity.NO_GRAVITY);
                Menu menu = popupMenu.getMenu();
                menu.add(Menu.NONE,2, Menu.NONE,"删除此记录");

                popupMenu.setOnMenuItemClickListener(menuItem -> {
                    switch (menuItem.getItemId()) {
                        case 2:
                            // Removes only from the adapter's local data; the position is read at
                            // tap time, not captured at bind time.
                            remove(helper.getAdapterPosition());
                            break;
                    }
                    return false;
                });
                popupMenu.show();
            }
        });

        TextView content2TextView = helper.getView(R.id.content2);

        ImageView switchImageView = helper.getView(R.id.switchImageView);
        LinearLayout contentLinearLayout1 = helper.getView(R.id.contentLinearLayout1);

        TextView content1TextView = helper.getView(R.id.content1);

        //  1删除 2修改 3新增
        switch (item.getUPDATE_TYPE()){
            // Delete: only the old text is shown, in content2, with the arrow and the first
            // content block hidden.
            case 1:
                focusTextView.setText("删除条约");
                switchImageView.setVisibility(View.GONE);
                contentLinearLayout1.setVisibility(View.GONE);
                // 原来的条约
                content2TextView.setText(EmojiUtils.formatEmoji(content2TextView,item.getOLD_CONTENT()));
                break;
            case 2:
                // Modify: the old text goes in content1 and the new text in content2, with the
                // arrow between them visible.
                focusTextView.setText("修改条约");
                switchImageView.setVisibility(View.VISIBLE);
                contentLinearLayout1.setVisibility(View.VISIBLE);
                // 原来的条约
                content1TextView.setText(EmojiUtils.formatEmoji(content1TextView,item.getOLD_CONTENT()));
                //新的条约
                try {
                    // UPDATE_CONTENT must be a JSON object whose CONTENT field holds the new text,
                    // e.g. {"CONTENT":"abc"} shows abc; if it is not JSON or lacks CONTENT, the
                    // exception is printed and content2 is not updated.
                    JSONObject object = new JSONObject(item.getUPDATE_CONTENT());
                    // 条约内容
                    String content = object.getString("CONTENT");
                    content2TextView.setText(EmojiUtils.formatEmoji(content2TextView,content));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                // Add: there is no old text, so only content2 is filled, from the same JSON
                // CONTENT field as the modify case.
                focusTextView.setText("新增条约");
                switchImageView.setVisibility(View.GONE);
                contentLinearLayout1.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(item.getUPDATE_CONTENT());
                    // 条约内容
                    String content = object.getString("CONTENT");
                    content2TextView.setText(EmojiUtils.formatEmoji(content2TextView,content));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Unknown types only clear the heading; no content view is touched.
                focusTextView.setText("");
                break;

        }
        ImageView vipImageView = helper.getView(R.id.vipImageView);
        // Constant-first equals, so a null VIP hides the badge instead of throwing.
        if ("Y".equals(item.getVIP())){
            vipImageView.setVisibility(View.VISIBLE);
        }else {
            vipImageView.setVisibility(View.GONE);
        }
    }

}
