/*
 * StackAdapter for a CardStackView of apology letters, where every card uses the list_card_item
 * layout and a ColorItemViewHolder. Binding tints the card by the author's gender and fills in the
 * title, body, creation time and both partners' avatars. It shows the reply block, with its mood
 * image and text, only for replied letters. A popup menu offers reply and delete, both run through
 * the login check; delete fires event 68 after success so listening screens reload.
 */
package com.dorvevia.loversign.controller.apologize.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.apologize.dialog.WriteApologizeDialog;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.cardstack.CardStackView;
import com.dorvevia.loversign.core.view.cardstack.StackAdapter;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.ApologizeEntity;

import java.util.HashMap;
import java.util.Map;

public class TestStackAdapter extends StackAdapter<ApologizeEntity> {

    public TestStackAdapter(Context context) {
        super(context);
    }

    /**
     * The cast holds because onCreateView only ever makes ColorItemViewHolder instances.
     */
    @Override
    public void bindView(ApologizeEntity data, int position, CardStackView.ViewHolder holder) {
        ColorItemViewHolder h = (ColorItemViewHolder) holder;
        h.onBind(data, position);
    }

    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.list_card_item, parent, false);
        return new ColorItemViewHolder(v);
    }

    /**
     * Every position returns the same layout id, so the stack has a single view type.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.list_card_item;
    }

    /**
     * Index 0 is the tint for gender "0" and index 1 the tint for every other gender value.
     */
    static public Integer[] TEST_DATAS = new Integer[]{
            R.color.color_2,
            R.color.color_6,
    };

    /**
     * Keeps references to the card's sub-views, found once at creation, and the last bound letter.
     */
    static class ColorItemViewHolder extends CardStackView.ViewHolder {

        View mLayout;
        View mContainerContent;
        TextView mTextTitle;
        ImageView imageView;
        TextView contentTextView;
        TextView replayTagTextView;
        ImageView taImageView;
        View replyLineView;
        ImageView mineImageView;
        ImageView replyImageView;
        TextView replyTextView;
        TextView timeTextView;
        ApologizeEntity mApologizeEntity;

        public ColorItemViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.loverLinearLayout);
            mContainerContent = view.findViewById(R.id.container_list_content);
            mTextTitle = view.findViewById(R.id.text_list_card_title);
            imageView = view.findViewById(R.id.imageView);
            contentTextView = view.findViewById(R.id.contentTextView);
            taImageView = view.findViewById(R.id.taImageView);
            replyLineView = view.findViewById(R.id.replyLineView);
            replayTagTextView = view.findViewById(R.id.replayTagTextView);
            replyImageView = view.findViewById(R.id.replyImageView);
            mineImageView = view.findViewById(R.id.mineImageView);
            timeTextView = view.findViewById(R.id.timeTextView);
            replyTextView = view.findViewById(R.id.replyTextView);
        }

        /**
         * Expanding a card shows its content container and collapsing hides it fully.
         */
        @Override
        public void onItemExpand(boolean b) {
            mContainerContent.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        /**
         * Every visibility is set in both branches, so a recycled card does not keep the previous
         * letter's reply block.
         */
        public void onBind(final ApologizeEntity data, int position) {
            mApologizeEntity = data;
            // Card color follows the author's gender
            if (UserManager.getManager().getUser().getUSERID().equals(data.getUSERID())) {
                if ("0".equals(UserManager.getManager().getUser().getGENDER())) {
                    mLayout.getBackground()
                            .setColorFilter(ContextCompat.getColor(getContext(), TEST_DATAS[0]), PorterDuff.Mode.SRC_IN);
                } else {
                    mLayout.getBackground()
                            .setColorFilter(ContextCompat.getColor(getContext(), TEST_DATAS[1]), PorterDuff.Mode.SRC_IN);
                }
            } else {
                if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null && "0".equals(AppSetting.extractAppInfo().getTAINFO().getGENDER())) {
                    mLayout.getBackground()
                            .setColorFilter(ContextCompat.getColor(getContext(), TEST_DATAS[0]), PorterDuff.Mode.SRC_IN);
                } else {
                    mLayout.getBackground()
                            .setColorFilter(ContextCompat.getColor(getContext(), TEST_DATAS[1]), PorterDuff.Mode.SRC_IN);
                }
            }

            // The mood image is loaded even for unreplied letters; the reply branch below decides
            // whether it is shown.
            ImageLoad.loadShowImageAnimation(mLayout.getContext(), data.getMANNER(), replyImageView);

            mTextTitle.setText(data.getTITLE());
            contentTextView.setText(data.getCONTENT());
            // Avatars are fixed by role, not by author: mineImageView always shows the current
            // user and taImageView the partner when partner info exists.
            ImageLoad.loadUserRoundImage(getContext(), UserManager.getManager().getUser().getIMAGEPATH(), mineImageView);
            if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null) {
                ImageLoad.loadUserRoundImage(getContext(), AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), taImageView);
            }
            replyTextView.setText(data.getCOMMENT());
            // The reply tag shows UPDATETIME, so the update time stands as the reply time.
            if ("Y".equals(data.getIS_REPLY())) {
                replayTagTextView.setVisibility(View.VISIBLE);
                replyLineView.setVisibility(View.VISIBLE);
                taImageView.setVisibility(View.VISIBLE);
                replyImageView.setVisibility(View.VISIBLE);
                replayTagTextView.setText("回复 · " + Utils.formatTime(data.getUPDATETIME()));
            } else {
                replayTagTextView.setVisibility(View.GONE);
                replyLineView.setVisibility(View.GONE);
                taImageView.setVisibility(View.GONE);
                replyImageView.setVisibility(View.GONE);
            }
            timeTextView.setText(Utils.formatTime(data.getCREATETIME()));
            imageView.setImageResource(R.drawable.main_menu_icon);
            imageView.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(mLayout.getContext(), imageView);
                    popupMenu.inflate(R.menu.apologize_menu);
                    // Only the partner can reply, and only once
                    if (!"Y".equals(data.getIS_REPLY()) && !data.getUSERID().equals(UserManager.getManager().getUser().getUSERID())) {
                        popupMenu.getMenu().findItem(R.id.reply).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(R.id.reply).setVisible(false);
                    }
                    popupMenu.setOnMenuItemClickListener(menuItem -> {
                        // Both actions run only through the login check; the clicked item is read
                        // inside the Runnable.
                        UserManager.getManager().isLoginAndLaunch(mLayout.getContext(), new Runnable() {
                            @Override
                            public void run() {
                                if (menuItem.getItemId() == R.id.reply) {
                                    WriteApologizeDialog dialog = new WriteApologizeDialog();
                                    dialog.setID(data.getID());
                                    // The holder has no activity of its own, so the dialog
                                    // attaches to whichever activity ActivityManager reports as
                                    // current.
                                    dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "WriteApologizeDialog");
                                } else if (menuItem.getItemId() == R.id.delete) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("ID", data.getID());
                                    // Same delete call and event as ApologizeAdapter: the server
                                    // removes the letter by ID and event 68 triggers the reload.
                                    new LoverLoad<>().setInterface("/location/deleteApologize")
                                            .setListener(new LoverLoad.IListener<Object>() {
                                                @Override
                                                public void onCallBack(XModel<Object> result) {
                                                    if (result.isSuccess()) {
                                                        EventManager.post(68);
                                                    }
                                                    result.showDesc();
                                                }
                                            }).post(map, true);
                                }
                            }
                        });
                        // Returning true marks the menu click as handled, even when the login
                        // check delays or skips the action.
                        return true;
                    });
                    popupMenu.show();
                }
            });
        }
    }
}
