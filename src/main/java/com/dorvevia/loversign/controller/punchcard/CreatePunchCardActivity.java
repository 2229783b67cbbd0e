/*
 * Runs the screen for creating or editing a punch card. The user enters a title, picks an icon (a
 * system icon or a custom photo), picks a marker color from a fixed palette and chooses who
 * punches the card. onCreate exits at once if there is no partner info. Otherwise it fills the
 * shared fields from a PunchCardEntity extra when editing, and initView wires widgets whose
 * callbacks write into iconString, COLOR and modeType. The toolbar confirm item calls loadData,
 * which checks those fields. If the icon is a local file it uploads it to Tencent COS first, then
 * sends everything to /config/savePunchCard and finishes on success.
 */
package com.dorvevia.loversign.controller.punchcard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.punchcard.adapter.CreatePunchCardTypeAdapter;
import com.dorvevia.loversign.controller.punchcard.adapter.NewPunchCardAdapter;
import com.dorvevia.loversign.controller.punchcard.dialog.PunchCardSelectColorDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosUserPrivacyManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageCompress;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PunchCardEntity;
import com.dorvevia.loversign.service.entity.SavePunchCardEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_new_punch_card,autoFullScreen = true,statusBarColor = R.color.white)
public class CreatePunchCardActivity extends BaseActivity {

    /**
     * Extra key under which launch(Context, PunchCardEntity) stores the entity; onCreate reads it
     * back with the same key, so the two must stay identical.
     */
    private static final String KEY = "com.dorvevia.loversign.controller.punchcard.NewPunchCardActivity";
    /**
     * Null until an icon is chosen or loaded from the entity. It holds either a local file path
     * from the picker or a remote URL, and loadData uses Utils.isLocal to decide whether it must
     * be uploaded first.
     */
    private String iconString = null;
    /**
     * Hex marker color. The default equals the first palette entry, so a new card starts with a
     * grid cell selected. It is replaced by a non-empty entity color and by every palette click.
     */
    private String COLOR = "#C7E0C5";
    /**
     * Server id of the card being edited; it stays null in create mode, and loadData sends ID only
     * when it is non-empty.
     */
    private String ID;
    private FrameLayout select_icon;
    private EditText editText;
    /**
     * Entity title, used once by initView to prefill the text field.
     */
    private String title;
    private TextView index_text;
    // Who punches the card: own user id, partner's user id, or "" for both
    private String modeType = null;
    private RecyclerView recyclerView;

    /**
     * Edit-mode entry point. The entity travels as a Serializable extra, matching the
     * getSerializableExtra cast in onCreate.
     */
    public static void launch(Context aContext, PunchCardEntity aEntity) {
        Intent intent = new Intent(aContext, CreatePunchCardActivity.class);
        intent.putExtra(KEY, aEntity);
        aContext.startActivity(intent);
    }

    /**
     * Create-mode entry point: with no extra, onCreate reads a null entity and takes the create
     * branch.
     */
    public static void launch(Context aContext) {
        Intent intent = new Intent(aContext, CreatePunchCardActivity.class);
        aContext.startActivity(intent);
    }

    private LinearLayout createInfoLinearLayout;
    private ImageView createUserImageView;
    private TextView createDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The return matters: initView later calls getTAINFO().getUSERID() when mapping the punch
        // modes, so continuing without partner info would dereference null.
        if (AppSetting.extractAppInfo().getTAINFO() == null) {
            finish();
            EventManager.post(31);
            XToast.show("请先绑定情侣");
            return;
        }
        totalState();
        createInfoLinearLayout = findViewById(R.id.createInfoLinearLayout);
        createUserImageView = findViewById(R.id.createUserImageView);
        createDesc = findViewById(R.id.createDesc);

        // Tapping the background hides the soft keyboard, but only while the input method manager
        // reports it as active.
        findViewById(R.id.bgLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        // Null when started through launch(Context), which selects create mode below.
        PunchCardEntity aEntity = (PunchCardEntity) getIntent().getSerializableExtra(KEY);
        aToolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        if (aEntity != null) {
            iconString = aEntity.getIMAGEURL();
            ID = aEntity.getID();
            title = aEntity.getTITLE();
            modeType = aEntity.getMODE_TYPE();
            // An empty or null entity color keeps the default instead of breaking Color.parseColor
            // later.
            if (!TextUtils.isEmpty(aEntity.getCOLOR())) COLOR = aEntity.getCOLOR();
            recordFootprint("进入编辑打卡页面");
            initToolbar(aToolbar, "编辑打卡");
            createInfoLinearLayout.setVisibility(View.VISIBLE);
            // The creator row shows the current user's avatar and nickname when they created the
            // card, otherwise the partner's, followed by the formatted creation time.
            if (UserManager.getManager().getUser().getUSERID().equals(aEntity.getUSERID())) {
                ImageLoad.loadUserRoundImage(this, UserManager.getManager().getUser().getIMAGEPATH(), createUserImageView);
                createDesc.setText(UserManager.getManager().getUser().getNICKNAME() + " " + Utils.formatTime(aEntity.getCREATETIME()) + " 创建");
            } else if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null) {
                ImageLoad.loadUserRoundImage(this, AppSetting.extractAppInfo().getTAINFO().getIMAGEPATH(), createUserImageView);
                createDesc.setText(AppSetting.extractAppInfo().getTAINFO().getNICKNAME() + " " + Utils.formatTime(aEntity.getCREATETIME()) + " 创建");
            }
        } else {
            recordFootprint("进入创建打卡页面");
            initToolbar(aToolbar, "创建打卡");
            createInfoLinearLayout.setVisibility(View.GONE);
        }

        // Order matters here. initView reads title, iconString, COLOR and modeType, so it must run
        // after the entity is unpacked, and updateIndex needs the views that initView finds.
        initView();
        updateIndex();
    }

    /**
     * Shows the title length against 12, e.g. a 5-character title gives "5/12"; it only displays
     * the count and does not enforce any limit.
     */
    private void updateIndex() {
        index_text.setText(editText.getText().toString().length() + "/12");
    }

    private ImageView iconImageView;
    private ImageView iconImageView2;
    private ImageView contentImageView;

    private void initView() {
        iconImageView2 = findViewById(R.id.iconImageView2);
        contentImageView = findViewById(R.id.contentImageView);
        // 24dp rounded background tinted with whatever COLOR holds at setup time.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(Utils.dp2px(this, 24));
        shape.setColor(Color.parseColor(COLOR));
        iconImageView2.setBackground(shape);
        // Only the sure item triggers loadData; the listener returns false for every item.
        aToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem aMenuItem) {
                if (aMenuItem.getItemId() == R.id.sure) {
                    loadData();
                }
                return false;
            }
        });
        index_text = findViewById(R.id.index_text);
        editText = findViewById(R.id.editText);
        // The text watcher is attached after this setText, so prefilling does not fire it; the
        // updateIndex call in onCreate covers the initial count.
        if (!TextUtils.isEmpty(title)) {
            editText.setText(title);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIndex();
            }
        });
        iconImageView = findViewById(R.id.iconImageView);
        // A preview appears only when editing a card that already has an icon.
        if (iconString != null) {
            ImageLoad.loadImageForRounded(this, iconString, contentImageView, 20);
        }

        select_icon = findViewById(R.id.select_icon);
        // The dialog offers two choices. The first opens PunchCardIconActivity through
        // LaunchManager.filterLogin. The second asks for storage and camera permissions and, once
        // granted, opens the picker with RESULT_SELECT_PICTURE_CODE, whose result arrives in
        // onActivityResult.
        select_icon.setOnClickListener((v) -> {
            new ChooseDialog(new ChooseDialog.IClick() {
                @Override
                public void onClick(String msg) {
                    if (msg.equals("系统图标")) {
                        LaunchManager.filterLogin(CreatePunchCardActivity.this, PunchCardIconActivity.class);
                    } else if (msg.equals("自定义图标")) {
                        Utils.requestPermission(CreatePunchCardActivity.this, "喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。", new IRequestPermission() {
                            @Override
                            public void onSuccess() {
                                Utils.selectPicture(CreatePunchCardActivity.this, RESULT_SELECT_PICTURE_CODE);
                            }

                            @Override
                            public void onFailure() {
                                XToast.warning("没有文件写入和相机权限无法正常上传图片");
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
                    }
                }
            }, "系统图标", "自定义图标").show(getXSupportFragmentManager(), "choose_dialog");
        });

        // Fourteen palette colors shown in a 7-column grid, so they fill exactly two rows.
        List<String> colors = new ArrayList<>();
        colors.add("#C7E0C5");
        colors.add("#D9D9E8");
        colors.add("#D5E9DE");
        colors.add("#F3D9A7");
        colors.add("#C9D1D5");
        colors.add("#EAEBEE");
        colors.add("#EEF2C1");
        colors.add("#F4DADA");
        colors.add("#BFE2EC");
        colors.add("#F7D9C0");
        colors.add("#CFC6C0");
        colors.add("#EBE8E6");
        colors.add("#D9E9C5");
        colors.add("#B6E5EC");
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(this, 7);
        recyclerView.setLayoutManager(manager);
        NewPunchCardAdapter adapter = new NewPunchCardAdapter();
        // A pick updates COLOR and retints select_icon. The cast and parse sit in a try block, so
        // a non-gradient background or a bad color string leaves the preview unchanged without
        // stopping the screen.
        adapter.setIListener(new PunchCardSelectColorDialog.IListener() {
            @Override
            public void onClick(String string) {
                COLOR = string;
                try {
                    GradientDrawable aDrawable = (GradientDrawable) select_icon.getBackground();
                    aDrawable.setColor(Color.parseColor(COLOR));
                } catch (Exception e) {

                }
            }
        });
        adapter.setNewData(colors);
        // Highlights the starting color, either the default or the entity's.
        adapter.setSelectColor(COLOR);
        recyclerView.setAdapter(adapter);
        // Applies the starting COLOR to select_icon once, before any pick.
        try {
            GradientDrawable aDrawable = (GradientDrawable) select_icon.getBackground();
            aDrawable.setColor(Color.parseColor(COLOR));
        } catch (Exception e) {

        }

        // Horizontal list of the three punch-mode labels, whose positions 0, 1 and 2 are used
        // below.
        RecyclerView recyclerView2 = findViewById(R.id.recycler_view2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(linearLayoutManager);
        CreatePunchCardTypeAdapter typeAdapter = new CreatePunchCardTypeAdapter();
        recyclerView2.setAdapter(typeAdapter);
        List<String> types = new ArrayList<>();
        types.add("自己打卡");
        types.add("另一半打卡");
        types.add("一起打卡");
        typeAdapter.setNewData(types);
        // In create mode modeType is null and becomes the own user id, with label 0 selected. When
        // editing, "" selects label 2, the own id selects label 0 and the partner id selects label
        // 1. Any other value leaves no label highlighted while modeType keeps that value.
        if (modeType == null) {
            modeType = UserManager.getManager().getUser().getUSERID();
            typeAdapter.setSelectId(types.get(0));
        } else {
            if (modeType.equals("")) {
                typeAdapter.setSelectId(types.get(2));
            } else if (modeType.equals(UserManager.getManager().getUser().getUSERID())) {
                typeAdapter.setSelectId(types.get(0));
            } else if (modeType.equals(AppSetting.extractAppInfo().getTAINFO().getUSERID())) {
                typeAdapter.setSelectId(types.get(1));
            }
        }
        // A click rewrites modeType from the label text, so these strings must match the ones
        // added to types exactly, or the click changes nothing.
        typeAdapter.setIClickListener(new CreatePunchCardTypeAdapter.IClickListener() {
            @Override
            public void onClick(String item) {
                if (item.equals("自己打卡")) {
                    modeType = UserManager.getManager().getUser().getUSERID();
                } else if (item.equals("另一半打卡")) {
                    modeType = AppSetting.extractAppInfo().getTAINFO().getUSERID();
                } else if (item.equals("一起打卡")) {
                    modeType = "";
                }
            }
        });
    }

    /**
     * Request code passed to Utils.selectPicture and matched again in onActivityResult.
     */
    public static final int RESULT_SELECT_PICTURE_CODE = 999;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for this request are handled, and only the first selected item
        // is used; a null or empty list is ignored.
        if (resultCode == RESULT_OK && requestCode == RESULT_SELECT_PICTURE_CODE) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (selectList == null || selectList.size() == 0) return;
            // The compressed file reaches changeImage only on success; a failed compression leaves
            // the current icon untouched.
            ImageCompress.getInstance().compress(selectList.get(0).getRealPath(), (isSuccess, outfile,t) -> {
                if (isSuccess) changeImage(outfile);
            });
        }
    }

    /**
     * Checks title, then icon, then color, and stops at the first empty one with a warning, so no
     * request is sent with a missing field.
     */
    private void loadData() {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            XToast.warning("标题不能为空");
            return;
        }
        if (TextUtils.isEmpty(iconString)) {
            XToast.warning("图标不能为空");
            return;
        }
        if (TextUtils.isEmpty(COLOR)) {
            XToast.warning("标记色不能为空");
            return;
        }
        // A local path is uploaded first behind a progress dialog, and the save then uses the
        // first URL the upload returns; the request map is built the same way in both branches.
        if (Utils.isLocal(iconString)) {
            SweetAlertDialog aDialog = new SweetAlertDialog(CreatePunchCardActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            aDialog.setTitleText("温馨提示");
            aDialog.showCancelButton(false);
            aDialog.showContentText(false);
            aDialog.show();
            aDialog.setContentText("正在上传图片..");
            TencentCosUserPrivacyManager.getInstance(CreatePunchCardActivity.this).upload(iconString, new TencentCosUserPrivacyManager.IOnCallBack() {
                @Override
                public void onSuccess(List<String> aList) {
                    aDialog.dismiss();
                    Map<String, String> map = new HashMap<>();
                    // TITLE and COLOR pass through Utils.encode while IMAGEURL does not; MODE_TYPE
                    // may be the empty string that stands for punching together.
                    map.put("TITLE", Utils.encode(editText.getText().toString()));
                    map.put("IMAGEURL", aList.get(0));
                    if (!TextUtils.isEmpty(ID)) map.put("ID", ID);
                    map.put("MODE_TYPE", modeType);
                    map.put("COLOR", Utils.encode(COLOR));
                    new LoverLoad<SavePunchCardEntity>().setInterface("/config/savePunchCard")
                            .setListener(SavePunchCardEntity.class, new LoverLoad.IListener<SavePunchCardEntity>() {
                                @Override
                                public void onCallBack(XModel<SavePunchCardEntity> aT) {
                                    // On success the screen posts event 46 and closes; otherwise
                                    // it shows the server's description and stays open so the user
                                    // can retry.
                                    if (aT.isSuccess()) {
                                        EventManager.post(46);
                                        finish();
                                    } else {
                                        XToast.confusing(aT.getDesc());
                                    }
                                }
                            }).get(map, true);
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    // Upload failure turns the progress dialog into an error dialog whose confirm
                    // button dismisses it. No save request is sent, and tapping confirm on the
                    // toolbar again repeats the whole flow.
                    aDialog.setConfirmClickListener(sweetAlertDialog -> aDialog.dismiss());
                    aDialog.setContentText("封面上传失败，请稍后重试！");
                    aDialog.showContentText(true);
                    aDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }

                @Override
                public void onProgress(float progress) {

                }
            });
        } else {
            // The icon is already a remote URL, so the card is saved directly without uploading.
            Map<String, String> map = new HashMap<>();
            map.put("TITLE", Utils.encode(editText.getText().toString()));
            map.put("IMAGEURL", iconString);
            if (!TextUtils.isEmpty(ID)) map.put("ID", ID);
            map.put("MODE_TYPE", modeType);
            map.put("COLOR", Utils.encode(COLOR));
            new LoverLoad<SavePunchCardEntity>().setInterface("/config/savePunchCard")
                    .setListener(SavePunchCardEntity.class, new LoverLoad.IListener<SavePunchCardEntity>() {
                        @Override
                        public void onCallBack(XModel<SavePunchCardEntity> aT) {
                            if (aT.isSuccess()) {
                                EventManager.post(46);
                                finish();
                            } else {
                                XToast.confusing(aT.getDesc());
                            }
                        }
                    }).get(map, true);
        }
    }

    /**
     * Stores the new icon, which becomes pending upload if it is a local path, and previews it
     * with 20px rounding. Besides onActivityResult, the method carries the EventType 45
     * annotation.
     */
    @EventType(type = 45)
    public void changeImage(String imageUrl) {
        iconString = imageUrl;
        ImageLoad.loadImageForRounded(this, imageUrl, contentImageView, 20);
    }

    /**
     * Inflates the menu holding the sure item that the toolbar listener in initView handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.card_punch_menu, menu);
        return true;
    }

    /**
     * Assigned in onCreate before initView attaches the menu listener to it.
     */
    Toolbar aToolbar;

}
