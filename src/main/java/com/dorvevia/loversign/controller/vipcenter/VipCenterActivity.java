/*
 * Shows the member center for the user id passed in the intent. It fetches membership status,
 * price plans and benefit descriptions from "/loveruser/vipCenterInfo", fills the header, and
 * lists plans in a horizontal row and benefits in a four-column grid. Picking a plan rewrites the
 * pay button text. Pay first requires the terms checkbox, with a dialog that can tick it, and then
 * opens a payment dialog for each selected plan. A type-90 event with value 1 marks the cached
 * user as VIP and reloads the screen.
 */
package com.dorvevia.loversign.controller.vipcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.pay.PayDialog;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.controller.vipcenter.adapter.VipCenterAdapter;
import com.dorvevia.loversign.controller.vipcenter.adapter.VipPayAdapter;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.StatusBarTool;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.UserEntity;
import com.dorvevia.loversign.service.entity.VipCenterEntity;
import com.dorvevia.loversign.service.entity.VipPayEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@FootprintMapping(mapping = R.string.vip_center_activity_string)
public class VipCenterActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CheckBox checkBox;
    private VipPayAdapter aVipPayAdapter;
    VipCenterAdapter aCenterAdapter = new VipCenterAdapter();
    /**
     * Passed as the second argument of get(...). It is true for the first request and for the
     * reload after payment, and it is cleared as soon as any response arrives.
     */
    private boolean isInit = true;
    private ImageView imageUser;
    private TextView nickname,payTextView;
    private TextView vipDesc;
    private ImageView vipImageView;
    /**
     * Latest successful response, and null until the first one. The plan-selection listener reads
     * it to choose between "续费" and "开通".
     */
    private VipCenterEntity mVipCenterEntity;
    /**
     * Intent extra key that holds the user id. It is used for the request, the avatar click and
     * each launch.
     */
    private static final String KEY = "com.dorvevia.loversign.controller.vipcenter.VipCenterActivity";
    public static void launch(Context aContext,String USERID){
        Intent aIntent = new Intent(aContext,VipCenterActivity.class);
        aIntent.putExtra(KEY,USERID);
        aContext.startActivity(aIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StatusBarTool(this).setTransparentBar(0,0);
        topReservedSpace(findViewById(R.id.topView));
        initView();
        loadData();
    }

    /**
     * Sends the user id as VIP_USERID. On success it stores the entity, labels the plan adapter,
     * fills the header and both lists. On failure it only shows the response description. The
     * refresh spinner is stopped in both cases.
     */
    private void loadData(){
        Map aMap = new HashMap();
        aMap.put("VIP_USERID",getIntent().getStringExtra(KEY));
        new LoverLoad<>()
                .setInterface("/loveruser/vipCenterInfo")
                .setListener(VipCenterEntity.class,aT -> {
                    isInit = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (aT.isSuccess()){
                        mVipCenterEntity = aT.getData();
                        // The adapter label depends only on the user's VIP flag, while handle also
                        // requires VIPINFO to be non-null before it says "续费".
                        if ("Y".equals(aT.getData().getUSERINFO().getVIP())){
                            aVipPayAdapter.setOpenVip("续费");
                        }else {
                            aVipPayAdapter.setOpenVip("开通");
                        }
                        // handle runs before setNewData so that the entries of getVIPPRICE()
                        // already carry their select flags when they reach the pay adapter.
                        handle(aT.getData());
                        aVipPayAdapter.setNewData(aT.getData().getVIPPRICE());

                        aCenterAdapter.setNewData(aT.getData().getVIP_DESCS());
                    }else {
                        XToast.confusing(aT.getDesc());
                    }
                }).bindRefreshView(mSwipeRefreshLayout).get(aMap,isInit);
    }

    private void handle(VipCenterEntity aEntity){
        ImageLoad.loadUserRoundImage(this,aEntity.getUSERINFO().getIMAGEPATH(),imageUser);
        nickname.setText(aEntity.getUSERINFO().getNICKNAME());
        if (aEntity.getVIPINFO() != null && "Y".equals(aEntity.getUSERINFO().getVIP())){
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd号");
            // EXPIRE_TIME is read as epoch milliseconds held in a string. A non-numeric value
            // makes Long.valueOf throw NumberFormatException.
            Date d1 = new Date(Long.valueOf(aEntity.getVIPINFO().getEXPIRE_TIME()));
            String t1 = format.format(d1);
            vipDesc.setText("已开通会员，到期时间"+t1);
            vipImageView.setImageResource(R.drawable.vip_icon);
        }else {
            vipDesc.setText("暂未开通会员");
            vipImageView.setImageResource(R.drawable.novip_icon);
        }
        // The first plan becomes the default selection and supplies the pay text, and every later
        // plan is deselected. An empty or null list leaves the pay text as it was.
        if (aEntity.getVIPPRICE() != null){
            for (int i = 0; i < aEntity.getVIPPRICE().size(); i++) {
                if (i == 0){
                    aEntity.getVIPPRICE().get(i).setSelect(true);
                    if (aEntity.getVIPINFO() != null && "Y".equals(aEntity.getUSERINFO().getVIP())){
                        payTextView.setText("续费"+aEntity.getVIPPRICE().get(i).getTITLE()
                                +" · ¥"+Utils.switchPrice(aEntity.getVIPPRICE().get(i).getPRICE()));
                    }else {
                        payTextView.setText("开通"+aEntity.getVIPPRICE().get(i).getTITLE()
                                +" · ¥"+Utils.switchPrice(aEntity.getVIPPRICE().get(i).getPRICE()));
                    }

                }else {
                    aEntity.getVIPPRICE().get(i).setSelect(false);
                }
            }
        }
    }

    private void initView(){
        checkBox = findViewById(R.id.checkbox);
        TextView service = findViewById(R.id.serviceDeal);
        Utils.typefaceDinBold(service);
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.launch(VipCenterActivity.this,"https://agreement-host.example/src/vip_agreement.html");
            }
        });
        payTextView = findViewById(R.id.payTextView);
        Utils.typeface((TextView)findViewById(R.id.desc));

        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar,"会员中心");
        // Only the cloud_photo item opens the support dialog. Returning false reports the click as
        // not consumed.
        toolbar.setOnMenuItemClickListener(aMenuItem -> {
            if (aMenuItem.getItemId() == R.id.cloud_photo){
                SweetAlertDialog AlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                AlertDialog.setConfirmText("好的");
                AlertDialog.setTitleText("温馨提示");
                AlertDialog.setContentText("若存在VIP未到账情况，请及时联系客服邮箱：support@helpdesk.example，24小时在线为您解决问题！");
                AlertDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                });
                AlertDialog.show();
            }
            return false;
        });
        vipImageView = findViewById(R.id.vipImageView);
        vipDesc = findViewById(R.id.vipDesc);
        imageUser = findViewById(R.id.imageUser);
        // Opens the profile of the same user id this screen was launched with.
        imageUser.setOnClickListener(v -> UserInfoActivity.launch(this,getIntent().getStringExtra(KEY)));
        nickname = findViewById(R.id.nickname);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A pull-to-refresh reuses loadData. By then isInit has been cleared by the first
        // response, unless a payment reload set it again.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            loadData();
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView.setAdapter(aCenterAdapter);

        RecyclerView vipRecyclerView = findViewById(R.id.vipRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vipRecyclerView.setLayoutManager(manager);
        aVipPayAdapter = new VipPayAdapter();
        // Runs when a plan is chosen. It redraws the plan list and rebuilds the pay text from that
        // plan's title and price, using the stored response to pick the prefix.
        aVipPayAdapter.setIListener(aEntity -> {
            aVipPayAdapter.notifyDataSetChanged();

            if (mVipCenterEntity.getVIPINFO() != null && "Y".equals(mVipCenterEntity.getUSERINFO().getVIP())){
                payTextView.setText("续费"+aEntity.getTITLE()
                        +" · ¥"+Utils.switchPrice(aEntity.getPRICE()));
            }else {
                payTextView.setText("开通"+aEntity.getTITLE()
                        +" · ¥"+Utils.switchPrice(aEntity.getPRICE()));
            }

        });
        vipRecyclerView.setAdapter(aVipPayAdapter);
        // When the box is unticked, the dialog's confirm action ticks it and then runs the same
        // payment loop as below, so accepting continues straight to payment.
        findViewById(R.id.payLinearLayout).setOnClickListener(v -> {
            if (!checkBox.isChecked()){
                SweetAlertDialog AlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                AlertDialog.setCancelText("取消");
                AlertDialog.setCancelClickListener(sweetAlertDialog -> AlertDialog.dismiss());
                AlertDialog.setConfirmText("同意");
                AlertDialog.setTitleText("温馨提示");
                AlertDialog.setContentText("勾选服务条款后可继续下一步操作，是否同意会员服务条款？");
                AlertDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    checkBox.setChecked(true);
                    for (int i = 0; i < aVipPayAdapter.getData().size(); i++) {
                        if (aVipPayAdapter.getData().get(i).isSelect()){
                            PayDialog.openVip(this,aVipPayAdapter.getData().get(i).getID());
                        }
                    }
                });
                AlertDialog.show();
                return;
            }

            // Opens a PayDialog for every plan flagged selected. After handle's default selection
            // that is the first plan.
            for (int i = 0; i < aVipPayAdapter.getData().size(); i++) {
                if (aVipPayAdapter.getData().get(i).isSelect()){
                    PayDialog.openVip(this,aVipPayAdapter.getData().get(i).getID());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    /**
     * Handles events of type 90, and only the value 1 acts. It sets the cached user's VIP flag to
     * "Y", saves it through alert, and sets isInit back to true before reloading the membership
     * data.
     */
    @EventType(type = 90)
    public void paySuccess(int aType){
        if (aType == 1){
            XToast.success("会员已开通");
            UserEntity mUser = UserManager.getManager().getUser();
            mUser.setVIP("Y");
            UserManager.getManager().alert(mUser);
            isInit = true;
            loadData();
        }
    }

    /**
     * Returning true makes the inflated help_menu appear in the options menu.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.help_menu, menu);//解析menu包下的进行设置
        return true;
    }

}
