/*
 * Robolectric tests that drive the home screen against the test server returned by `server()`.
 * Each test seeds server state with `get` requests made as one partner, builds `MainActivity` for
 * the logged-in user, and acts through clicks. It then passes conditions to `waitFor` until the
 * screen or the server record shows the expected result. The private helpers read text views, find
 * the list of the tab that is showing, and reach the latest dialog through `ShadowDialog`, so
 * every dialog check depends on which dialog was opened last.
 */
package com.dorvevia.loversign.controller.main;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.ChatTest;
import com.dorvevia.loversign.controller.imchat.IMChatActivity;
import com.dorvevia.loversign.controller.main.dialog.UserSurveyDialog;
import com.dorvevia.loversign.core.manager.db.DBManager;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        // `server()` is called once before any test of the class, and the tests call it again
        // later to read server-side user, sleep and feedback records.
        server();
    }

    /**
     * Throws a ClassCastException if `aId` is not a TextView, and a NullPointerException if the
     * view is absent from the activity.
     */
    private static String text(MainActivity aActivity, int aId) {
        return ((TextView) aActivity.findViewById(aId)).getText().toString();
    }

    /** The list of the tab that is showing. */
    private static RecyclerView list(MainActivity aActivity) {
        // Tabs are fragments that are hidden rather than removed, so the first fragment that is
        // not hidden and has a view is the one on screen. If none qualifies, the method returns
        // null.
        for (Fragment fragment : aActivity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden() && fragment.getView() != null) return fragment.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    private static int items(MainActivity aActivity) {
        RecyclerView list = list(aActivity);
        // A missing list or adapter counts as 0, so `waitFor` conditions built on `items` stay
        // false instead of throwing while a tab is still loading.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static Dialog shownDialog() {
        // `getLatestDialog` can return a dialog that is already dismissed, so the helper also
        // waits for `isShowing`. It does not tell a new dialog from an older one that is still
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the warning dialog that is showing (SweetAlert's confirm or cancel button). */
    private static void answer(boolean aConfirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must come from the SweetAlert library. For any other dialog the lookup
        // returns null and `performClick` throws.
        dialog.findViewById(aConfirm ? cn.pedant.SweetAlert.R.id.confirm_button : cn.pedant.SweetAlert.R.id.cancel_button).performClick();
    }

    @Test
    public void eachTabOpensWithItsData() throws Exception {
        // The app is left logged in as `couple[0]`, and `couple[1]` is the partner whose requests
        // seed the shared data. The two follow requests make each partner follow the other.
        UserEntity[] couple = loginCouple("tabs");
        get("/postsoffice/saveLoverInventory?TITLE=" + URLEncoder.encode(URLEncoder.encode("一起去的城市", "UTF-8"), "UTF-8"), couple[1]);
        get("/posts/savePosts?TYPE=1&CONTENT=hello", couple[1]);
        get("/posts/focus?FOCUSID=" + couple[1].getUSERID(), couple[0]);
        get("/posts/focus?FOCUSID=" + couple[0].getUSERID(), couple[1]);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The partner's nickname arriving in the "ta" header shows that the home screen finished
        // loading. Only after that is the user's own name checked.
        waitFor(() -> couple[1].getNICKNAME().equals(text(activity, R.id.taNameTextView)));
        assertEquals(couple[0].getNICKNAME(), text(activity, R.id.mineNameTextView));

        activity.findViewById(R.id.squareTab).performClick();
        // `list(activity)` can be null right after the tab switch, so it is checked before
        // `rowWith` searches it.
        waitFor(() -> list(activity) != null && rowWith(list(activity), "一起去的城市") != null);

        activity.findViewById(R.id.focusTab).performClick();
        // The feed tab must hold exactly one row, and it must be the partner's "hello" post.
        waitFor(() -> items(activity) == 1 && rowWith(list(activity), "hello") != null);

        activity.findViewById(R.id.mineTab).performClick();
        waitFor(() -> couple[0].getNICKNAME().equals(text(activity, R.id.nicknameTextView)));
        assertEquals("1", text(activity, R.id.imageIndexTextView));
        assertEquals("今日问答还未回答", text(activity, R.id.loverQADescTextView));
    }

    @Test
    public void aChatMessageRaisesTheMineTabsBadgeAndReadingTheChatClearsIt() throws Exception {
        // `ChatTest.couple` prepares the pair for chatting, and the app runs as `couple[0]`. The
        // mine tab is opened first so the badge view exists before the message arrives.
        UserEntity[] couple = ChatTest.couple("badge");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.mineTab).performClick();
        waitFor(() -> couple[0].getNICKNAME().equals(text(activity, R.id.nicknameTextView)));
        JSONObject message = new JSONObject().put("CHAT_ID", "badge-1").put("CONTENT_TYPE", 1).put("CHARACTERS", "在吗");
        get("/imchat/sendMessage?MESSAGE=" + URLEncoder.encode(message.toString(), "UTF-8"), couple[1]);
        View badge = activity.findViewById(R.id.chatIndexTextView);
        // The partner's single message must make the chat badge visible and show the count "1".
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(text(activity, R.id.chatIndexTextView)));

        activity.findViewById(R.id.chatImageView).performClick();
        // The click only records an intent. The chat activity is then built from the intent that
        // `nextStarted` returns, and opening it is what marks the message read.
        Robolectric.buildActivity(IMChatActivity.class, nextStarted(activity, IMChatActivity.class)).setup();
        waitFor(() -> badge.getVisibility() == View.GONE);
        // The message stored locally under the `CHAT_ID` that was sent must now be flagged "Y".
        assertEquals("Y", DBManager.findByChatId("badge-1").getIS_READ());
    }

    @Test
    public void aMoodIsStoredAndShownThenRemoved() {
        UserEntity me = loginCouple("mood")[0];
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // An empty name means the user info has not loaded yet, and the mood dialog depends on it.
        waitFor(() -> !text(activity, R.id.mineNameTextView).isEmpty());
        activity.findViewById(R.id.moodTextView).performClick();
        Dialog moods = shownDialog();
        RecyclerView list = moods.findViewById(R.id.recyclerView);
        // Both the adapter count and the laid-out children are checked, because `getChildAt(1)`
        // needs at least two rows laid out.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // 难过: a mood the app has no animation for shows its picture
        list.getChildAt(1).performClick();
        // Clicking the second row (index 1) stores mood id "2" on the server, and the face view
        // then turns visible.
        waitFor(() -> "2".equals(server().user(me.getUSERID()).get("MOODID")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_face).getVisibility());

        moods.dismiss();
        activity.findViewById(R.id.moodTextView).performClick();
        // The first dialog was dismissed, but `getLatestDialog` could still return it. The wait
        // therefore requires a different dialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != moods && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.removeTextView).performClick();
        // Removing the mood clears `MOODID` on the server to null and hides the face view.
        waitFor(() -> server().user(me.getUSERID()).get("MOODID") == null);
        assertEquals(View.GONE, activity.findViewById(R.id.mine_face).getVisibility());
    }

    @Test
    public void aWallpaperSyncIsConfirmedThenChangesTheWallpaper() throws Exception {
        UserEntity[] couple = loginCouple("wallpaper");
        get("/loveruser/replaceWallpaper?WALLPAPERIMAGEURL=http%3A%2F%2F127.0.0.1%2Fta.png", couple[1]);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> !text(activity, R.id.taNameTextView).isEmpty());
        activity.findViewById(R.id.syncWallpaperTextView).performClick();
        // The sync opens a list dialog. Item 1 is chosen, which leads to the SweetAlert warning
        // checked next.
        ListView choices = ((AlertDialog) shownDialog()).getListView();
        shadowOf(choices).performItemClick(1);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text))
                .getText().toString().startsWith("同步后，你将直接使用另一半"));
        answer(true);
        // Confirming copies the partner's wallpaper URL, set by `couple[1]` above, onto
        // `couple[0]`'s server record.
        waitFor(() -> "http://127.0.0.1/ta.png".equals(server().user(couple[0].getUSERID()).get("WALLPAPERIMAGEURL")));
    }

    @Test
    public void wakingWithin30MinutesAsksWhetherToRecordTheSleep() throws Exception {
        UserEntity me = loginCouple("sleep")[0];
        get("/sign/changeSleepInfo?IS_SLEEP=Y", me);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The banner becomes visible once the app sees that the server has `IS_SLEEP=Y` for the
        // user.
        View banner = activity.findViewById(R.id.noReadPostsLinearLayout5);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text))
                .getText().toString().startsWith("小签提醒您，本此睡眠时间不足30分钟"));
        // Cancelling the warning must still wake the user, setting `IS_SLEEP` to "N", while
        // storing no sleep record.
        answer(false);
        waitFor(() -> banner.getVisibility() == View.GONE);
        assertEquals("N", server().user(me.getUSERID()).get("IS_SLEEP"));
        assertEquals(0, server().sleepRecords(me.getUSERID()).size());

        get("/sign/changeSleepInfo?IS_SLEEP=Y", me);
        // The banner is made visible directly rather than waiting for the app to show it again
        // after the second sleep request.
        activity.findViewById(R.id.noReadPostsLinearLayout5).setVisibility(View.VISIBLE);
        banner.performClick();
        // Confirming this time must store exactly one sleep record.
        answer(true);
        waitFor(() -> server().sleepRecords(me.getUSERID()).size() == 1);
    }

    @Test
    public void theListSquarePages() throws Exception {
        UserEntity[] couple = loginCouple("square");
        // 25 items are more than one page can hold, so a second load is needed.
        for (int i = 0; i < 25; i++) {
            get("/postsoffice/saveLoverInventory?TITLE=list" + i, couple[1]);
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.squareTab).performClick();
        waitFor(() -> items(activity) >= 11);
        list(activity).scrollToPosition(items(activity) - 1);
        // Scrolling to the last row must trigger a further page, taking the list from at least 11
        // to at least 21 rows.
        waitFor(() -> items(activity) >= 21);
    }

    @Test
    public void theSurveyIsSent() {
        loginCouple("survey");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The dialog is given the function name that the server must store as `FUNCTIONAL_TITLE`
        // in the feedback record.
        UserSurveyDialog dialog = new UserSurveyDialog();
        dialog.setFuncName("情侣条约");
        dialog.show(activity.getSupportFragmentManager(), "UserSurveyDialog");
        waitFor(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.indexTextView4).performClick();
        dialog.getView().findViewById(R.id.payLinearLayout).performClick();
        // The test waits for any feedback to arrive, then inspects the last entry, because earlier
        // tests may already have stored feedback.
        waitFor(() -> !server().feedback().isEmpty());
        List<Map<String, String>> feedback = server().feedback();
        Map<String, String> last = feedback.get(feedback.size() - 1);
        assertEquals("情侣条约", last.get("FUNCTIONAL_TITLE"));
        assertEquals("4", last.get("EVALUATE"));
    }
}
