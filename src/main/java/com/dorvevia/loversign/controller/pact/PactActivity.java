/*
 * Shows the couple's pact screen. onCreate wires the toolbar, the shortcut rows and a list
 * adapter, then loads both avatars and calls loadData, but only when the stored app info carries
 * the partner record; otherwise the activity closes. loadData fetches the pact info, fills the
 * adapter, counts pending changes for each side, switches between the list and the empty view, and
 * passes the payload to proxyTreatyState. proxyTreatyState picks one of three states (not in
 * force, in force, expired) for the header text, icons and tooltips. The show-pact row reads back
 * the header text that proxyTreatyState wrote, and pull-to-refresh and both event handlers rerun
 * loadData.
 */
package com.dorvevia.loversign.controller.pact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.UserSurveyDialog;
import com.dorvevia.loversign.controller.pact.adapter.PactAdapter;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.controller.web.WebActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.EmptyView;
import com.dorvevia.loversign.core.view.layout.api.RefreshLayout;
import com.dorvevia.loversign.core.view.layout.listener.OnRefreshListener;
import com.dorvevia.loversign.core.view.refresh.XNewRefreshLayout;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.core.view.tooltips.XTooltip;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.PactData;

/**
 * onCreate never calls setContentView, so the layout, full-screen mode and status bar colour are
 * named only in this annotation.
 */
@LayoutMapping(mapping = R.layout.activity_pact_layout, autoFullScreen = true, statusBarColor = R.color.white)
public class PactActivity extends BaseActivity {

    /**
     * Holds the pact state text. It also acts as state: the show-pact click handler compares this
     * text with the in-force literal set in proxyTreatyState.
     */
    private TextView pactStateTextView;
    /**
     * Summary of pending changes; it falls back to the empty placeholder whenever neither side has
     * a pending change.
     */
    private TextView pactNumberTextView;
    private TextView countPactTextView;
    /**
     * Badge with the total number of pending changes. Each callback hides it first and shows it
     * again only when that total is above zero.
     */
    private TextView imageIndexTextView;
    private EmptyView emptyView;
    private RecyclerView recyclerView;
    private PactAdapter mPactAdapter;
    private XNewRefreshLayout refresh_layout;
    private FrameLayout contentFrameLayout;
    private TextView managerStateTextView;
    private ImageView questionImageView;
    /**
     * True only until the first loadData callback arrives. It is passed to LoverLoad.get, so the
     * opening request can be told apart from refreshes and event-driven reloads.
     */
    private boolean isInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入情侣条约页面");
        this.totalState();
        this.pactStateTextView = this.findViewById(R.id.pactStateTextView);
        this.pactNumberTextView = this.findViewById(R.id.pactNumberTextView);
        this.countPactTextView = this.findViewById(R.id.countPactTextView);
        this.imageIndexTextView = this.findViewById(R.id.imageIndexTextView);
        this.emptyView = this.findViewById(R.id.emptyView);
        // The empty view's action opens WritePactActivity, the same screen as the add row, so an
        // empty list still offers a way to write the first pact.
        this.emptyView.setTitle("填写条约");
        this.emptyView.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PactActivity.this.startActivity(new Intent(PactActivity.this, WritePactActivity.class));
            }
        });
        Toolbar toolbar = this.findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        this.initToolbar(toolbar);
        TextView toolbar_title = this.findViewById(R.id.toolbar_title);
        toolbar_title.setText("情侣条约");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the info item opens the web page. Returning false for every item leaves the
                // click unconsumed.
                if (item.getItemId() == R.id.info){
                    recordFootprint("查看条约说明");
                    WebActivity.launch(PactActivity.this, "https://static.appfiles.example/html/signature_manager_info.html");
                }
                return false;
            }
        });
        Utils.typefaceStroke(this.countPactTextView);
        this.contentFrameLayout = this.findViewById(R.id.contentFrameLayout);
        this.managerStateTextView = this.findViewById(R.id.managerStateTextView);
        this.questionImageView = this.findViewById(R.id.questionImageView);
        this.findViewById(R.id.sortLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PactActivity.this.startActivity(new Intent(PactActivity.this, PactSortActivity.class));
            }
        });
        this.findViewById(R.id.showLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gate relies on the text proxyTreatyState wrote. Before the first successful
                // load, and in the not-in-force or expired states, only the toast appears.
                if (PactActivity.this.pactStateTextView.getText().toString().equals("条约已生效")){
                    PactActivity.this.startActivity(new Intent(PactActivity.this, PactShowActivity.class));
                }else{
                    XToast.show("条约未生效哦");
                }
            }
        });
        this.findViewById(R.id.changeLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PactActivity.this.startActivity(new Intent(PactActivity.this, PactChangeActivity.class));
            }
        });
        LinearLayout contentLinearLayout = this.findViewById(R.id.contentLinearLayout);
        this.findViewById(R.id.signLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PactActivity.this.startActivity(new Intent(PactActivity.this, SignatureManagerActivity.class));
            }
        });
        this.findViewById(R.id.addLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PactActivity.this.startActivity(new Intent(PactActivity.this, WritePactActivity.class));
            }
        });
        this.recyclerView = findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mPactAdapter = new PactAdapter();
        this.recyclerView.setAdapter(this.mPactAdapter);
        // The adapter starts with null data, so the list is blank until the first successful
        // loadData replaces it.
        this.mPactAdapter.setNewData(null);
        this.refresh_layout = findViewById(mrpig.qinglvqian.catandroid.R.id.refresh_layout);
        // Pull-to-refresh reruns the full request. The callback stops the spinner on both success
        // and failure.
        this.refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                PactActivity.this.loadData();
            }
        });
        Utils.typefaceStroke(new TextView[]{(TextView) this.findViewById(mrpig.qinglvqian.catandroid.R.id.title1),
                (TextView) this.findViewById(R.id.title2)});
        final ImageView oneImageView1 = this.findViewById(R.id.oneImageView1);
        final ImageView oneImageView2 = this.findViewById(R.id.oneImageView2);
        final AppInfoEntity appInfo = AppSetting.extractAppInfo();
        // Both avatars and the request need the partner record. Without stored app info or its
        // TAINFO, the activity finishes at once, so no request is sent and the survey dialog is
        // never offered.
        if (appInfo != null && appInfo.getTAINFO() != null){
            ImageLoad.loadUserRoundImage(this, UserManager.getManager().getUser().getIMAGEPATH(), oneImageView1);
            ImageLoad.loadUserRoundImage(this, appInfo.getTAINFO().getIMAGEPATH(), oneImageView2);
            oneImageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.launch(PactActivity.this, UserManager.getManager().getUser().getUSERID());
                }
            });
            oneImageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured appInfo is read again at click time, so the partner id comes
                    // from the same object used for the avatar.
                    UserInfoActivity.launch(PactActivity.this, appInfo.getTAINFO().getUSERID());
                }
            });
            // The first load starts here, with isInit still true.
            this.loadData();
            UserSurveyDialog.UserSurveyManager.proxy(this.getXSupportFragmentManager(),"情侣条约");
        }else{
            this.finish();
        }

    }

    /**
     * Requests the pact info and rebuilds the screen from it in the callback. Before checking
     * success, every callback clears isInit, hides the badge, rotates the stored visit date and
     * stops the spinner, so a failed request still ends a pull-to-refresh.
     */
    private void loadData(){
        new LoverLoad<PactData>().setInterface("/match/getLoverSignatureInfo")
                .setListener(PactData.class, new LoverLoad.IListener<PactData>() {
                    @Override
                    public void onCallBack(XModel<PactData> response) {
                        PactActivity.this.isInit = false;
                        PactActivity.this.imageIndexTextView.setVisibility(View.GONE);
                        // The date stored by the previous callback is read before it is
                        // overwritten with the current time. The adapter therefore receives the
                        // time of the last load, not this one; on the first load it gets whatever
                        // getDateNew returns when nothing was saved yet.
                        String dateNew = AppSetting.getDateNew("com.dorvevia.loversign.controller.pact.PactActivity");
                        AppSetting.saveDateNew("com.dorvevia.loversign.controller.pact.PactActivity", Utils.date2Str());
                        mPactAdapter.setDateNew(dateNew);
                        if (PactActivity.this.refresh_layout != null) refresh_layout.setRefreshing(false);
                        if (response.isSuccess()){
                            // setNewData runs before the emptiness check, so a null or empty
                            // content list still clears rows left over from an earlier load.
                            PactActivity.this.mPactAdapter.setNewData(response.getData().getTREATY_CONTENT_DATAS());
                            PactActivity.this.proxyTreatyState(response.getData());
                            // Null and empty are handled alike: both show the empty view and hide
                            // the sort, add and content rows. For example, a list of 3 items sets
                            // the count text with 3 and shows the list and all three rows.
                            if (response.getData().getTREATY_CONTENT_DATAS() != null && response.getData().getTREATY_CONTENT_DATAS().size() > 0){
                                countPactTextView.setText("共 " + response.getData().getTREATY_CONTENT_DATAS().size() + " 条条约");
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                PactActivity.this.findViewById(R.id.sortLinearLayout).setVisibility(View.VISIBLE);
                                PactActivity.this.findViewById(R.id.addLinearLayout).setVisibility(View.VISIBLE);
                                PactActivity.this.findViewById(R.id.contentLinearLayout).setVisibility(View.VISIBLE);
                            }else {
                                PactActivity.this.countPactTextView.setText("共 0 条条约");
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                PactActivity.this.findViewById(R.id.sortLinearLayout).setVisibility(View.GONE);
                                PactActivity.this.findViewById(R.id.addLinearLayout).setVisibility(View.GONE);
                                PactActivity.this.findViewById(R.id.contentLinearLayout).setVisibility(View.GONE);
                            }
                            // The placeholder is the default. It stays when the update list is
                            // null, or when no entry has TREATY_STATE 0.
                            PactActivity.this.pactNumberTextView.setText("空空如也");

                            if (response.getData().getTREATY_UPDATE_DATAS() == null) {
                                PactActivity.this.pactNumberTextView.setText("空空如也");
                            } else {
                                // Counts entries with TREATY_STATE 0, split by whether their
                                // USERID equals the signed-in user's. Entries in any other state
                                // are ignored.
                                int myCount = 0;
                                int taCount = 0;
                                for (int i=0;i<response.getData().getTREATY_UPDATE_DATAS().size();i++){
                                    if (UserManager.getManager().getUser().getUSERID().equals(response.getData().getTREATY_UPDATE_DATAS().get(i).getUSERID())){
                                        if (response.getData().getTREATY_UPDATE_DATAS().get(i).getTREATY_STATE() == 0){
                                            myCount ++;
                                        }
                                    }else{
                                        if (response.getData().getTREATY_UPDATE_DATAS().get(i).getTREATY_STATE() == 0){
                                            taCount ++;
                                        }
                                    }
                                }
                                // When both counts are positive, the second setText replaces the
                                // first, so the text needing the user's confirmation wins. For
                                // example, myCount 1 and taCount 2 show the 2-change text, and the
                                // badge shows 3.
                                if (myCount > 0) PactActivity.this.pactNumberTextView.setText(myCount + " 条变更等待确认");
                                if (taCount > 0) PactActivity.this.pactNumberTextView.setText(taCount + " 条变更需确认");
                                int allCount = myCount + taCount;
                                // The badge shows the combined total from both sides, not just the
                                // count shown in the text.
                                if (allCount > 0){
                                    PactActivity.this.imageIndexTextView.setVisibility(View.VISIBLE);
                                    PactActivity.this.imageIndexTextView.setText(allCount + "");
                                }else{
                                    PactActivity.this.imageIndexTextView.setVisibility(View.GONE);
                                }
                            }
                        }else{
                            // On failure the adapter, counts and header keep their earlier
                            // content; only the spinner, badge and stored date were changed above.
                            response.showDesc();
                        }
                    }
                }).get(isInit);
    }

    /**
     * Decides the pact state from the payload. If either signature is missing, the pact is not in
     * force. With both signatures present, an END_TIME of "0", or a false result from
     * Utils.compareDiff of now against END_TIME at 00:00:00, means in force; anything else means
     * expired. Each branch sets the header, swaps questionImageView against the lottie view and
     * sets managerStateTextView.
     */
    private void proxyTreatyState(final PactData response){
        if (response.getTASIGN() == null || response.getMINESIGN() == null){
            this.pactStateTextView.setText("条约未生效");
            this.questionImageView.setVisibility(View.VISIBLE);
            this.findViewById(R.id.lottieAnimationView).setVisibility(View.GONE);
            // The tooltip text is chosen at click time from the captured payload. If the user's
            // own signature is missing, it points to the signing page; otherwise it says the
            // partner still has to sign.
            this.questionImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (response.getMINESIGN() == null){
                        XTooltip.show(questionImageView, contentFrameLayout, "去条约管理页面，完成签字吧",
                                1, true, R.color.lover_story_update_color);
                    }else{
                        XTooltip.show(questionImageView, contentFrameLayout, "等待另一半完成签名",
                                1, true, R.color.lover_story_update_color);
                    }
                }
            });
            // managerStateTextView follows the same split: it asks the user to sign, or says the
            // partner's signature is awaited.
            if (response.getMINESIGN() == null){
                this.managerStateTextView.setText("快来签字吧");
            }else{
                this.managerStateTextView.setText("等待恋人签字");
            }
        }else{
            // The "0" check comes first and short-circuits, so compareDiff never receives the "0
            // 00:00:00" string.
            if ("0".equals(response.getTIME_INFO().getEND_TIME()) || !Utils.compareDiff(Utils.date2Str(), response.getTIME_INFO().getEND_TIME() + " 00:00:00","yyyy-MM-dd HH:mm:ss")){
                this.pactStateTextView.setText("条约已生效");
                this.questionImageView.setVisibility(View.GONE);
                ((ImageView)this.findViewById(R.id.lottieAnimationView)).setVisibility(View.VISIBLE);
                // An END_TIME of "0" shows as permanent. Any other date is reformatted and shown
                // with an end suffix.
                if ("0".equals(response.getTIME_INFO().getEND_TIME())) {
                    this.managerStateTextView.setText("永久有效");
                }else{
                    this.managerStateTextView.setText(Utils.yyyymmdd2yearmonthday(response.getTIME_INFO().getEND_TIME()) + " 终止");
                    // A TextView marquee scrolls only with single line, MARQUEE ellipsize,
                    // horizontal scrolling and focus all set together; dropping any one of these
                    // stops the end-date text from scrolling.
                    this.managerStateTextView.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                    this.managerStateTextView.setFocusable(true);
                    this.managerStateTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    this.managerStateTextView.setSingleLine();
                    this.managerStateTextView.setFocusableInTouchMode(true);
                    this.managerStateTextView.setHorizontallyScrolling(true);
                }
            }else{
                // Expired state: the question icon returns, its tooltip asks the user to set a new
                // end date, and managerStateTextView shows the pending text.
                this.pactStateTextView.setText("条约已过期");
                this.questionImageView.setVisibility(View.VISIBLE);
                this.findViewById(R.id.lottieAnimationView).setVisibility(View.GONE);
                this.questionImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XTooltip.show(questionImageView, contentFrameLayout,
                                "去条约管理页面，重新设置终止日期吧！",
                                1, true, R.color.lover_story_update_color);
                    }
                });
                this.managerStateTextView.setText("条约待生效");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.signature_manager_menu, menu);
        return true;
    }

    /**
     * Reruns loadData for this event type, through the same callback path as pull-to-refresh, with
     * isInit already false after the first load.
     */
    @EventType(type = 146)
    public void updateData(){
        this.loadData();
    }

    @EventType(type = 147)
    public void updateSignatureLover(){
        this.loadData();
    }
}
