/*
 * Tests whisper channels end to end, mixing screen actions with direct requests through
 * LeaveMessageTest.say to check what each partner's session sees on the server. The first test
 * opens the whisper screen from the message board's toolbar and creates a channel from the empty
 * view. It then searches for the channel, writes an entry, comments on it, deletes the comment and
 * finally deletes the channel. The second test creates an open and a closed channel by request. It
 * checks that the partner sees only the open one and is refused when deleting it.
 */
package com.dorvevia.loversign.controller.whisper;

import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static com.dorvevia.loversign.controller.leavemessage.LeaveMessageTest.atHome;
import static com.dorvevia.loversign.controller.leavemessage.LeaveMessageTest.choose;
import static com.dorvevia.loversign.controller.leavemessage.LeaveMessageTest.say;
import static com.dorvevia.loversign.controller.leavemessage.LeaveMessageTest.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.leavemessage.LeaveMessageActivity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WhisperTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    private static JSONArray channels(UserEntity aUser) throws Exception {
        // Requests page 0 of the channel list as aUser and returns its DATAS array, so the count
        // is what that user sees on the first page.
        return new JSONObject(say("/location/gainWhisperChannelList", aUser, "PAGE", "0")).getJSONArray("DATAS");
    }

    @Test
    public void aChannelIsCreatedSearchedWrittenInCommentedAndDeleted() throws Exception {
        UserEntity[] couple = loginCouple("whisper");
        atHome(couple[0]);
        LeaveMessageActivity board = Robolectric.setupActivity(LeaveMessageActivity.class);
        ((Toolbar) board.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.whisper, 0);
        // Only checks that the board started WhisperActivity; the screen used next is set up
        // separately.
        nextStarted(board, WhisperActivity.class);

        WhisperActivity whispers = Robolectric.setupActivity(WhisperActivity.class);
        View empty = whispers.findViewById(R.id.emptyView);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        ((android.view.ViewGroup) empty).getChildAt(0).performClick();
        Dialog create = shownDialog();
        ((EditText) create.findViewById(R.id.editText)).setText("悄悄话");
        create.findViewById(R.id.sureTextView).performClick();
        RecyclerView list = whispers.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(list, "悄悄话") != null);
        // The new channel is the first entry in the creator's list, and its ID is kept to query
        // the channel's contents later.
        String channelId = channels(couple[0]).getJSONObject(0).getString("ID");
        // The partner sees the new channel as well.
        assertEquals(1, channels(couple[1]).length());

        whispers.findViewById(R.id.searchLinearLayou).performClick();
        nextStarted(whispers, WhisperSearchActivity.class);
        WhisperSearchActivity search = Robolectric.setupActivity(WhisperSearchActivity.class);
        EditText box = search.findViewById(R.id.editText);
        box.setText("悄悄");
        // The search runs from the keyboard's search action on the box, not from a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(found, "悄悄话") != null);
        // A new search screen set up after this search shows its tag group.
        assertEquals(View.VISIBLE, Robolectric.setupActivity(WhisperSearchActivity.class).findViewById(R.id.tagGroup).getVisibility());

        rowWith(list, "悄悄话").findViewById(R.id.signTextView).performClick();
        Intent open = nextStarted(whispers, WhisperContentActivity.class);
        // The channel screen is built from the started Intent so it opens the channel that was
        // clicked.
        WhisperContentActivity channel = Robolectric.buildActivity(WhisperContentActivity.class, open).setup().get();
        View emptyChannel = channel.findViewById(R.id.emptyView);
        waitFor(() -> emptyChannel.getVisibility() == View.VISIBLE);
        ((android.view.ViewGroup) emptyChannel).getChildAt(0).performClick();
        WriteWhisperContentActivity write = Robolectric.buildActivity(WriteWhisperContentActivity.class,
                nextStarted(channel, WriteWhisperContentActivity.class)).setup().get();
        ((EditText) write.findViewById(R.id.editText)).setText("第一句耳语");
        ((Toolbar) write.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.sure, 0);
        // The writing screen finishes after the entry is sent, and only then is the entry looked
        // for in the channel.
        waitFor(write::isFinishing);
        RecyclerView content = channel.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(content, "第一句耳语") != null);

        rowWith(content, "第一句耳语").findViewById(R.id.moreImageView).performClick();
        Dialog comment = shownDialog();
        ((EditText) comment.findViewById(R.id.editText)).setText("写得真好");
        comment.findViewById(R.id.sendTextView).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The comment list sits inside the entry's row, so it is looked up from that row.
        RecyclerView comments = rowWith(content, "第一句耳语").findViewById(R.id.recyclerView);
        assertNotNull(rowWith(comments, "写得真好"));
        // The comment is read back through the partner's session, which shows it is stored for the
        // channel, not only shown locally.
        JSONObject stored = new JSONObject(say("/location/gainWhisperContentList", couple[1], "PAGE", "0", "WHISPER_CHANNEL_ID", channelId));
        assertEquals("写得真好", stored.getJSONArray("DATAS").getJSONObject(0).getJSONArray("COMMENTS").getJSONObject(0).getString("CONTENT"));

        rowWith(comments, "写得真好").performClick();
        // The first option of the comment's action dialog deletes the comment.
        choose(0);
        waitFor(() -> rowWith(comments, "写得真好") == null);
        stored = new JSONObject(say("/location/gainWhisperContentList", couple[1], "PAGE", "0", "WHISPER_CHANNEL_ID", channelId));
        assertEquals(0, stored.getJSONArray("DATAS").getJSONObject(0).getJSONArray("COMMENTS").length());

        rowWith(list, "悄悄话").findViewById(R.id.minemessage).performClick();
        // The copy_text view in the channel's dialog deletes the channel, after which the
        // creator's list is empty.
        shownDialog().findViewById(R.id.copy_text).performClick();
        waitFor(() -> rowWith(list, "悄悄话") == null);
        assertEquals(0, channels(couple[0]).length());
    }

    @Test
    public void thePartnerSeesOnlyOpenChannelsAndCannotDeleteThem() throws Exception {
        UserEntity[] couple = loginCouple("whisper-open");
        say("/location/createWhisperChannel", couple[0], "CHANNEL", "公开的", "IS_OPEN", "Y");
        // With IS_OPEN set to N, this channel stays hidden from the partner.
        say("/location/createWhisperChannel", couple[0], "CHANNEL", "自己的", "IS_OPEN", "N");
        assertEquals(2, channels(couple[0]).length());
        JSONArray seen = channels(couple[1]);
        assertEquals(1, seen.length());
        assertEquals("公开的", seen.getJSONObject(0).getString("CHANNEL"));

        atHome(couple[1]);
        WhisperActivity whispers = Robolectric.setupActivity(WhisperActivity.class);
        RecyclerView list = whispers.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(list, "公开的") != null);
        rowWith(list, "公开的").findViewById(R.id.minemessage).performClick();
        shownDialog().findViewById(R.id.copy_text).performClick();
        // The partner's delete is refused with a toast, and the row stays.
        waitFor(() -> "只能删除自己的频道".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rowWith(list, "公开的") != null);
    }
}
