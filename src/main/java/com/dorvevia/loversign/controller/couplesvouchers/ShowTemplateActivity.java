/*
 * Shows one voucher template, chosen by the "ID" intent extra, and lets the user give it away with
 * an optional note and expiry. onCreate binds the views and the note and expiry pickers, then
 * calls loadData, which fetches the template and wires the remaining buttons. entity is shared
 * with AddCollectionCallback and CancelCollectionCallback: their replies rewrite IS_COLLECTION and
 * the icon, and the next tap on the collection toggle reads that value to choose which request to
 * send. saveData sends the gift using OVER_DATE from setEndData and the note held in noteTextView,
 * and closes the screen on success.
 */
package com.dorvevia.loversign.controller.couplesvouchers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.couplesvouchers.dialog.AlertNoteUseDialog;
import com.dorvevia.loversign.controller.detective.dialog.DetectiveCalendarDialog;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.base.adapter.XListener;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.base.controller.activity.XBaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.switchbutton.SwitchButton;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.LoverTemplateEntity;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_show_template, autoFullScreen = true,
        statusBarColor = R.color.white)
public class ShowTemplateActivity extends BaseActivity {
    TextView titleTextView;
    private SwitchButton templateSwitch;
    TextView useTextView;
    private LinearLayout useLinearLayout;
    private LinearLayout titleLinearLayout;
    private ImageView userImageView;
    FrameLayout menuLinearLayout;
    /**
     * Left package-visible, like entity, so the collection callbacks can swap its image.
     */
    ImageView collectionImageView;
    LinearLayout collectionLinearLayout;
    private TextView nameTextView;
    private ImageView userImageView2;
    private TextView overTextView;
    private LinearLayout overLinearLayout;
    private TextView noteTextView;
    private LinearLayout noteLinearLayout;
    private String localTemplatePath;
    /**
     * Expiry sent as END_TIME; "-1" pairs with the 永久有效 choice in setEndData, and a picked date
     * replaces it.
     */
    private String OVER_DATE = "-1";
    /**
     * Null until loadData succeeds; the listeners that read it are only attached after that point.
     */
    LoverTemplateEntity entity;
    TextView bottom_text;
    ImageView templateImageView;

    /**
     * The ID extra is read from the intent again by loadData and saveData, so it must be set for
     * both the fetch and the gift request.
     */
    public static void launch(Context context, String ID) {
        Intent intent = new Intent(context, ShowTemplateActivity.class);
        intent.putExtra("ID", ID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar);
        collectionLinearLayout = findViewById(R.id.collectionLinearLayout);
        collectionImageView = findViewById(R.id.collectionImageView);
        Utils.typefaceStroke((TextView) findViewById(R.id.title));
        bottom_text = findViewById(R.id.bottom_text);
        noteTextView = findViewById(R.id.noteTextView);
        noteLinearLayout = findViewById(R.id.noteLinearLayout);
        // The note lives only in noteTextView's text; saveData reads it back from there, so this
        // dialog is the only way to set it.
        noteLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertNoteUseDialog noteDialog = new AlertNoteUseDialog();
                noteDialog.setListener(new XListener<String>() {
                    @Override
                    public void onClick(String note) {
                        noteTextView.setText(note);
                        noteDialog.dismiss();
                    }
                });
                // Pre-fills the dialog with the current note, so reopening it edits the text
                // instead of starting empty.
                noteDialog.setTitle(noteTextView.getText().toString());
                noteDialog.show(getXSupportFragmentManager(), "AlertNoteUseDialog");
            }
        });
        overTextView = findViewById(R.id.overTextView);
        overLinearLayout = findViewById(R.id.overLinearLayout);
        nameTextView = findViewById(R.id.nameTextView);
        // Assumes a user is logged in, since getUser() is dereferenced directly here and on the
        // next image load.
        nameTextView.setText(UserManager.getManager().getUser().getNICKNAME());
        menuLinearLayout = findViewById(R.id.menuLinearLayout);
        userImageView = findViewById(R.id.userImageView);
        ImageLoad.loadUserRoundImage(this, UserManager.getManager().getUser().getIMAGEPATH(), userImageView);
        titleTextView = findViewById(R.id.titleTextView);
        titleLinearLayout = findViewById(R.id.titleLinearLayout);
        findViewById(R.id.useInfoLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.launch(ShowTemplateActivity.this, "https://templates.example/html/trmplate_info.html");
            }
        });
        templateSwitch = findViewById(R.id.templateSwitch);
        useTextView = findViewById(R.id.useTextView);
        useLinearLayout = findViewById(R.id.useLinearLayout);
        templateImageView = findViewById(R.id.templateImageView);

        // Opens the expiry chooser; the chosen value only changes OVER_DATE and the label until
        // saveData sends it.
        overLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEndData();
            }
        });
        // Called last so every view field is bound before the network callback can write to it.
        loadData();
    }

    /**
     * Nothing is posted until the confirm button is pressed; cancel just closes the dialog.
     */
    final void saveData(LoverTemplateEntity templateEntity) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setCancelText("取消");
        dialog.setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
        dialog.setConfirmText("赠送");
        dialog.setTitleText("温馨提示");
        dialog.setContentText("确定赠送情侣券<" + templateEntity.getTITLE() + ">吗？一旦赠送无法撤回，并且务必兑现此券所描述的权益！");
        dialog.setConfirmClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
            Map<String, String> map = new HashMap<>();
            // The template ID is taken from the intent rather than from templateEntity.
            map.put("ID", getIntent().getStringExtra("ID"));
            // Either "-1" or the raw string returned by the calendar dialog.
            map.put("END_TIME", OVER_DATE);
            // An empty note leaves out the NOTE key entirely instead of sending an empty string.
            if (!TextUtils.isEmpty(noteTextView.getText().toString())) {
                map.put("NOTE", noteTextView.getText().toString());
            }
            new LoverLoad<String>().setInterface("/souvenir/givingLoverVouchers")
                    .setListener(String.class, new LoverLoad.IListener<String>() {
                        @Override
                        public void onCallBack(XModel<String> response) {
                            if (response.isSuccess()) {
                                XBaseActivity.recordFootprint("赠送情侣券 - " + entity.getTITLE());
                                // Closes the screen only on success; on failure the description is
                                // shown and the user stays to retry.
                                finish();
                            } else {
                                response.showDesc();
                            }
                        }
                    })
                    .post(map, true);
        });
        dialog.show();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("ID", getIntent().getStringExtra("ID"));
        // A GET keyed by ID; everything below runs only once the reply arrives.
        new LoverLoad<LoverTemplateEntity>().setInterface("/souvenir/gainTemplateById")
                .setListener(LoverTemplateEntity.class, new LoverLoad.IListener<LoverTemplateEntity>() {
                    @Override
                    public void onCallBack(XModel<LoverTemplateEntity> response) {
                        if (response.isSuccess()) {
                            XBaseActivity.recordFootprint("查看情侣券模版详情 - " + response.getData().getTITLE());
                            // Stored before any listener is attached, so every click handler below
                            // can read entity without a null check.
                            entity = response.getData();
                            ImageLoad.loadSizeOriginal(ShowTemplateActivity.this, response.getData().getTEMPLATE_IMAGE_URL(), templateImageView);
                            titleTextView.setText(response.getData().getTITLE());
                            useTextView.setText(response.getData().getUSE_INFO());
                            // Builds the usage line from the creator's nickname and use count,
                            // e.g. nickname "A" with count 3 gives "A创建，3次使用".
                            bottom_text.setText(response.getData().getNICKNAME() + "创建，" + response.getData().getVOUCHERS_COUNT() + "次使用");
                            bottom_text.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The second argument is true when the template's LOVERID
                                    // equals the logged-in user's LOVERID.
                                    JoiningVouchersActivity.launch(ShowTemplateActivity.this, entity.getID(),
                                            entity.getLOVERID().equals(UserManager.getManager().getUser().getLOVERID()));
                                }
                            });
                            // The give button is wired only after a successful load, so a tap
                            // before the reply arrives, or after a failure, does nothing.
                            findViewById(R.id.saveTextView).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveData(response.getData());
                                }
                            });
                            // Ownership is decided against AppSetting's LOVERID: a matching
                            // template shows the menu and hides the collection toggle, any other
                            // shows the toggle instead.
                            if (response.getData().getLOVERID().equals(AppSetting.extractAppInfo().getLOVERID())) {
                                menuLinearLayout.setVisibility(View.VISIBLE);
                                collectionLinearLayout.setVisibility(View.GONE);
                                menuLinearLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PopupMenu popupMenu = new PopupMenu(ShowTemplateActivity.this, v);
                                        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_root, popupMenu.getMenu());
                                        popupMenu.show();
                                    }
                                });
                            } else {
                                menuLinearLayout.setVisibility(View.GONE);
                                collectionLinearLayout.setVisibility(View.VISIBLE);
                                // The starting icon comes from IS_COLLECTION; any value other than
                                // "Y", including null, shows the unselected icon.
                                if ("Y".equals(entity.getIS_COLLECTION())) {
                                    collectionImageView.setImageResource(R.drawable.icon_tabbar_home_selected);
                                } else {
                                    collectionImageView.setImageResource(R.drawable.icon_tabbar_home);
                                }
                                collectionLinearLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("TEMPLATE_ID", entity.getID());
                                        // Read at click time, so once a callback has flipped
                                        // IS_COLLECTION, the next tap sends the opposite request.
                                        if ("Y".equals(entity.getIS_COLLECTION())) {
                                            new LoverLoad<>()
                                                    .setInterface("/loverTemplate/cancelCollection")
                                                    .setListener(Object.class, new CancelCollectionCallback(ShowTemplateActivity.this))
                                                    .post(params, true);
                                        } else {
                                            new LoverLoad<>()
                                                    .setInterface("/loverTemplate/addCollection")
                                                    .setListener(Object.class, new AddCollectionCallback(ShowTemplateActivity.this))
                                                    .post(params, true);
                                        }
                                    }
                                });
                            }
                        } else {
                            // On failure no views are filled and no buttons are wired, so the
                            // screen stays inert.
                            response.showDesc();
                        }
                    }
                }).get(map, true);
    }

    /**
     * Offers two labelled options and matches the returned string against those exact labels; any
     * other string changes nothing.
     */
    public void setEndData() {
        new ChooseDialog(new ChooseDialog.IClick() {
            @Override
            public void onClick(String str) {
                if (str.equals("永久有效")) {
                    // Resets to "-1" even if a date was picked earlier.
                    OVER_DATE = "-1";
                    overTextView.setText("永久有效");
                } else if (str.equals("选择日期")) {
                    // The calendar is seeded with the current OVER_DATE, which may still be "-1".
                    DetectiveCalendarDialog dialog = new DetectiveCalendarDialog(OVER_DATE);
                    dialog.setListener(new DetectiveCalendarDialog.ICalendarListener() {
                        @Override
                        public void onSure(String date) {
                            // OVER_DATE keeps the calendar's string unchanged, while the label
                            // shows it reformatted by Utils.yyyymmdd2yearmonthday followed by 失效.
                            OVER_DATE = date;
                            overTextView.setText(Utils.yyyymmdd2yearmonthday(date) + " 失效");
                        }
                    });
                    dialog.show(getXSupportFragmentManager(), "DetectiveCalendarDialog");
                }
            }
        }, "永久有效", "选择日期").show(getXSupportFragmentManager(), "ChooseDialog");
    }
}
