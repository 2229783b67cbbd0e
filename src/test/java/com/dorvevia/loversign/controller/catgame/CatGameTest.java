/*
 * Plays the cat game screens against the shared server, checking each tap both on screen and in
 * the server's per-user cat state, read through server().cat(userId). It covers the cat's profile
 * and rename, sparring and greeting a friend, and the committee's home, rank, tasks, funds and
 * log. It also covers a rewarded stamina refill, a couple's cub, feeding from the daily gift and
 * ending a friendship. The helper shown picks views out of the visible tab fragment, and enter
 * fills and confirms the input dialog that several actions open.
 */
package com.dorvevia.loversign.controller.catgame;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.touristOnServer;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.catgame.sub.CatNCTaskFragment;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CatGameTest {

    @BeforeClass
    public static void startServer() {
        // One server for the whole class; each test makes its own users, so cat state does not
        // carry between tests.
        server();
    }

    /**
     * Several tab fragments can hold views with the same id, so the first fragment that is not
     * hidden and has one wins. The activity's own tree is the fallback.
     */
    private static View shown(CatHomeActivity aActivity, int aId) {
        for (Fragment fragment : aActivity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden() && fragment.getView() != null && fragment.getView().findViewById(aId) != null) return fragment.getView().findViewById(aId);
        }
        return aActivity.findViewById(aId);
    }

    @Test
    public void theCatIsShownAndItsProfileOpens() {
        UserEntity me = loginTourist("cat-info");
        CatHomeActivity activity = Robolectric.setupActivity(CatHomeActivity.class);
        TextView name = activity.findViewById(R.id.catNameTextView);
        // The server makes the cat as the home screen loads, so the test waits both for the cat to
        // exist and for the name label to match CAT_NAME.
        waitFor(() -> server().cat(me.getUSERID()) != null && server().cat(me.getUSERID()).get("CAT_NAME").equals(name.getText().toString()));
        activity.findViewById(R.id.catSvgaImageView).performClick();
        // Tapping the cat shows its profile dialog, the latest one shown, with the same name.
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        assertEquals(name.getText().toString(), ((TextView) profile.findViewById(R.id.nicknameTextView)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFriendIsSparredAndGreetedWithTheServersResults() {
        // A bound couple, so the island has the partner's cat as a friend to spar with and greet.
        UserEntity me = loginCouple("cat-friend")[0];
        CatFriendActivity activity = Robolectric.setupActivity(CatFriendActivity.class);
        TextView friendName = activity.findViewById(R.id.nickname1TextView);
        waitFor(() -> friendName.getText().length() > 0);
        activity.findViewById(R.id.catSvgaImageView1).performClick();

        activity.findViewById(R.id.mutualLinearLayout).performClick();
        // A spar answers with a toast starting with the spar word 切磋; the server then holds
        // STAMINA 4 for my cat.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("切磋"));
        assertEquals(4, server().cat(me.getUSERID()).get("STAMINA"));

        activity.findViewById(R.id.greetLinearLayout).performClick();
        waitFor(() -> "打招呼成功，友情值+5".equals(ShadowToast.getTextOfLatestToast()));
        // The greet adds 5 to a friendship value kept per friend in a map, so some entry must be
        // 5.
        Map<String, Object> friendship = (Map<String, Object>) server().cat(me.getUSERID()).get("FRIENDSHIP");
        assertTrue(friendship.containsValue(5));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void theGuildHomeRankAndTasksAreShown() throws Exception {
        UserEntity me = loginCouple("cat-guild")[0];
        // signed in a week ago, so that it counts in last week's ranking, the tab that opens first
        server().setCatClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(-7)));
        try {
            get("/cat/signCatVCTask", me);
        } finally {
            server().setCatClock(Clock.systemDefaultZone());
        }
        CatHomeActivity activity = Robolectric.setupActivity(CatHomeActivity.class);
        waitFor(() -> ((TextView) shown(activity, R.id.titleLabel)).getText().length() > 0);
        activity.findViewById(R.id.ncRankTab).performClick();
        RecyclerView rows = (RecyclerView) shown(activity, R.id.goodRecyclerView);
        // A rank row shows my nickname with level 1, the cat's name and the sign-in's contribution
        // of 20.
        waitFor(() -> rowWith(rows, me.getNICKNAME() + " · Lv.1") != null);
        View row = rowWith(rows, me.getNICKNAME() + " · Lv.1");
        assertEquals("喵喵", ((TextView) row.findViewById(R.id.catCoreItemTitle)).getText().toString());
        assertEquals("贡献 20", ((TextView) row.findViewById(R.id.catCoreItemValue)).getText().toString());
        // The switch to the task tab is checked by its sign-in title.
        activity.findViewById(R.id.ncTaskTab).performClick();
        waitFor(() -> "每日签到".equals(((TextView) shown(activity, R.id.signTitleTextView)).getText().toString()));
    }

    @Test
    public void tasksAreSignedAndWorkedUntilTheLimitHidesTheButtons() {
        // A fresh account per run, so the shared server's daily counters for it start at zero.
        UserEntity me = loginTourist("cat-task-" + System.nanoTime());
        CatHomeActivity activity = Robolectric.setupActivity(CatHomeActivity.class);
        activity.findViewById(R.id.ncTaskTab).performClick();
        waitFor(() -> "每日签到".equals(((TextView) shown(activity, R.id.signTitleTextView)).getText().toString()));
        shown(activity, R.id.signButtonView).performClick();
        waitFor(() -> Boolean.TRUE.equals(server().cat(me.getUSERID()).get("SIGNED_TODAY")));
        // Three work rounds: each waits for the work button to show, taps it and waits for
        // WORKS_TODAY to reach the round number. done is a final copy for the lambda.
        for (int works = 1; works <= 3; works++) {
            int done = works;
            View work = shown(activity, R.id.workButtonView);
            waitFor(() -> work.getVisibility() == View.VISIBLE);
            work.performClick();
            waitFor(() -> Integer.valueOf(done).equals(server().cat(me.getUSERID()).get("WORKS_TODAY")));
        }
        // Sign-in plus three works brings the day's contribution to 100, after which the work and
        // ad buttons are gone.
        assertEquals(100, server().cat(me.getUSERID()).get("CONTRIBUTION_TODAY"));
        waitFor(() -> shown(activity, R.id.workButtonView).getVisibility() == View.GONE);
        assertEquals(View.GONE, shown(activity, R.id.adButtonView).getVisibility());
    }

    @Test
    public void aRewardedAdRefillsTheStaminaTheIslandShows() throws Exception {
        // The partner's cat is made first so it can be greeted. After five greets and the two ad
        // requests made directly, STAMINA is 0 and AD_REFILLS_TODAY is still 0.
        UserEntity[] couple = loginCouple("cat-ad");
        get("/cat/gainCatInfo", couple[1]);
        String friendCat = String.valueOf(server().cat(couple[1].getUSERID()).get("CATID"));
        for (int i = 0; i < 5; i++) get("/cat/catFriendGreet?FRIEND_CATID=" + friendCat, couple[0]);
        get("/cat/adCatVCTask", couple[0]);
        get("/cat/adCatRecord", couple[0]);
        assertEquals(0, server().cat(couple[0].getUSERID()).get("STAMINA"));
        assertEquals(0, server().cat(couple[0].getUSERID()).get("AD_REFILLS_TODAY"));

        CatFriendActivity activity = Robolectric.setupActivity(CatFriendActivity.class);
        TextView stamina = activity.findViewById(R.id.valueLabel);
        waitFor(() -> "喵喵".equals(((TextView) activity.findViewById(R.id.catNameLabel)).getText().toString()));
        assertEquals("0", stamina.getText().toString());
        // The refill icon opens a dialog whose confirm leads to the refill; the label then reads 5
        // and the server counts one refill.
        activity.findViewById(R.id.add_energy_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.catCoreConfirm).performClick();
        waitFor(() -> "5".equals(stamina.getText().toString()));
        assertEquals(1, server().cat(couple[0].getUSERID()).get("AD_REFILLS_TODAY"));
    }

    @Test
    public void aBoundCouplesCubShowsOnTheIslandAndItsHomeOpens() {
        loginCouple("cat-cub");
        CatFriendActivity activity = Robolectric.setupActivity(CatFriendActivity.class);
        View cub = activity.findViewById(R.id.cubCatSvgaView);
        // The bound couple's cub appears once loaded. Tapping it starts the cub's home, which
        // shows the same nickname and a dependence of 0 out of 10000.
        waitFor(() -> cub.getVisibility() == View.VISIBLE);
        assertEquals("小喵喵", ((TextView) activity.findViewById(R.id.cubCatNicknameTextView)).getText().toString());
        cub.performClick();
        CubCatHomeActivity home = Robolectric.buildActivity(CubCatHomeActivity.class,
                nextStarted(activity, CubCatHomeActivity.class)).setup().get();
        assertEquals("小喵喵", ((TextView) home.findViewById(R.id.cubCatNicknameTextView)).getText().toString());
        assertEquals("依赖值：0/10000", ((TextView) home.findViewById(R.id.dependTextView)).getText().toString());
    }

    /** The cat dialog showing now with its input line, the input set to aText and confirmed. */
    private static void enter(String aText) {
        // A single-slot array lets the lambda hand out the dialog it finds. Among shown dialogs
        // with the input visible, the last one in the list is kept.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                View input = dialog.isShowing() ? dialog.findViewById(R.id.catCoreInput) : null;
                if (input != null && input.getVisibility() == View.VISIBLE) found[0] = dialog;
            }
            return found[0] != null;
        });
        ((EditText) found[0].findViewById(R.id.catCoreInput)).setText(aText);
        found[0].findViewById(R.id.catCoreConfirm).performClick();
    }

    @Test
    public void theCatIsRenamedOnItsProfile() {
        UserEntity me = loginTourist("cat-rename");
        CatHomeActivity activity = Robolectric.setupActivity(CatHomeActivity.class);
        waitFor(() -> server().cat(me.getUSERID()) != null && ((TextView) activity.findViewById(R.id.catNameTextView)).length() > 0);
        activity.findViewById(R.id.catSvgaImageView).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        TextView name = profile.findViewById(R.id.nicknameTextView);
        // Tapping the name in the profile opens the input dialog; the new name then shows in the
        // profile and is stored as CAT_NAME.
        name.performClick();
        enter("团子");
        waitFor(() -> "团子".equals(name.getText().toString()));
        assertEquals("团子", server().cat(me.getUSERID()).get("CAT_NAME"));
    }

    @Test
    public void foodFromTheDailyGiftFillsAWorkedCat() throws Exception {
        UserEntity me = loginCouple("cat-goods")[0];
        get("/cat/workCatVCTask", me);
        // After one work task the server holds fullness at 900.
        assertEquals(900, server().cat(me.getUSERID()).get("BEFULL_VALUE"));
        CatFriendActivity activity = Robolectric.setupActivity(CatFriendActivity.class);
        // Opening the island hands out the daily gift, one dried fish, into GOODS.
        waitFor(() -> server().cat(me.getUSERID()).get("GOODS").toString().contains("小鱼干=1"));
        activity.findViewById(R.id.messageImageView2).performClick();
        // The goods dialog lists one child per item held. Tapping the only one feeds the cat,
        // raising fullness to 1000 and leaving 0 of the fish.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.catCoreContent) != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.catCoreContent)).getChildCount() == 1);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.catCoreContent)).getChildAt(0).performClick();
        waitFor(() -> Integer.valueOf(1000).equals(server().cat(me.getUSERID()).get("BEFULL_VALUE")));
        assertTrue(server().cat(me.getUSERID()).get("GOODS").toString().contains("小鱼干=0"));
    }

    @Test
    public void theHeadEditsTheCommitteeAndPaysInFundsThatShowOnItsHomeAndLog() throws Exception {
        UserEntity me = loginCouple("cat-vc-edit")[0];
        get("/cat/workCatVCTask", me);
        CatHomeActivity activity = Robolectric.setupActivity(CatHomeActivity.class);
        TextView title = (TextView) shown(activity, R.id.titleLabel);
        // The committee title defaults to my nickname plus a fixed suffix until it is edited.
        waitFor(() -> (me.getNICKNAME() + "的村委会").equals(title.getText().toString()));
        shown(activity, R.id.editButtonView).performClick();
        enter("喵星村");
        waitFor(() -> "喵星村".equals(title.getText().toString()));

        shown(activity, R.id.subsidyButtonView).performClick();
        enter("20");
        // A payment of 20 is refused for lack of gold after one work task. That dialog is
        // dismissed before 10 is paid in and shown as the funds.
        waitFor(() -> "金币不足，打工可以赚金币哦".equals(ShadowToast.getTextOfLatestToast()));
        ShadowDialog.getLatestDialog().dismiss();
        shown(activity, R.id.subsidyButtonView).performClick();
        enter("10");
        waitFor(() -> "10".equals(((TextView) shown(activity, R.id.subsidyLabel)).getText().toString()));

        shown(activity, R.id.logBgLinearLayout).performClick();
        ViewGroup log = ShadowDialog.getLatestDialog().findViewById(R.id.catCoreContent);
        // The log lists newest first: the payment, then the edit.
        waitFor(() -> log.getChildCount() >= 3);
        assertTrue(((TextView) log.getChildAt(0).findViewById(R.id.catCoreItemTitle)).getText().toString().endsWith("补充了10金币资金"));
        assertTrue(((TextView) log.getChildAt(1).findViewById(R.id.catCoreItemTitle)).getText().toString().endsWith("编辑了村委会"));
    }

    @Test
    public void screwsHandedInCountTowardTheDaysContribution() throws Exception {
        // Signed in directly on a fresh account. Handing in 2 screws adds 10 to the sign-in's 20,
        // 30 in all, and leaves none held.
        UserEntity me = loginTourist("cat-screws-" + System.nanoTime());
        get("/cat/signCatVCTask", me);
        CatHomeActivity activity = Robolectric.setupActivity(CatHomeActivity.class);
        activity.findViewById(R.id.ncTaskTab).performClick();
        waitFor(() -> "每日签到".equals(((TextView) shown(activity, R.id.signTitleTextView)).getText().toString()));
        shown(activity, R.id.commitButtonView).performClick();
        enter("2");
        waitFor(() -> Integer.valueOf(30).equals(server().cat(me.getUSERID()).get("CONTRIBUTION_TODAY")));
        assertEquals(0, server().cat(me.getUSERID()).get("SCREWS"));
    }

    @Test
    public void endingAFriendshipTakesTheFollowedUsersCatOffTheIslandButNotThePartners() throws Exception {
        UserEntity me = loginCouple("cat-break")[0];
        UserEntity other = touristOnServer("cat-break-other");
        get("/cat/gainCatInfo", other);
        String otherCat = String.valueOf(server().cat(other.getUSERID()).get("CATID"));
        get("/posts/focus?FOCUSID=" + other.getUSERID(), me);
        CatFriendActivity activity = Robolectric.setupActivity(CatFriendActivity.class);
        waitFor(() -> "喵喵".equals(((TextView) activity.findViewById(R.id.nickname1TextView)).getText().toString()));
        activity.findViewById(R.id.messageImageView3).performClick();
        ViewGroup friends = ShadowDialog.getLatestDialog().findViewById(R.id.catCoreContent);
        friends.getChildAt(0).performClick();
        // Ending the friendship with the partner's cat is refused with a toast; with the followed
        // user's cat it succeeds.
        ShadowDialog.getLatestDialog().findViewById(R.id.catCoreConfirm).performClick();
        waitFor(() -> "不能和另一半的喵喵解除好友".equals(ShadowToast.getTextOfLatestToast()));
        ShadowDialog.getLatestDialog().dismiss();
        friends.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.catCoreConfirm).performClick();
        waitFor(() -> "已解除好友".equals(ShadowToast.getTextOfLatestToast()));
        // The followed user's CATID no longer appears in my FRIEND_DATA.
        assertTrue(!new JSONObject(get("/cat/gainCatInfo", me)).getJSONObject("DATA").getJSONArray("FRIEND_DATA").toString()
                .contains("\"CATID\":" + otherCat + ","));
    }
}
