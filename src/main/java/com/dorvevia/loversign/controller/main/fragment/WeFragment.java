/*
 * Draws the "us" tab from an AppInfoEntity: first the one cached in AppSetting, then a fresh one
 * from /loveruser/appInfo, which is saved back and drawn again. Taps start server calls whose
 * answers arrive in the static listener classes at the end; each of these holds the fragment, or
 * its parent listener, so it can update views. Mood, sleep and wallpaper changes either change the
 * views directly or reload the info on success. Events 31 and 41 reload the info, and event 95
 * refills the quick bar. The wallpaper picture comes back through onActivityResult under
 * RESULT_SELECT_PICTURE_CODE.
 */
package com.dorvevia.loversign.controller.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.IMChatActivity;
import com.dorvevia.loversign.controller.main.adapter.FunctionMenuAdapter;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.main.dialog.MoodSelectDialog;
import com.dorvevia.loversign.controller.punchcard.dialog.PunchCardDialog;
import com.dorvevia.loversign.controller.quickfunc.QuickFuncActivity;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.base.controller.mvvm.XViewModel;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.db.DBManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.notification.MessageManager;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageCompress;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.thread.ThreadManager;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.FunctionEntity;
import com.dorvevia.loversign.service.entity.MoodEntity;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dorvevia.loversign.controller.main.adapter.MoodSelectAdapter;
import com.dorvevia.loversign.controller.main.dialog.HeartbeatDialog;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.utils.permission.PermissionListener;
import com.dorvevia.loversign.service.core.network.model.XModel;

/**
 * The "us" tab: both partners with their moods and sleep, the shared wallpaper, whispers (chat),
 * the heartbeat, and the function menu (the quick bar and the menu's three groups). Its callbacks
 * are the named classes at its end.
 */
public class WeFragment extends BaseFragment<XViewModel> {
    /**
     * Request code for the wallpaper picker; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int RESULT_SELECT_PICTURE_CODE = 999;

    /**
     * The couple's info that the views are drawn from. It is null until the cache or the server
     * provides one, and selectMood does nothing while it is null. MoodClick changes it in place
     * and saves it.
     */
    AppInfoEntity mAppInfoEntity;
    ImageView mine_face;
    LottieAnimationView mine_face_lottie;
    /**
     * The wake-up banner; it shows while the user is recorded as asleep and is hidden together
     * with the sleep label.
     */
    LinearLayout awakeBanner;
    TextView chatNumberTextView;
    LottieAnimationView chatLottieAnimationView;
    private ImageView wallpaperImageView, mineImageView, taImageView, ta_face;
    private TextView mineNameTextView, taNameTextView, mineSleepTextView, taSleepTextView;
    /**
     * Kept so that event 95 can hand the quick bar its new list.
     */
    private FunctionMenuAdapter quickFuncAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.core_fragment_we;
    }

    @Override
    protected void init(View layoutView, Bundle savedInstanceState) {
        wallpaperImageView = findViewById(R.id.wallpaperImageView);
        mineImageView = findViewById(R.id.mineImageView);
        taImageView = findViewById(R.id.taImageView);
        mine_face = findViewById(R.id.mine_face);
        mine_face_lottie = findViewById(R.id.mine_face_lottie);
        ta_face = findViewById(R.id.ta_face);
        mineNameTextView = findViewById(R.id.mineNameTextView);
        taNameTextView = findViewById(R.id.taNameTextView);
        mineSleepTextView = findViewById(R.id.mineSleepTextView);
        taSleepTextView = findViewById(R.id.taSleepTextView);
        awakeBanner = findViewById(R.id.noReadPostsLinearLayout5);
        chatNumberTextView = findViewById(R.id.chatNumberTextView);
        chatLottieAnimationView = findViewById(R.id.chatLottieAnimationView);

        // The mood picker opens only once the info is loaded.
        findViewById(R.id.moodTextView).setOnClickListener(v -> selectMood());
        awakeBanner.setOnClickListener(new AwakeBannerClick(this));
        // Cancelling a sleep by mistake: awake again, and the sleep is not recorded.
        mineSleepTextView.setOnLongClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("IS_SLEEP", "N");
            map.put("IS_DELETE", "Y");
            // IS_SLEEP N with IS_DELETE Y is the same request as 不录入 in AwakeBannerClick. Only a
            // success hides the sleep label, and SleepCancelled shows no message either way.
            new LoverLoad<>().setInterface("/sign/changeSleepInfo").setListener(new SleepCancelled(this)).get(map, true);
            // Returning true consumes the long press.
            return true;
        });
        // HeartbeatLaunch checks the cached partner again before it builds the dialog.
        findViewById(R.id.heartbeatTextView).setOnClickListener(v ->
                UserManager.getManager().isHaveLoversAndLaunch(getContext(), new HeartbeatLaunch(this)));
        // WallpaperSyncChoice compares against these two labels word for word, so both places must
        // keep the same texts.
        findViewById(R.id.syncWallpaperTextView).setOnClickListener(v ->
                UserManager.getManager().isHaveLoversAndLaunch(getContext(), () ->
                        new ChooseDialog(new WallpaperSyncChoice(this), "另一半同步我的壁纸", "我同步另一半的壁纸")
                                .show(getChildFragmentManager(), "ChooseDialog")));
        // Both permissions are requested together, and WallpaperPermission opens the picker only
        // when the granted array has two entries.
        findViewById(R.id.wallpaperTextView).setOnClickListener(v ->
                Utils.requestPermission(getActivity(), "喵之岛物语需要使用您的读写SD卡和相机权限，为您提供上传图片服务，如果您不提供此权限，可能导致无法使用上述服务，但不影响您使用我们提供的其他服务。",
                        new WallpaperPermission(this), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA));
        findViewById(R.id.chatLinearLayout).setOnClickListener(v -> LaunchManager.filterLover(getContext(), IMChatActivity.class));
        // Each menu gets its own four-column grid. Only the quick bar's adapter is kept, because
        // it is the only one that changes after start-up.
        showMenu(R.id.toolBoxRecyclerView, AppSetting.getToolBoxs());
        showMenu(R.id.lifeRecyclerView, AppSetting.getLoverAssistant());
        showMenu(R.id.mediaRecyclerView, AppSetting.getMedia());
        quickFuncAdapter = showMenu(R.id.quickRecyclerView, AppSetting.getQuickFuncLists());
        findViewById(R.id.quickFuncTextView).setOnClickListener(v -> LaunchManager.activity(getContext(), QuickFuncActivity.class));

        // The cached info draws the tab at once, before the server answers; loadData then replaces
        // it.
        mAppInfoEntity = AppSetting.extractAppInfo();
        if (mAppInfoEntity != null) show();
        loadData();
    }

    /**
     * Puts the entries into a four-column grid in the list with the given id and returns the
     * grid's adapter.
     */
    private FunctionMenuAdapter showMenu(int aId, List<FunctionEntity> aEntries) {
        RecyclerView list = findViewById(aId);
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        FunctionMenuAdapter adapter = new FunctionMenuAdapter();
        list.setAdapter(adapter);
        adapter.setNewData(aEntries);
        return adapter;
    }

    /**
     * Event 95: the quick functions were saved.
     */
    @EventType(type = 95)
    public void showQuickFuncs() {
        // Reads the saved list again; quickFuncAdapter is set in init, so this must not run before
        // init.
        quickFuncAdapter.setNewData(AppSetting.getQuickFuncLists());
    }

    /**
     * The dialog is passed to MoodClick so that a pick or a removal can close it.
     */
    private void selectMood() {
        if (mAppInfoEntity == null) return;
        MoodSelectDialog dialog = new MoodSelectDialog();
        dialog.setClick(new MoodClick(this, dialog));
        dialog.show(getChildFragmentManager(), "MoodSelectDialog");
    }

    /**
     * Event 31: the couple's info changed (a login, or the partner's change over the socket).
     */
    @EventType(type = 31)
    public void loadData() {
        // Nothing is requested while logged out, and the views keep what the cache drew.
        if (!UserManager.getManager().isLogin()) return;
        Map<String, String> map = new HashMap<>();
        map.put("ISFIRST", "N");
        new LoverLoad<AppInfoEntity>().setInterface("/loveruser/appInfo")
                .setListener(AppInfoEntity.class, aT -> {
                    if (!aT.isSuccess()) {
                        // On failure the old info and the views stay as they are.
                        XToast.confusing(aT.getDesc());
                        return;
                    }
                    mAppInfoEntity = aT.getData();
                    // Saved before drawing, so the cache read by the next init and by
                    // HeartbeatLaunch holds the fresh info.
                    AppSetting.saveAppInfo(mAppInfoEntity);
                    // The answer can arrive after the fragment has left its activity; the isAdded
                    // checks keep show and the punch-card dialog away from a detached fragment.
                    if (isAdded()) show();
                    if (isAdded()) showPunchCardNudges(mAppInfoEntity);
                }).get(map, false);
    }

    /**
     * Event 41: a phone was bound; the cached info (IS_BIND_PHONE, which posting checks) is loaded again.
     */
    @EventType(type = 41)
    public void phoneBound() {
        loadData();
    }

    /**
     * Needs a non-null mAppInfoEntity with MINEINFO; TAINFO may be null when there is no partner.
     */
    private void show() {
        AppInfoEntity info = mAppInfoEntity;
        mineNameTextView.setText(info.getMINEINFO().getNICKNAME());
        ImageLoad.loadUserRoundImage(getContext(), info.getMINEINFO().getIMAGEPATH(), mineImageView);
        // An empty address clears the view, so the previous wallpaper does not stay on screen.
        if (!TextUtils.isEmpty(info.getMINEINFO().getWALLPAPERIMAGEURL())) {
            ImageLoad.load(wallpaperImageView, info.getMINEINFO().getWALLPAPERIMAGEURL(), 0);
        } else {
            wallpaperImageView.setImageDrawable(null);
        }
        showMood(info.getMINEMOOD(), mine_face);
        // show always draws the mood as a picture; the Lottie face appears only after a pick in
        // MoodClick.
        mine_face_lottie.setVisibility(View.GONE);
        // Only IS_SLEEP "Y" counts as asleep; a missing sleep info, or any other value, hides the
        // label and the banner.
        if ("Y".equals(sleepState(info.getMINE_SLEEP_INFO()))) {
            mineSleepTextView.setVisibility(View.VISIBLE);
            awakeBanner.setVisibility(View.VISIBLE);
        } else {
            hiddenMineSleepState();
        }
        if (info.getTAINFO() != null) {
            taNameTextView.setText(info.getTAINFO().getNICKNAME());
            ImageLoad.loadUserRoundImage(getContext(), info.getTAINFO().getIMAGEPATH(), taImageView);
            showMood(info.getTAMOOD(), ta_face);
            taSleepTextView.setVisibility("Y".equals(sleepState(info.getTA_SLEEP_INFO())) ? View.VISIBLE : View.GONE);
            // The unread count is read from the local database on a cache thread and stored in
            // MessageManager.unReadChatCount. ChatCountShow then reads it back on the UI thread.
            ThreadManager.getInstance().runCacheThread(() -> {
                MessageManager.unReadChatCount = DBManager.findAllUnReadMessageByCount(info.getTAINFO().getUSERID(), info.getMINEINFO().getUSERID());
                // The activity may be gone by the time the count is ready, in which case the label
                // is left as it was.
                Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new ChatCountShow(this));
            });
        } else {
            // With no partner, the partner's name, avatar, mood and sleep label are all cleared,
            // so nothing is left over from an earlier partner.
            taNameTextView.setText("还没有另一半");
            taImageView.setImageDrawable(null);
            ta_face.setVisibility(View.GONE);
            taSleepTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The partner's check-in nudges (CUI_CARD_LIST) in the punch-card dialog, but for the cards
     * muted for three days there.
     */
    private void showPunchCardNudges(AppInfoEntity aInfo) {
        // With no nudge list, no dialog is shown.
        if (aInfo.CUI_CARD_LIST == null) return;
        // The list is filtered in place, after the info was saved. Example: with three nudges and
        // one of them muted, two are left and the dialog shows.
        aInfo.CUI_CARD_LIST.removeIf(card -> !AppSetting.isShowPunchCardAlert(card.getID()));
        if (!aInfo.CUI_CARD_LIST.isEmpty()) new PunchCardDialog().build(getContext(), aInfo).show();
    }

    /**
     * Returns the IS_SLEEP value, or null when there is no sleep info.
     */
    private static String sleepState(AppInfoEntity.SleepInfoEntity aSleep) {
        return aSleep == null ? null : aSleep.getIS_SLEEP();
    }

    /**
     * A null mood hides the face; otherwise the mood's picture is loaded and shown. The Lottie
     * face is not touched here.
     */
    private void showMood(MoodEntity aMood, ImageView aFace) {
        if (aMood == null) {
            aFace.setVisibility(View.GONE);
            return;
        }
        ImageLoad.loadShowImageAnimation(getContext(), aMood.getMOODURL(), aFace);
        aFace.setVisibility(View.VISIBLE);
    }

    /**
     * The user is awake: the sleep label and the wake-up banner go.
     */
    void hiddenMineSleepState() {
        // Also called by the listeners once the server has accepted waking up or cancelling.
        mineSleepTextView.setVisibility(View.GONE);
        awakeBanner.setVisibility(View.GONE);
    }

    /**
     * A picture chosen for the wallpaper (through the home screen, which started the picker): it is
     * shrunk, uploaded, and set as the user's wallpaper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything but an OK result for this code with a picture Uri is ignored, including a
        // cancelled picker.
        if (requestCode != RESULT_SELECT_PICTURE_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        // The picture is compressed first; if that fails, nothing is saved or uploaded.
        ImageCompress.getInstance().compress(data.getData(), (isSuccess, outfile, t) -> {
            if (!isSuccess) {
                XToast.error("图片读取失败");
                return;
            }
            // The local copy is saved before the upload, whether or not the upload then succeeds.
            AppSetting.saveWallpaper(outfile);
            TencentCosManager.getInstance(getContext()).upload(outfile, new WallpaperUpload());
        });
    }

    /**
     * An inner class, so it can reach WeFragment.this to pass the fragment to WallpaperReplaced.
     */
    private class WallpaperUpload implements TencentCosManager.IOnCallBack {
        @Override
        public void onSuccess(List<String> aList) {
            Map<String, String> map = new HashMap<>();
            // Only the first returned address is used, since a single file was uploaded.
            map.put("WALLPAPERIMAGEURL", aList.get(0));
            new LoverLoad<>().setInterface("/loveruser/replaceWallpaper").setListener(new WallpaperReplaced(WeFragment.this)).get(map, true);
        }

        @Override
        public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
            XToast.error("上传失败");
        }
    }

    /**
     * Handles both actions of the mood sheet. Each action does nothing while logged out and closes
     * the sheet only after it has done its work.
     */
    static class MoodClick implements MoodSelectAdapter.IClick {
        final WeFragment fragment;

        final MoodSelectDialog moodSelectDialog;

        MoodClick(final WeFragment fragment, final MoodSelectDialog moodSelectDialog) {
            this.fragment = fragment;
            this.moodSelectDialog = moodSelectDialog;
        }

        public void onClick(MoodEntity moodEntity) {

            if (UserManager.getManager().isLogin()) {
                // A mood with a matching Lottie animation plays that animation; otherwise the
                // mood's picture is shown. Either way, exactly one of the two faces is visible
                // afterwards.
                String findMine_animation = ConfigConstant.searchAutitudeAnimation(moodEntity.getMOODNAME());
                if (TextUtils.isEmpty(findMine_animation)) {
                    ImageLoad.loadShowImageAnimation(fragment.getContext(), moodEntity.getMOODURL(), fragment.mine_face);
                    fragment.mine_face_lottie.setVisibility(View.GONE);
                    fragment.mine_face.setVisibility(View.VISIBLE);
                } else {
                    fragment.mine_face_lottie.setAnimation(findMine_animation);
                    fragment.mine_face_lottie.playAnimation();
                    fragment.mine_face_lottie.setVisibility(View.VISIBLE);
                    fragment.mine_face.setVisibility(View.GONE);
                }
                Map<String, String> map = new HashMap<>();
                map.put("MOODID", moodEntity.getMOODID());
                // The local info and its cache change before the server answers; MoodUploaded only
                // shows the server's message.
                fragment.mAppInfoEntity.setMINEMOOD(moodEntity);
                AppSetting.saveAppInfo(fragment.mAppInfoEntity);
                new LoverLoad<>().setInterface("/mood/uploadMood").setListener(new MoodUploaded()).get(map, false);
                this.moodSelectDialog.dismiss();
            }
        }

        public void removeClick() {
            if (UserManager.getManager().isLogin()) {
                fragment.mine_face.setVisibility(View.GONE);
                fragment.mine_face_lottie.setVisibility(View.GONE);
                fragment.mAppInfoEntity.setMINEMOOD(null);
                AppSetting.saveAppInfo(fragment.mAppInfoEntity);
                // No listener is set, so nothing reports the result of the delete.
                new LoverLoad<>().setInterface("/mood/deleteMood").get(false);
                this.moodSelectDialog.dismiss();
            }
        }
    }

    /**
     * Shows the server's message and changes no view.
     */
    static class MoodUploaded implements LoverLoad.IListener<Object> {
        public void onCallBack(final XModel<Object> xModel) {
            xModel.showDesc();
        }
    }

    static class WallpaperReplaced implements LoverLoad.IListener<Object> {
        final WeFragment fragment;

        WallpaperReplaced(final WeFragment fragment) {
            this.fragment = fragment;
        }

        public void onCallBack(final XModel<Object> xModel) {
            // On success the info is reloaded, so the new wallpaper is drawn from the server's
            // data; the message shows in both cases.
            if (xModel.isSuccess()) {
                fragment.loadData();
                xModel.showDesc();
            } else {
                xModel.showDesc();
            }
        }
    }

    static class WallpaperPermission implements PermissionListener {
        final WeFragment fragment;

        WallpaperPermission(final WeFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * A denial does nothing here.
         */
        public void permissionDenied(final String[] array) {
        }

        public void permissionGranted(final String[] array) {
            // The picker opens only when both requested permissions were granted; a partial grant
            // opens nothing.
            if (array.length == 2) {
                Utils.selectPicture(fragment.getActivity(), 1, RESULT_SELECT_PICTURE_CODE);
            }
        }
    }

    static class WallpaperSyncChoice implements ChooseDialog.IClick {
        final WeFragment fragment;

        WallpaperSyncChoice(final WeFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Matches the exact labels given to the ChooseDialog in init, and any other text does
         * nothing. Both choices ask for confirmation before the POST is sent.
         */
        public void onClick(String s) {
            if (s.equals("另一半同步我的壁纸")) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(fragment.getContext(), SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setCancelText("取消");
                sweetAlertDialog.setCancelClickListener(SweetAlertDialog::dismiss);
                sweetAlertDialog.setConfirmText("同步");
                sweetAlertDialog.setTitleText("温馨提示");
                sweetAlertDialog.setContentText("同步后，另一半则直接使用你当前正在使用的壁纸，是否继续同步？");
                sweetAlertDialog.setConfirmClickListener(clicked -> {
                    clicked.dismiss();
                    HashMap<String, String> map = new HashMap<>();
                    // The map is empty, so the request carries no parameters. Only the server's
                    // message is shown, since the user's own wallpaper does not change.
                    new LoverLoad<>().setInterface("/config/syncMeWallpaper").setListener(new MyWallpaperSynced()).post(map, true);
                });
                sweetAlertDialog.show();
            } else if (s.equals("我同步另一半的壁纸")) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(fragment.getContext(), SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setCancelText("取消");
                sweetAlertDialog.setCancelClickListener(SweetAlertDialog::dismiss);
                sweetAlertDialog.setConfirmText("同步");
                sweetAlertDialog.setTitleText("温馨提示");
                sweetAlertDialog.setContentText("同步后，你将直接使用另一半当前正在使用的壁纸，是否继续同步？");
                sweetAlertDialog.setConfirmClickListener(clicked -> {
                    clicked.dismiss();
                    HashMap<String, String> map = new HashMap<>();
                    // Taking the partner's wallpaper changes the user's own, so
                    // LoverWallpaperSynced reloads the info on success.
                    new LoverLoad<>().setInterface("/config/syncLoverWallpaper").setListener(new LoverWallpaperSynced(this)).post(map, true);
                });
                sweetAlertDialog.show();
            }
        }
    }

    static class MyWallpaperSynced implements LoverLoad.IListener<Object> {
        public void onCallBack(final XModel<Object> xModel) {
            xModel.showDesc();
        }
    }

    static class LoverWallpaperSynced implements LoverLoad.IListener<Object> {
        final WallpaperSyncChoice parent;

        LoverWallpaperSynced(final WallpaperSyncChoice parent) {
            this.parent = parent;
        }

        public void onCallBack(final XModel<Object> xModel) {
            xModel.showDesc();
            if (xModel.isSuccess()) {
                this.parent.fragment.loadData();
            }
        }
    }

    /**
     * Reads the cache and not mAppInfoEntity, so it works from whatever loadData last saved.
     */
    static class HeartbeatLaunch implements Runnable {
        final WeFragment fragment;

        HeartbeatLaunch(final WeFragment fragment) {
            this.fragment = fragment;
        }

        public void run() {
            // Needs a partner: without TAINFO nothing is shown, because HeartbeatDialog reads
            // TAINFO without a check.
            if (AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null) {
                HeartbeatDialog.build(this.fragment.getActivity(), AppSetting.extractAppInfo()).show();
            }
        }
    }

    static class ChatCountShow implements Runnable {
        final WeFragment fragment;

        ChatCountShow(final WeFragment fragment) {
            this.fragment = fragment;
        }

        public void run() {
            // With a count above zero the chat animation plays and the count goes in brackets, so
            // 3 gives 悄悄话（3）; with zero the plain label returns.
            if (fragment.chatNumberTextView != null) {
                if (MessageManager.unReadChatCount > 0) {
                    if (fragment.chatLottieAnimationView != null) {
                        fragment.chatLottieAnimationView.playAnimation();
                    }
                    fragment.chatNumberTextView.setText("悄悄话（" + MessageManager.unReadChatCount + "）");
                } else {
                    fragment.chatNumberTextView.setText("悄悄话");
                }
            }
        }
    }

    /**
     * Waking up from the banner. Within 30 minutes of the sleep's UPDATETIME, the user chooses
     * whether to keep the short sleep; after that, the user only confirms waking up.
     */
    static class AwakeBannerClick implements View.OnClickListener {
        final WeFragment fragment;

        AwakeBannerClick(final WeFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View view) {
            // 1800000 ms is the 30 minutes named in the dialog text. MINE_SLEEP_INFO is read
            // without a check; show displays the banner only when it is "Y".
            if (Utils.dateDiff(fragment.mAppInfoEntity.getMINE_SLEEP_INFO().getUPDATETIME(), Utils.date2Str()) < 1800000L) {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(fragment.getContext(), SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setCancelText("不录入");
                sweetAlertDialog.setCancelClickListener(clicked -> {
                    clicked.dismiss();
                    Map<String, String> map = new HashMap<>();
                    map.put("IS_SLEEP", "N");
                    map.put("IS_DELETE", "Y");
                    // IS_DELETE Y drops this sleep record.
                    new LoverLoad<>().setInterface("/sign/changeSleepInfo").setListener(new SleepDropped(this)).get(map, true);
                });
                sweetAlertDialog.setConfirmText("录入");
                sweetAlertDialog.setTitleText("温馨提示");
                sweetAlertDialog.setContentText("小签提醒您，本此睡眠时间不足30分钟，是否录入本此睡眠记录？");
                sweetAlertDialog.setConfirmClickListener(clicked -> {
                    clicked.dismiss();
                    Map<String, String> map = new HashMap<>();
                    map.put("IS_SLEEP", "N");
                    map.put("IS_DELETE", "N");
                    // IS_DELETE N keeps the short sleep as a record.
                    new LoverLoad<>().setInterface("/sign/changeSleepInfo").setListener(new SleepKept(this)).get(map, true);
                });
                sweetAlertDialog.show();
            } else {
                final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(fragment.getContext(), SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setCancelText("取消");
                sweetAlertDialog.setCancelClickListener(clicked -> clicked.dismiss());
                sweetAlertDialog.setConfirmText("是的，我醒啦");
                sweetAlertDialog.setTitleText("温馨提示");
                sweetAlertDialog.setContentText("是否为您变更睡眠状态为：清醒中？");
                sweetAlertDialog.setConfirmClickListener(clicked -> {
                    clicked.dismiss();
                    // The banner hides at once, before the answer comes; the sleep label waits for
                    // success in AwakeSaved.
                    fragment.awakeBanner.setVisibility(View.GONE);
                    Map<String, String> map = new HashMap<>();
                    map.put("IS_SLEEP", "N");
                    // No IS_DELETE is sent here.
                    new LoverLoad<>().setInterface("/sign/changeSleepInfo").setListener(new AwakeSaved(this)).get(map, true);
                });
                sweetAlertDialog.show();
            }
        }
    }

    /**
     * SleepDropped and SleepKept react the same way, and only the request sent before them
     * differs. hiddenMineSleepState also hides the banner.
     */
    static class SleepDropped implements LoverLoad.IListener<Object> {
        final AwakeBannerClick parent;

        SleepDropped(final AwakeBannerClick parent) {
            this.parent = parent;
        }

        public void onCallBack(final XModel<Object> xModel) {
            if (xModel.isSuccess()) {
                this.parent.fragment.awakeBanner.setVisibility(View.GONE);
                this.parent.fragment.hiddenMineSleepState();
            }
            xModel.showDesc();
        }
    }

    static class SleepKept implements LoverLoad.IListener<Object> {
        final AwakeBannerClick parent;

        SleepKept(final AwakeBannerClick parent) {
            this.parent = parent;
        }

        public void onCallBack(final XModel<Object> xModel) {
            if (xModel.isSuccess()) {
                this.parent.fragment.awakeBanner.setVisibility(View.GONE);
                this.parent.fragment.hiddenMineSleepState();
            }
            xModel.showDesc();
        }
    }

    static class AwakeSaved implements LoverLoad.IListener<Object> {
        final AwakeBannerClick parent;

        AwakeSaved(final AwakeBannerClick parent) {
            this.parent = parent;
        }

        public void onCallBack(final XModel<Object> xModel) {
            if (xModel.isSuccess()) {
                this.parent.fragment.hiddenMineSleepState();
            }
            xModel.showDesc();
        }
    }

    /**
     * Unlike the other sleep listeners, it shows no message on success or on failure.
     */
    static class SleepCancelled implements LoverLoad.IListener<Object> {
        final WeFragment fragment;

        SleepCancelled(final WeFragment fragment) {
            this.fragment = fragment;
        }

        public void onCallBack(final XModel<Object> xModel) {
            if (xModel.isSuccess()) {
                this.fragment.hiddenMineSleepState();
            }
        }
    }
}
