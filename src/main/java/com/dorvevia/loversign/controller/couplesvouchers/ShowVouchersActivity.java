/*
 * Shows one couple voucher fetched by ID and lets the two users move it through its states. launch
 * passes the ID as an Intent extra. onCreate binds the views and calls loadData, whose success
 * callback fills the text and images, wires the clicks and hands the entity to handleState.
 * handleState chooses the status label, its colour and any action from two things: whether the
 * logged-in user's ID equals the voucher's USERID, and the USE_STATE value 1, 2 or 3. The use and
 * end actions post the voucher ID to the server and, on success, rewrite stateTextView in place
 * instead of reloading the voucher.
 */
package com.dorvevia.loversign.controller.couplesvouchers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.switchbutton.SwitchButton;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.LoverVouchersEntity;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_show_vouchers_layout,autoFullScreen = false,statusBarColor = R.color.background_color2)
public class ShowVouchersActivity extends BaseActivity {
    private LinearLayout overLinearLayout;
    private  String OVER_DATE="-1";
    private  SwitchButton templateSwitch;
    private LinearLayout noteLinearLayout;
    private  ImageView user_image;
    private  TextView userNickname;
    private  TextView overTextView;
    private  TextView nickname;
    private  TextView noteTextView;
    private  TextView titleTextView;
    private  TextView titleTextView2;
    private LinearLayout useLinearLayout;
    private  TextView useTextView;
    TextView stateTextView;
    private  TextView bottom_text;
    private ImageView templateImageView;
    private ImageView userImageView2;
    private String localTemplatePath;
    private View topView;
    ImageView useingImageView;
    /**
     * The ID extra is the only input this screen needs; loadData reads it back. If the extra is
     * missing, getStringExtra returns null and that null is put into the request map.
     */
    public static void launch(Context aContext,String aID) {
        Intent intent = new Intent(aContext, ShowVouchersActivity.class);
        intent.putExtra("ID", aID);
        aContext.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        totalState();
        titleTextView2 = findViewById(R.id.titleTextView2);
        initToolbar(toolbar);
        topView = findViewById(R.id.topView);
        topReservedSpace(topView);
        nickname = findViewById(R.id.nickname);
        user_image=findViewById(R.id.user_image);
        noteTextView = findViewById(R.id.noteTextView);
        noteLinearLayout = findViewById(R.id.noteLinearLayout);
        overTextView = findViewById(R.id.overTextView);
        overLinearLayout = findViewById(R.id.overLinearLayout);
        titleTextView = findViewById(R.id.titleTextView);
        templateSwitch=findViewById(R.id.templateSwitch);

        useingImageView = findViewById(R.id.useingImageView);
        // The in-use stamp stays hidden until a waiting-for-redemption state is shown: state 2 on
        // load, or a successful use action.
        useingImageView.setVisibility(View.GONE);
        useTextView = findViewById(R.id.useTextView);
        stateTextView = findViewById(R.id.stateTextView);
        useLinearLayout = findViewById(R.id.useLinearLayout);
        templateImageView=findViewById(R.id.templateImageView);
        userNickname=findViewById(R.id.userNickname);
        loadData();

        findViewById(R.id.useInfoLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the static page that explains voucher templates in the in-app web view.
                WebActivity.launch(ShowVouchersActivity.this,"https://static.example/html/trmplate_info.html");
            }
        });
        // The status label starts hidden, and only handleState makes it visible, for USE_STATE 1,
        // 2 or 3. For any other value it stays hidden and has no click action.
        stateTextView.setVisibility(View.GONE);



        LottieAnimationView headerLottieAnimationView = findViewById(R.id.lottieAnimationView);
        DisplayMetrics dm = new DisplayMetrics();
        // Display metrics come from the activity that ActivityManager reports as current, not
        // directly from this instance.
        ActivityManager.getInstance().currentActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) headerLottieAnimationView.getLayoutParams();
        lp.width =width;
        // Keeps a 244:156 aspect ratio, but the integer division truncates first. For a width of
        // 1080, 1080 / 244 is 4, so the height is 4 * 156 = 624 rather than about 690.
        lp.height = (width / 244) * 156;
        headerLottieAnimationView.setLayoutParams(lp);
        headerLottieAnimationView.loop(true);
        headerLottieAnimationView.playAnimation();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("ID", getIntent().getStringExtra("ID"));
        // The request is typed to LoverVouchersEntity, so aT.getData() in the callback is already
        // the parsed voucher.
        new LoverLoad<LoverVouchersEntity>().setInterface("/souvenir/gainVouchersById").setListener(LoverVouchersEntity.class, new LoverLoad.IListener<LoverVouchersEntity>() {
            @Override
            public void onCallBack(XModel<LoverVouchersEntity> aT) {
                if (aT.isSuccess()) {
                    // The overflow menu is revealed only after a successful load, because its one
                    // handled item needs the loaded TEMPLATE_ID.
                    View aViewById = findViewById(R.id.menuLinearLayout);
                    aViewById.setVisibility(View.VISIBLE);
                    aViewById.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PopupMenu popupMenu=new PopupMenu(ShowVouchersActivity.this,aViewById);
                            popupMenu.inflate(R.menu.show_vouchers_menu);
                            popupMenu.setOnMenuItemClickListener(item -> {
                                // Only the show item has an action. Returning true marks any other
                                // item as handled without doing anything.
                                if(item.getItemId()==R.id.show){
                                    ShowTemplateActivity.launch(ShowVouchersActivity.this,aT.getData().getTEMPLATE_ID());
                                }
                                return true;
                            });
                            popupMenu.show();


                        }
                    });
                    // The template image is loaded at its original size rather than scaled into a
                    // fixed box.
                    ImageLoad.loadSizeOriginal(ShowVouchersActivity.this,aT.getData().getTEMPLATE_IMAGE_URL(),templateImageView);
                    titleTextView.setText(aT.getData().getTITLE());
                    useTextView.setText(aT.getData().getUSE_INFO());
                    nickname.setText(aT.getData().getNICKNAME());
                    // The receiver's nickname opens the receiver's profile, while the avatar below
                    // opens the profile of the voucher's USERID.
                    userNickname.setText(aT.getData().getRECEIVE_NICKNAME());
                    userNickname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserInfoActivity.launch(ShowVouchersActivity.this,aT.getData().getRECEIVE_USERID());
                        }
                    });
                    // The second title line is the voucher title with a fixed prefix in front of
                    // it.
                    titleTextView2.setText("一张" + aT.getData().getTITLE());
                    noteTextView.setText(aT.getData().getNOTE());
                    // The no-end-date sentinel shows a permanent-validity label. Any other
                    // END_TIME is shown as the date followed by an expiry suffix.
                    if ("-1".equals(aT.getData().getEND_TIME())) {
                        overTextView.setText("永久有效");
                    } else {
                        overTextView.setText(aT.getData().getEND_TIME() + " 失效");
                    }
                    ImageLoad.loadUserRoundImage(ShowVouchersActivity.this,aT.getData().getIMAGEPATH(),user_image);
                    user_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserInfoActivity.launch(ShowVouchersActivity.this,aT.getData().getUSERID());
                        }
                    });
                   // The status is set last, after all the static fields are filled from the same
                   // entity.
                   handleState(aT.getData());

                } else {
                    // On failure only the server's description is shown. The fields keep their
                    // layout defaults and the menu stays hidden.
                    aT.showDesc();
                }
            }
        }).get(map, true);
    }

    /**
     * Sets stateTextView from the viewer's role and the voucher's USE_STATE. The outer branch
     * splits on whether the logged-in user's ID equals aData's USERID. Inside each branch: 1 means
     * unused, and may show as expired; 2 means used and waiting for redemption; 3 means ended. The
     * owner can only confirm redemption in state 2, and the other user can only use the voucher in
     * state 1 if it has not expired.
     */
    private void handleState(LoverVouchersEntity aData) {
        // The comparison is called on the logged-in user's ID, so that user object and its ID must
        // not be null by the time a load succeeds.
        if(UserManager.getManager().getUser().getUSERID().equals(aData.getUSERID())){
            if(aData.getUSE_STATE()==1){
                // Vouchers with no end date skip the date test. Otherwise the current time string
                // is passed to Utils.compareDiff together with 00:00:00 at the start of the
                // END_TIME day. A true result shows the expired label, and in the owner branch
                // neither label carries an action.
                if(!OVER_DATE.equals(aData.getEND_TIME())&&(Utils.compareDiff(Utils.date2Str(), aData.getEND_TIME()+" 00:00:00","yyyy-MM-dd HH:mm:ss"))){
                    stateTextView.setVisibility(View.VISIBLE);
                    stateTextView.setText("* 已过期");
                    stateTextView.setBackground(null);
                    stateTextView.setTextColor(Color.parseColor("#E83323"));
                }else{
                    stateTextView.setVisibility(View.VISIBLE);
                    stateTextView.setText("* 待使用");
                    stateTextView.setBackground(null);
                    stateTextView.setTextColor(Color.parseColor("#CBB370"));
                }

            }else if(aData.getUSE_STATE()==2){
                // In the owner's view state 2 becomes a filled button. The stamp image is shown
                // because the other user has already used the voucher.
                stateTextView.setVisibility(View.VISIBLE);
                stateTextView.setText("确认兑现");
                stateTextView.setTextColor(Color.parseColor("#ffffff"));
                useingImageView.setVisibility(View.VISIBLE);
                stateTextView.setBackgroundResource(R.drawable.activity_create_template_bg);

                // Tapping asks for confirmation before the redemption is recorded on the server.
                stateTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is attached to the activity that ActivityManager reports as
                        // current, not directly to this instance.
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ActivityManager.getInstance().currentActivity(), SweetAlertDialog.WARNING_TYPE);
                        sweetAlertDialog.showCancelButton(false);
                        sweetAlertDialog.setCancelClickListener(SweetAlertDialog::dismiss);
                        sweetAlertDialog.setConfirmText("确定");
                        sweetAlertDialog.setTitleText("温馨提示");
                        sweetAlertDialog.setContentText("是否已经兑现了呢，请严格遵守约定哦！");
                        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                            sweetAlertDialog1.dismiss();
                            Map<String, String> reqData = new HashMap<>();
                            reqData.put("ID", aData.getID());
                            // Posts only the voucher ID to the end endpoint. The response body is
                            // ignored, which is why the listener is typed to Object.
                            new LoverLoad<>().setInterface("/souvenir/endLoverVouchers").setListener(new LoverLoad.IListener<Object>() {
                                @Override
                                public void onCallBack(XModel<Object> aT) {
                                    if (aT.isSuccess()) {
                                        stateTextView.setVisibility(View.VISIBLE);
                                        stateTextView.setText("* 已结束");
                                        stateTextView.setTextColor(Color.parseColor("#CCCCCC"));
                                        stateTextView.setBackground(null);
                                        // Clearing the listener after success stops a second end
                                        // request from the same label. On failure the label and
                                        // its listener stay as they were, so the user can retry.
                                        stateTextView.setOnClickListener(null);
                                    }
                                    // The server's description is shown whether the call succeeded
                                    // or failed.
                                    aT.showDesc();
                                }
                            }).get(reqData, true);
                        });
                        sweetAlertDialog.setCancelText("取消");
                        sweetAlertDialog.setCancelClickListener(SweetAlertDialog::dismiss);
                        sweetAlertDialog.show();

                    }
                });

            }else if(aData.getUSE_STATE()==3){
                stateTextView.setVisibility(View.VISIBLE);
                stateTextView.setText("* 已结束");
                stateTextView.setTextColor(Color.parseColor("#CCCCCC"));
                stateTextView.setBackground(null);
            }
        }else{
            // The branch for a viewer who is not the voucher's USERID. Only here can an unused,
            // unexpired voucher be used.
            if(aData.getUSE_STATE()==1){
                // Same expiry rule as the owner branch, so an expired voucher shows the expired
                // label instead of the use button.
                if(!OVER_DATE.equals(aData.getEND_TIME())&&(Utils.compareDiff(Utils.date2Str(), aData.getEND_TIME()+" 00:00:00","yyyy-MM-dd HH:mm:ss"))){
                    stateTextView.setVisibility(View.VISIBLE);
                    stateTextView.setText("* 已过期");
                    stateTextView.setBackground(null);
                    stateTextView.setTextColor(Color.parseColor("#E83323"));
                }else{
                    stateTextView.setVisibility(View.VISIBLE);
                    stateTextView.setTextColor(Color.parseColor("#ffffff"));
                    stateTextView.setBackgroundResource(R.drawable.activity_create_template_bg);
                    stateTextView.setText("使用");
                    // Using cannot be undone, so the tap opens a confirmation dialog first. The
                    // request is sent only from its confirm button.
                    stateTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ActivityManager.getInstance().currentActivity(), SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.showCancelButton(false);
                            sweetAlertDialog.setCancelClickListener(SweetAlertDialog::dismiss);
                            sweetAlertDialog.setConfirmText("使用");
                            sweetAlertDialog.setTitleText("温馨提示");
                            sweetAlertDialog.setContentText("一旦使用，无法撤回，是否确认使用？");
                            sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                                sweetAlertDialog1.dismiss();
                                Map<String, String> reqData = new HashMap<>();
                                reqData.put("ID", aData.getID());
                                // Posts the voucher ID to the use endpoint. The voucher then moves
                                // to the waiting state that the owner's state-2 branch lets them
                                // confirm.
                                new LoverLoad<>().setInterface("/souvenir/useLoverVouchers").setListener(new LoverLoad.IListener<Object>() {
                                    @Override
                                    public void onCallBack(XModel<Object> aT) {
                                        if (aT.isSuccess()) {
                                            stateTextView.setVisibility(View.VISIBLE);
                                            stateTextView.setText("* 等待兑现中");
                                            stateTextView.setTextColor(Color.parseColor("#576B95"));
                                            stateTextView.setBackground(null);
                                            // On success the label switches locally to the same
                                            // waiting look that state 2 shows on load, and the
                                            // stamp image is shown with it.
                                            useingImageView.setVisibility(View.VISIBLE);
                                            // Removing the listener keeps the same label from
                                            // sending the use request again.
                                            stateTextView.setOnClickListener(null);
                                        }
                                        aT.showDesc();
                                    }
                                }).get(reqData, true);
                            });
                            sweetAlertDialog.setCancelText("取消");
                            sweetAlertDialog.setCancelClickListener(SweetAlertDialog::dismiss);
                            sweetAlertDialog.show();

                        }
                    });

                }

            }else if(aData.getUSE_STATE()==2){
                // State 2 seen by the non-owner is display only. Redemption can be confirmed only
                // from the owner's view.
                stateTextView.setVisibility(View.VISIBLE);
                stateTextView.setText("* 等待兑现中");
                stateTextView.setTextColor(Color.parseColor("#576B95"));
                stateTextView.setBackground(null);
                useingImageView.setVisibility(View.VISIBLE);
            }else if(aData.getUSE_STATE()==3){
                // Ended vouchers get a grey label and no action in both branches.
                stateTextView.setVisibility(View.VISIBLE);
                stateTextView.setText("* 已结束");
                stateTextView.setTextColor(Color.parseColor("#CCCCCC"));
                stateTextView.setBackground(null);
            }
        }

    }
}
