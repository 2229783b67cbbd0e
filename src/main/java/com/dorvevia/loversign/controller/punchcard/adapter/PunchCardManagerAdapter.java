/*
 * Binds a two-type list of punch cards: type 1 rows show a card's color, image, title and total
 * count, plus per-person counts looked up in a separately supplied PunchCardData; rows of any
 * other type open card creation when tapped. Tapping a type 1 row's frame opens a ChooseDialog
 * with three labels, which lead to editing in CreatePunchCardActivity, a /config/deletePunchCard
 * request, or a PunchCardInfoDialog. The per-person counts are read at bind time, so
 * setPunchCardData has to be called before binding or both counts show 0. A successful delete
 * posts event 47 and removes the row from the adapter's data.
 */
package com.dorvevia.loversign.controller.punchcard.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.punchcard.CreatePunchCardActivity;
import com.dorvevia.loversign.controller.punchcard.dialog.PunchCardInfoDialog;
import com.dorvevia.loversign.controller.showimage.ShowImageView;
import com.dorvevia.loversign.core.base.adapter.XMultiAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PunchCardData;
import com.dorvevia.loversign.service.entity.PunchCardEntity;

import java.util.HashMap;
import java.util.Map;

public class PunchCardManagerAdapter extends XMultiAdapter<PunchCardEntity> {
    public IClick mIClick;
    private PunchCardSortAdapter.ILongClick mILongClick;

    /**
     * Holds both partners' per-card check-in lists; while it is null, both count lookups return 0.
     */
    private PunchCardData punchCardData;

    /**
     * Only stores the reference and does not notify the adapter, so rows that are already bound
     * keep their old counts until they are rebound.
     */
    public void setPunchCardData(PunchCardData punchCardData) {
        this.punchCardData = punchCardData;

    }

    public void setILongClick(PunchCardSortAdapter.ILongClick ILongClick) {
        mILongClick = ILongClick;
    }

    /**
     * Holds the most recent dialog created by showDialog.
     */
    AlertDialog alertDialog;

    /**
     * 获取我的签到数量
     */
    public int getMineSignCountById(String ID) {
        // Scans MINE_PUNCHCARD for the first entry whose ID equals the given ID and converts its
        // COUNT_DAY with Utils.switchInt; a null data object, a null list or no match gives 0. ID
        // must not be null, because equals is called on it.
        if (punchCardData != null) {
            if (punchCardData.getMINE_PUNCHCARD() != null) {
                for (int i = 0; i < punchCardData.getMINE_PUNCHCARD().size(); i++) {
                    // If several entries share the same ID, only the first one's count is used.
                    if (ID.equals(punchCardData.getMINE_PUNCHCARD().get(i).getID())) {
                        return Utils.switchInt(punchCardData.getMINE_PUNCHCARD().get(i).getCOUNT_DAY());
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 获取另一半的签到数量
     */
    public int getTaSignCountById(String ID) {
        // Same lookup as getMineSignCountById, run over TA_PUNCHCARD.
        if (punchCardData != null) {
            if (punchCardData.getTA_PUNCHCARD() != null) {
                for (int i = 0; i < punchCardData.getTA_PUNCHCARD().size(); i++) {
                    if (ID.equals(punchCardData.getTA_PUNCHCARD().get(i).getID())) {
                        return Utils.switchInt(punchCardData.getTA_PUNCHCARD().get(i).getCOUNT_DAY());
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Registers view type 1 with the full card layout and view type 2 with the second layout,
     * which convert binds only with a click handler.
     */
    public PunchCardManagerAdapter() {
        addItemType(1, R.layout.punch_card_item_layout);
        addItemType(2, R.layout.punch_card_item_layout2);
    }

    public void setIClick(IClick IClick) {
        mIClick = IClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, PunchCardEntity item) {
        // Type 1 gets the full card binding; every other type goes to the else branch.
        if (helper.getItemViewType() == 1) {
            LinearLayout linearLayout = helper.getView(R.id.linearLayout);
            // mutate() gives this row's background drawable its own state, so setting one card's
            // color does not recolor other rows. A color string that Color.parseColor rejects, or
            // a background that is not a GradientDrawable, throws; the exception is swallowed and
            // the background keeps whatever color it already had.
            if (!TextUtils.isEmpty(item.getCOLOR())) {
                try {
                    ((GradientDrawable) linearLayout.getBackground().mutate()).setColor(Color.parseColor(item.getCOLOR()));
                } catch (Exception e) {
                }
            } else {
                // An empty or null COLOR falls back to a fixed default color.
                try {
                    ((GradientDrawable) linearLayout.getBackground().mutate()).setColor(Color.parseColor("#C7E0C5"));
                } catch (Exception e) {
                }
            }

            //签到数
            TextView taSignTextView = helper.getView(R.id.taSignTextView);
            TextView mineSignTextView = helper.getView(R.id.mineSignTextView);
            // The int is concatenated with "" to make text, because setText(int) would treat the
            // number as a string resource id.
            taSignTextView.setText(getTaSignCountById(item.getID()) + "");
            mineSignTextView.setText(getMineSignCountById(item.getID()) + "");

            ImageView mineImageView = helper.getView(R.id.mineImageView);
            ImageView taImageView = helper.getView(R.id.taImageView);
            // The logged-in user's avatar always goes in the "mine" slot.
            ImageLoad.loadUserRoundImage(mContext, UserManager.getManager().getUser().getIMAGEPATH(), mineImageView);
            // The partner's avatar is loaded only when the app info and its partner info both
            // exist; otherwise taImageView keeps its previous image.
            if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null) {
                ImageLoad.loadUserRoundImage(mContext, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), taImageView);
            }

            ((FrameLayout) helper.getView(R.id.linear_layout)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog hands back the chosen label as a string, so the branches below
                    // compare against the same three labels that are passed at the end of this
                    // call. A label has to be changed in both places at once.
                    new ChooseDialog(new ChooseDialog.IClick() {
                        @Override
                        public void onClick(String msg) {
                            if (msg.equals("编辑")) {
                                CreatePunchCardActivity.launch(mContext, item);
                            } else if (msg.equals("删除")) {
                                Map<String, String> map = new HashMap<>();
                                // The card ID is the only request parameter.
                                map.put("ID", item.getID());
                                new LoverLoad<>()
                                        .setInterface("/config/deletePunchCard")
                                        .setListener(new LoverLoad.IListener<Object>() {
                                            @Override
                                            public void onCallBack(XModel<Object> result) {
                                                // On success, event 47 is posted with the card ID
                                                // before the row is removed. The position is looked
                                                // up from the card in the data when the callback
                                                // runs, so it reflects shifts since binding.
                                                if (result.isSuccess()) {
                                                    EventManager.post(47, item.getID());
                                                    int position = getData().indexOf(item);
                                                    if (position >= 0) {
                                                        remove(position);
                                                    }
                                                } else {
                                                    // On failure the server's description is shown and
                                                    // the row stays in the list.
                                                    XToast.confusing(result.getDesc());
                                                }
                                            }
                                        }).get(map, true);
                            } else if (msg.equals("详情")) {
                                PunchCardInfoDialog dialog = new PunchCardInfoDialog();
                                dialog.setEntity(item);
                                // The dialog is shown on the current activity's fragment manager,
                                // not through the adapter's context.
                                dialog.show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "PunchCardInfoDialog");
                            }
                        }
                    }, "编辑", "删除", "详情").show(ActivityManager.getInstance().currentActivity().getXSupportFragmentManager(), "choose");
                }
            });

            ImageView image_view = helper.getView(R.id.image_view);
            // Loads the card image with a rounding value of 3; tapping it opens ShowImageView for
            // the same URL.
            ImageLoad.loadImageForRounded(mContext, item.getIMAGEURL(), image_view, 3);

            image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowImageView.show(image_view, item.getIMAGEURL());
                }
            });

            TextView titleTextView = helper.getView(R.id.title);
            titleTextView.setText(item.getTITLE());

            TextView signTextView = helper.getView(R.id.signTextView);

            // Every bind makes this title focusable and requests focus, so the title of the most
            // recently bound row ends up with the focus.
            titleTextView.setFocusable(true);
            titleTextView.setFocusableInTouchMode(true);
            titleTextView.requestFocus();

            // Total count label: an empty COUNT_DAY shows "0次", and a value such as "12" becomes
            // "12次". A non-numeric value makes parseInt throw, the exception is swallowed, and the
            // label keeps its previous text.
            if (TextUtils.isEmpty(item.getCOUNT_DAY())) {
                signTextView.setText("0次");
            } else {
                try {
                    signTextView.setText(Integer.parseInt(item.getCOUNT_DAY()) + "次");
                } catch (Exception e) {
                }
            }
        } else {
            TextView titleView = helper.getView(R.id.title);
            // The whole row launches CreatePunchCardActivity without an entity, which means a new
            // card rather than an edit.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CreatePunchCardActivity.launch(mContext);
                }
            });
        }
    }

    /**
     * Inflates book_let_item_layout, relabels its copy_text view, and makes a tap on it send the
     * /config/deletePunchCard request with the given entity's ID; the dialog is then shown and
     * stored in alertDialog.
     */
    private void showDialog(PunchCardEntity entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.book_let_item_layout, null);
        TextView copyTextView = dialogView.findViewById(R.id.copy_text);
        copyTextView.setText("删除此项打卡");
        copyTextView.setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("ID", entity.getID());
            new LoverLoad<>()
                    .setInterface("/config/deletePunchCard")
                    .setListener(new LoverLoad.IListener<Object>() {
                        @Override
                        public void onCallBack(XModel<Object> result) {
                        }
                    }).get(map, true);
        });
        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.show();
    }

    public interface IClick {
        /**
         * Receives the card entity that was clicked.
         */
        void click(PunchCardEntity entity);
    }

}
