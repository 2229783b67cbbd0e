/*
 * Robolectric tests of the message board, its editor, search, drafts and apologies, run against a
 * local server started once through server(). Each test logs in a new pair with loginCouple and
 * seeds data straight through the server with say. It signs a user into the app with atHome, then
 * clicks through activities and dialogs, using waitFor for results that arrive asynchronously.
 * Calling atHome with couple[0] and then couple[1] inside one test lets it check what the other
 * user sees. board reads the server's own view, so the tests can check results behind the UI.
 */
package com.dorvevia.loversign.controller.leavemessage;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.apologize.ApologizeNewActivity;
import com.dorvevia.loversign.controller.apologize.WriteApologizeActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.FunctionEntity;
import com.dorvevia.loversign.service.entity.LeaveMessageData;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class LeaveMessageTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** Logs the user in in the app with the home's app info (the partner's name and picture), as the home leaves it. */
    public static void atHome(UserEntity aUser) throws Exception {
        // Logs aUser into the app's UserManager. The app info is then fetched as that user,
        // unwrapped from its DATA field with the app's Gson, and stored through AppSetting.
        UserManager.getManager().login(aUser);
        String json = new JSONObject(get("/loveruser/appInfo", aUser)).getJSONObject("DATA").toString();
        AppSetting.saveAppInfo(ConfigConstant.buildGson().fromJson(json, AppInfoEntity.class));
    }

    /**
     * Sends a GET to aPath with aKeysAndValues read as alternating key and value. It asserts that
     * CODE is "200", with DESC as the failure message, and returns DATA as text, or an empty
     * string when DATA is absent. An odd number of arguments throws ArrayIndexOutOfBoundsException
     * on the missing value.
     */
    public static String say(String aPath, UserEntity aUser, String... aKeysAndValues) throws Exception {
        StringBuilder query = new StringBuilder(aPath).append('?');
        for (int i = 0; i < aKeysAndValues.length; i += 2) {
            // Only values are URL-encoded, so keys must be plain. Each pair ends with '&', so
            // say(p, u, "PAGE", "0") requests p?PAGE=0&. With no pairs the query is aPath followed
            // by '?'.
            query.append(aKeysAndValues[i]).append('=').append(URLEncoder.encode(aKeysAndValues[i + 1], "UTF-8")).append('&');
        }
        JSONObject answer = new JSONObject(get(query.toString(), aUser));
        assertEquals(answer.optString("DESC"), "200", answer.getString("CODE"));
        return answer.optString("DATA");
    }

    public static Dialog shownDialog() {
        // Only the newest dialog counts: an older dialog that is still open does not satisfy the
        // wait once a newer one exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the warning dialog that shows (SweetAlert's confirm button). */
    public static void confirm() {
        // The wait also requires the SweetAlert confirm button to be findable, so the click below
        // never runs on a dialog whose button is not yet in its view tree.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button) != null);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Picks the choice of the ChooseDialog that is showing. */
    public static void choose(int aIndex) {
        // Works only on an androidx AlertDialog with a list; any other dialog fails the cast.
        // Index 0 is the first choice.
        shadowOf(((AlertDialog) shownDialog()).getListView()).performItemClick(aIndex);
    }

    /** The board's messages as the user reads them (all, newest first). */
    private static JSONArray board(UserEntity aUser) throws Exception {
        // Reads page 0 with TYPE 0 and SORT_TYPE 1, then takes the DATAS array from the returned
        // DATA object.
        return new JSONObject(say("/mood/getLeaveMessage", aUser, "PAGE", "0", "TYPE", "0", "SORT_TYPE", "1")).getJSONArray("DATAS");
    }

    /** Scrolls the list to its last row, as a finger would, and lays it out (the list asks for its next page). */
    public static void scrollToEnd(RecyclerView aList) {
        aList.scrollToPosition(items(aList) - 1);
        // Measuring at the list's current size and laying it out at its current bounds forces the
        // layout pass that scrollToPosition only requests. That pass binds the last row and lets
        // the app's paging run.
        aList.measure(View.MeasureSpec.makeMeasureSpec(aList.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(aList.getHeight(), View.MeasureSpec.EXACTLY));
        aList.layout(aList.getLeft(), aList.getTop(), aList.getRight(), aList.getBottom());
    }

    private static int items(RecyclerView aList) {
        return aList.getAdapter().getItemCount();
    }

    private static LeaveMessageData.LeaveMessageEntity row(RecyclerView aList, int aPosition) {
        // Reads the entity from the adapter's data list, not from views, so it also works for rows
        // not laid out. The cast expects a BaseQuickAdapter holding LeaveMessageEntity items.
        return (LeaveMessageData.LeaveMessageEntity) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) aList.getAdapter()).getData().get(aPosition);
    }

    private static LeaveMessageData.LeaveMessageEntity first(RecyclerView aList) {
        return row(aList, 0);
    }

    @Test
    public void bothPartnersMessagesShowFilteredSortedAndPaged() throws Exception {
        UserEntity[] couple = loginCouple("board");
        // Ten messages from couple[1] plus one from couple[0] make 11. The first page shows at
        // least 10, and the 11th arrives only after scrolling.
        for (int i = 1; i <= 10; i++) say("/mood/saveLeaveMessage", couple[1], "MESSAGE", "ta-" + i);
        atHome(couple[0]);
        WriteLeaveMessageActivity write = Robolectric.setupActivity(WriteLeaveMessageActivity.class);
        ((EditText) write.findViewById(R.id.editText)).setText("我的留言");
        // Sending through the editor makes couple[0]'s message the newest, which is why it is
        // expected first.
        write.findViewById(R.id.addLinearLayoUt).performClick();
        waitFor(write::isFinishing);

        LeaveMessageActivity activity = Robolectric.setupActivity(LeaveMessageActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> items(list) >= 10);
        assertEquals("我的留言", first(list).getCONTENT());
        scrollToEnd(list);
        // 11 = 10 from couple[1] + 1 from couple[0]. Newest first puts the oldest, ta-1, last at
        // index 10.
        waitFor(() -> items(list) == 11);
        assertEquals("ta-1", row(list, 10).getCONTENT());

        activity.findViewById(R.id.selectLinearLayout).performClick();
        // Filter choice 1 leaves only couple[0]'s own message, and the toolbar title changes to
        // match.
        choose(1);
        waitFor(() -> items(list) == 1);
        assertEquals("我的", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        activity.findViewById(R.id.selectLinearLayout).performClick();
        choose(2);
        // Filter choice 2 shows only couple[1]'s ten messages, with the newest, ta-10, first.
        waitFor(() -> items(list) >= 10 && first(list).getCONTENT().equals("ta-10"));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.sortList, 0);
        // Sort choice 0 puts the oldest message, ta-1, first.
        choose(0);
        waitFor(() -> first(list).getCONTENT().equals("ta-1"));
    }

    @Test
    public void aMessageIsEdited() throws Exception {
        UserEntity me = loginCouple("edit")[0];
        atHome(me);
        // The server's DATA for the saved message is parsed with the app's Gson and passed under
        // the "KEY" extra, which opens the editor on that message.
        LeaveMessageData.LeaveMessageEntity entity = ConfigConstant.buildGson().fromJson(
                say("/mood/saveLeaveMessage", me, "MESSAGE", "写错了"), LeaveMessageData.LeaveMessageEntity.class);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WriteLeaveMessageActivity.class).putExtra("KEY", entity);
        WriteLeaveMessageActivity write = Robolectric.buildActivity(WriteLeaveMessageActivity.class, intent).setup().get();
        EditText text = write.findViewById(R.id.editText);
        assertEquals("写错了", text.getText().toString());
        // supperTextView is expected to be visible in edit mode.
        assertEquals(View.VISIBLE, write.findViewById(R.id.supperTextView).getVisibility());
        text.setText("改好了");
        write.findViewById(R.id.addLinearLayoUt).performClick();
        waitFor(write::isFinishing);
        // A single row shows the send updated the message rather than adding a second one.
        assertEquals(1, board(me).length());
        assertEquals("改好了", board(me).getJSONObject(0).getString("CONTENT"));
    }

    // Unsent text of a new message survives editing an existing message and leaving it.
    @Test
    public void unsentTextOfANewMessageIsKeptWhenAnotherMessageIsEdited() throws Exception {
        UserEntity me = loginCouple("unsent")[0];
        atHome(me);
        LeaveMessageData.LeaveMessageEntity entity = ConfigConstant.buildGson().fromJson(
                say("/mood/saveLeaveMessage", me, "MESSAGE", "旧的留言"), LeaveMessageData.LeaveMessageEntity.class);
        ActivityController<WriteLeaveMessageActivity> fresh = Robolectric.buildActivity(WriteLeaveMessageActivity.class).setup();
        ((EditText) fresh.get().findViewById(R.id.editText)).setText("还没写完");
        // The fresh editor goes through pause, stop and destroy, so its typed text has to outlive
        // the activity.
        fresh.pause().stop().destroy();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WriteLeaveMessageActivity.class).putExtra("KEY", entity);
        ActivityController<WriteLeaveMessageActivity> edit = Robolectric.buildActivity(WriteLeaveMessageActivity.class, intent).setup();
        assertEquals("旧的留言", ((EditText) edit.get().findViewById(R.id.editText)).getText().toString());
        // The edit editor is closed the same way. The check below shows that closing it did not
        // replace the kept text with the edited message's.
        edit.pause().stop().destroy();
        WriteLeaveMessageActivity again = Robolectric.setupActivity(WriteLeaveMessageActivity.class);
        assertEquals("还没写完", ((EditText) again.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void aReplyAndAReactionReachThePartnerAndTheReplyIsDeleted() throws Exception {
        UserEntity[] couple = loginCouple("reply");
        say("/mood/saveLeaveMessage", couple[1], "MESSAGE", "想你了");
        atHome(couple[0]);
        LeaveMessageActivity activity = Robolectric.setupActivity(LeaveMessageActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The list loads from the server asynchronously, so the wait polls until the row appears.
        waitFor(() -> rowWith(list, "想你了") != null);
        rowWith(list, "想你了").findViewById(R.id.moreImageView).performClick();
        Dialog box = shownDialog();
        ((EditText) box.findViewById(R.id.editText)).setText("我也想你");
        box.findViewById(R.id.sendTextView).performClick();
        waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply shows in the nested list inside the message's own row.
        assertNotNull(rowWith(rowWith(list, "想你了").findViewById(R.id.recyclerView), "我也想你"));

        // A long press opens the reaction picker. Its choices load into their own list, hence the
        // wait before clicking.
        rowWith(list, "想你了").performLongClick();
        Dialog reactions = shownDialog();
        RecyclerView choices = reactions.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(choices, "么么") != null);
        rowWith(choices, "么么").performClick();
        waitFor(() -> rowWith(list, "想你了").findViewById(R.id.attitudeFrameLayout).getVisibility() == View.VISIBLE);

        // the partner reads the replies to its messages
        atHome(couple[1]);
        // Runs the launch action of the main-menu entry titled 留言回复, with the board activity as
        // its context, while couple[1] is signed in.
        for (FunctionEntity entry : ConfigConstant.mainMenu) {
            if (entry.getTitle().equals("留言回复")) entry.getLaunchRunnable().onRun(activity);
        }
        RecyclerView replies = shownDialog().findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(replies, "想你了") != null);
        View row = rowWith(replies, "想你了");
        assertNotNull(rowWith(row.findViewById(R.id.recyclerView), "我也想你"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.attitudeFrameLayout).getVisibility());
        // The server records the reaction on couple[1]'s message, which comes first on couple[1]'s
        // board.
        assertEquals("么么", board(couple[1]).getJSONObject(0).getString("ATTITUDE_NAME"));

        // The test switches back to couple[0], who wrote the reply, before deleting it.
        atHome(couple[0]);
        RecyclerView comments = rowWith(list, "想你了").findViewById(R.id.recyclerView);
        rowWith(comments, "我也想你").performClick();
        // Choice 0 of the dialog the reply row opens deletes the reply. The server then reports no
        // COMMENTS on the message.
        choose(0);
        waitFor(() -> rowWith(comments, "我也想你") == null);
        assertEquals(0, board(couple[0]).getJSONObject(0).getJSONArray("COMMENTS").length());
    }

    @Test
    public void searchFindsByKeywordAndKeepsTheHistory() throws Exception {
        UserEntity me = loginCouple("search")[0];
        say("/mood/saveLeaveMessage", me, "MESSAGE", "今天很开心");
        say("/mood/saveLeaveMessage", me, "MESSAGE", "明天见");
        atHome(me);
        LeaveMessageActivity board = Robolectric.setupActivity(LeaveMessageActivity.class);
        ((Toolbar) board.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.searchList, 0);
        // This only checks that the search activity was started; the one tested below is set up
        // fresh, without that intent.
        nextStarted(board, SearchLeaveMessageActivity.class);

        SearchLeaveMessageActivity search = Robolectric.setupActivity(SearchLeaveMessageActivity.class);
        EditText box = search.findViewById(R.id.editText);
        box.setText("开心");
        // Firing the IME search action runs the search, as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        waitFor(() -> items(list) == 1);
        assertEquals("今天很开心", first(list).getCONTENT());

        // A second, new search activity shows the keyword from the search above as its first tag.
        // Clicking that tag repeats the search and finds the same single message.
        SearchLeaveMessageActivity again = Robolectric.setupActivity(SearchLeaveMessageActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tagGroup).getVisibility());
        ((android.view.ViewGroup) again.findViewById(R.id.tagGroup)).getChildAt(0).performClick();
        RecyclerView found = again.findViewById(R.id.recyclerview);
        waitFor(() -> items(found) == 1);
    }

    @Test
    public void aDraftIsKeptAndReopened() {
        UserEntity me = loginCouple("draft")[0];
        UserManager.getManager().login(me);
        WriteLeaveMessageActivity write = Robolectric.setupActivity(WriteLeaveMessageActivity.class);
        EditText text = write.findViewById(R.id.editText);
        text.setText("先存起来");
        write.findViewById(R.id.saveLinearLayoUt).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Clearing the box makes the later check prove the text came back from the draft.
        text.setText("");
        write.findViewById(R.id.draftsLinearLayoUt).performClick();
        RecyclerView drafts = shownDialog().findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(drafts, "先存起来") != null);
        rowWith(drafts, "先存起来").performClick();
        // Idling the main looper lets pending main-thread work from the draft click run before the
        // text is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("先存起来", text.getText().toString());
    }

    @Test
    public void sendingAnEmptyMessageIsRefused() {
        UserManager.getManager().login(loginCouple("empty")[0]);
        WriteLeaveMessageActivity write = Robolectric.setupActivity(WriteLeaveMessageActivity.class);
        write.findViewById(R.id.addLinearLayoUt).performClick();
        // With an empty box the send is refused with a toast, and the editor stays open.
        assertEquals("内容不能为空哦", ShadowToast.getTextOfLatestToast());
        assertTrue(!write.isFinishing());
    }

    @Test
    public void anApologyIsReadByThePartnerListedAndDeleted() throws Exception {
        UserEntity[] couple = loginCouple("sorry");
        atHome(couple[0]);
        LeaveMessageActivity board = Robolectric.setupActivity(LeaveMessageActivity.class);
        // Clicking the collapsing toolbar leads to the apology screen. nextStarted checks that,
        // and the screen is then set up fresh.
        board.findViewById(R.id.aCollapsingToolbarLayout).performClick();
        nextStarted(board, ApologizeNewActivity.class);
        ApologizeNewActivity apology = Robolectric.setupActivity(ApologizeNewActivity.class);
        apology.findViewById(R.id.addImageView).performClick();
        nextStarted(apology, WriteApologizeActivity.class);
        WriteApologizeActivity write = Robolectric.setupActivity(WriteApologizeActivity.class);
        ((EditText) write.findViewById(R.id.code)).setText("对不起");
        ((EditText) write.findViewById(R.id.content)).setText("昨天是我不好");
        write.findViewById(R.id.sureTextView).performClick();
        // The send asks for confirmation in a SweetAlert dialog. The writer is expected to finish
        // only after the confirm.
        confirm();
        assertTrue(write.isFinishing());

        atHome(couple[1]);
        ApologizeNewActivity read = Robolectric.setupActivity(ApologizeNewActivity.class);
        // The title view may not exist until the list loads, so the wait checks for the view
        // before its text.
        waitFor(() -> read.findViewById(R.id.text_list_card_title) != null
                && "对不起".equals(((TextView) read.findViewById(R.id.text_list_card_title)).getText().toString()));
        assertEquals("昨天是我不好", ((TextView) read.findViewById(R.id.contentTextView)).getText().toString());

        atHome(couple[0]);
        ApologizeNewActivity mine = Robolectric.setupActivity(ApologizeNewActivity.class);
        mine.findViewById(R.id.menuImageView).performClick();
        RecyclerView history = shownDialog().findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(history, "对不起") != null);
        rowWith(history, "对不起").findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> rowWith(history, "对不起") == null);
        // The deletion is checked on the server: the apology list fetched as couple[1] is empty.
        assertEquals(0, new JSONObject(say("/location/getApologizeByLoverId", couple[1])).getJSONArray("DATAS").length());
    }
}
