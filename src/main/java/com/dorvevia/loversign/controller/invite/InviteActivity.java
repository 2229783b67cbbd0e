/*
 * Shows the user's invite screen using data from "/pay/showInviteInfo". onCreate styles the texts,
 * sets up a horizontal list and pull-to-refresh, and then calls loadData. Each successful response
 * goes to proxyView, which does the binding. proxyView puts the invite code on the share button
 * and opens a share dialog with six channels sharing one title, description and download link. It
 * also fills the invited-user list, adding a placeholder entry when there are none. Finally it
 * shows either an entry for typing a code or the avatar of INVITEMINEUSER. isInit makes only the
 * first request show the loading dialog.
 */
package com.dorvevia.loversign.controller.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.invite.adapter.InviteAdapter;
import com.dorvevia.loversign.controller.main.dialog.ShareDialog;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.refresh.XRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.InviteData;

import java.util.ArrayList;
import java.util.List;

@FootprintMapping(mapping = R.string.invite_activity_string)
public class InviteActivity extends BaseActivity {
    private XRefreshLayout mXRefreshLayout;
    /**
     * True until the first response arrives, and passed to get() so only that request shows the
     * loading dialog.
     */
    private boolean isInit = true;
    private RecyclerView recyclerview;

    @Override protected int getLayoutId() { return R.layout.activity_invite; }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar));
        // totalState and topReservedSpace run before the views are looked up; topView is the view
        // given the top reserved space.
        totalState(); topReservedSpace(findViewById(R.id.topView));
        filloutTextView = findViewById(R.id.filloutTextView);
        image_view = findViewById(R.id.image_view);
        Utils.typeface((TextView) findViewById(R.id.text1));
        Utils.typeface((TextView) findViewById(R.id.text2));
        Utils.typeface((TextView) findViewById(R.id.text3));
        Utils.typeface((TextView) findViewById(R.id.text6));
        Utils.typeface((TextView) findViewById(R.id.text));
        Utils.typefaceStroke((TextView) findViewById(R.id.title));
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The horizontal layout manager makes the invited users scroll sideways.
        recyclerview.setLayoutManager(linearLayoutManager);
        mXRefreshLayout = findViewById(mrpig.qinglvqian.catandroid.R.id.refresh_layout);
        mXRefreshLayout.setOnRefreshListener(() -> loadData());
        // The refresh indicator's end position is given as 86dp, converted to pixels for this
        // device.
        mXRefreshLayout.setProgressViewEndTarget(true, Utils.dp2px(this, 86));
        loadData();
    }

    private TextView filloutTextView;
    private ImageView image_view;
    final void loadData(){
        new LoverLoad<InviteData>().setInterface("/pay/showInviteInfo").setListener(InviteData.class, result -> {
            mXRefreshLayout.setRefreshing(false);
            // Cleared before the success check, so later refreshes skip the dialog even when the
            // first request failed.
            isInit = false;
            // Only the success path rebinds views; a failure keeps the previous binding and shows
            // the server description.
            if(result.isSuccess()) proxyView(result.getData());
            else XToast.confusing(result.getDesc());
        }).bindRefreshView(mXRefreshLayout).get(isInit);
    }

    /**
     * Called after every successful load, so the click listeners and the adapter are rebuilt on
     * each refresh and capture the latest aData.
     */
    private void proxyView(InviteData aData){
        Button button  = findViewById(R.id.inviteLinearLayout);
        button.setText("点击邀请好友，邀请码："+aData.getINVITECODE());
        findViewById(R.id.inviteLinearLayout).setOnClickListener(view -> {
            ShareDialog shareDialog=new ShareDialog();
            // The text and link are built once per click and shared by all six channels. Only
            // more() sends them as one concatenated string; the others pass title, description and
            // link as separate arguments.
            String shareDesc="进入App填写邀请码:"+aData.getINVITECODE()+"，有惊喜哦！";
            String shareUrl= ConfigConstant.DOWNLOAD_APP_SHOP;
            shareDialog.setIShareClick(new ShareDialog.IShareClick() {
                @Override public void more() {
                    Utils.share(InviteActivity.this,"情侣签 - 记录恋爱的每个瞬间，百万情侣的选择！"+ shareDesc + shareUrl);
                }

                @Override public void qq() {
                    Utils.QQShareProxy(InviteActivity.this, "情侣签 - 记录恋爱的每个瞬间，百万情侣的选择！", shareDesc, shareUrl, null);
                }

                @Override public void wx() {
                    Utils.wxShareProxy(InviteActivity.this, "情侣签 - 记录恋爱的每个瞬间，百万情侣的选择！", shareDesc, shareUrl, null);
                }

                @Override public void qqRoom() {
                    Utils.QQRoomShareProxy(InviteActivity.this, "情侣签 - 记录恋爱的每个瞬间，百万情侣的选择！", shareDesc, shareUrl, null);
                }

                @Override public void wxRoom() {
                    Utils.wxRoomShareProxy(InviteActivity.this, "情侣签 - 记录恋爱的每个瞬间，百万情侣的选择！", shareDesc, shareUrl, null);
                }

                @Override public void wb() {
                    Utils.wbShareProxy(InviteActivity.this, "情侣签 - 记录恋爱的每个瞬间，百万情侣的选择！", shareDesc, shareUrl, null);
                }
            });
            shareDialog.show(getSupportFragmentManager(),"ShareDialog");
        });
        // placeholder entry so the list is never empty
        if(aData.getINVITEUSER() == null || aData.getINVITEUSER().size() == 0){
            List<InviteData.InviteUserEntity> entities = new ArrayList<>();
            entities.add(new InviteData.InviteUserEntity());
            aData.setINVITEUSER(entities);
        }
        // A fresh adapter replaces the old one on each load instead of updating it.
        InviteAdapter inviteAdapter = new InviteAdapter();
        inviteAdapter.setNewData(aData.getINVITEUSER());
        // The adapter's runnable shares a different, longer message than the dialog, again
        // including the invite code and the download link.
        inviteAdapter.setRunnable(() -> Utils.share(InviteActivity.this, "情侣签 - 超好用的情侣互动App，进入App填写我的数字邀请码:"+aData.getINVITECODE()+"，有惊喜哦！快来应用市场下载吧："+ConfigConstant.DOWNLOAD_APP_SHOP));
        recyclerview.setAdapter(inviteAdapter);
        // A null INVITEMINEUSER selects the input mode: the text entry is shown and the avatar is
        // hidden. Otherwise the avatar is shown.
        if(aData.getINVITEMINEUSER() == null){
            filloutTextView.setVisibility(View.VISIBLE);
            image_view.setVisibility(View.GONE);
            filloutTextView.setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(InviteActivity.this);
                // Inflated with no parent because the AlertDialog supplies the container through
                // setView.
                final View view = LayoutInflater.from(InviteActivity.this).inflate(R.layout.invite_input_code_layout, null);
                Button sure = view.findViewById(R.id.sure);
                EditText inviteEditText =  view.findViewById(R.id.inviteEditText);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // trim removes surrounding spaces before the check, so input that is only
                        // spaces counts as empty and gets the error and focus.
                        String trim = inviteEditText.getText().toString().trim();
                        if(TextUtils.isEmpty(trim)) {
                            inviteEditText.requestFocus(); inviteEditText.setError("请填写邀请码");
                        }
                    }
                });
                builder.setView(view);
                // Each tap builds a new dialog and stores it in mAlertDialog, replacing the
                // reference to the previous one.
                mAlertDialog = builder.create();
                mAlertDialog.show();
            });
        }else {
            filloutTextView.setVisibility(View.GONE);
            image_view.setVisibility(View.VISIBLE);
            // A null or empty image path falls back to the bundled def_icon drawable; any other
            // path is loaded as a round image.
            if(TextUtils.isEmpty(aData.getINVITEMINEUSER().getIMAGEPATH()))
                image_view.setImageResource(R.drawable.def_icon);
            else ImageLoad.loadUserRoundImage(this, aData.getINVITEMINEUSER().getIMAGEPATH(), image_view);
            // The user id is read from the captured aData when the avatar is clicked, not when the
            // listener is set.
            image_view.setOnClickListener(v -> UserInfoActivity.launch(InviteActivity.this, aData.getINVITEMINEUSER().getUSERID()));
        }
    }

    /**
     * Holds the most recently created invite-code dialog.
     */
    AlertDialog mAlertDialog;
}
