/*
 * Walks two menu entries of the couple's home screen against the shared server. One is the danmaku
 * history, which lists a message sent by an outside user and one sent from the app. The other is
 * the paged all-topics list, ordered by each topic's newest post. Menu rows are found by their
 * title, and each following screen is built from the Intent the previous one started, so its
 * extras carry over.
 */
package com.dorvevia.loversign.controller.broadcast;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.scrollTo;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.touristOnServer;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.alltopic.AllTopicActivity;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.controller.sendbroadcast.SendBroadcastActivity;
import com.dorvevia.loversign.controller.sendposts.SendPostsActivity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class TopicsAndDanmakuTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** Opens the function menu's entry from the couple's home. */
    private static Intent openFromMenu(int aGroup, String aTitle, Class<? extends android.app.Activity> aScreen) {
        // A fresh home screen per call. Its menu rows fill in asynchronously, so the row is waited
        // for and then looked up again for the click, since waitFor keeps no result.
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        RecyclerView group = home.findViewById(aGroup);
        waitFor(() -> rowWith(group, aTitle) != null);
        rowWith(group, aTitle).performClick();
        // Fails unless the started screen is aScreen; the returned Intent is what the caller
        // builds that screen from.
        return nextStarted(home, aScreen);
    }

    @Test
    public void danmakuSentByTwoUsersShowInTheHistory() throws Exception {
        // Sent by a tourist outside the couple before the couple logs in, so the history must also
        // show another user's message.
        UserEntity other = touristOnServer("danmaku-other");
        get("/match/sendBroadcast?MESSAGE=" + URLEncoder.encode("大家早上好", "UTF-8"), other);
        loginCouple("danmaku");
        BroadcastActivity history = Robolectric.buildActivity(BroadcastActivity.class,
                openFromMenu(R.id.mediaRecyclerView, "弹幕", BroadcastActivity.class)).setup().get();
        RecyclerView list = history.findViewById(R.id.recycler_view);
        waitFor(() -> rowWith(list, "大家早上好") != null);

        Toolbar toolbar = history.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.sendBroadcastItem) != null);
        // The menu is inflated after setup, so the item is waited for; performIdentifierAction
        // runs it as a tap would.
        toolbar.getMenu().performIdentifierAction(R.id.sendBroadcastItem, 0);
        SendBroadcastActivity send = Robolectric.buildActivity(SendBroadcastActivity.class, nextStarted(history, SendBroadcastActivity.class)).setup().get();
        Toolbar sendBar = send.findViewById(R.id.toolbar);
        waitFor(() -> sendBar.getMenu().findItem(R.id.sure) != null);
        sendBar.getMenu().performIdentifierAction(R.id.sure, 0);
        // With the input still empty, confirming only raises this toast.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) send.findViewById(R.id.editText)).setText("晚安呀");
        // The counter shows typed length over the limit: the three characters typed give 3 of 32.
        assertEquals("3/32", ((TextView) send.findViewById(R.id.index_text)).getText().toString());
        sendBar.getMenu().performIdentifierAction(R.id.sure, 0);
        // The send screen closes on success; the history then shows the new message while keeping
        // the earlier one.
        waitFor(send::isFinishing);
        waitFor(() -> rowWith(list, "晚安呀") != null);
        assertNotNull(rowWith(list, "大家早上好"));
    }

    @Test
    public void topicsPageAndOneOpensAPostUnderIt() throws Exception {
        UserEntity[] couple = loginCouple("topics");
        // The partner posts twelve times, each under its own topic, then once more under topic 0.
        // That gives topic 0 two posts and the newest one.
        for (int i = 0; i < 12; i++) {
            get("/posts/savePosts?CONTENT=post" + i + "&TOPIC=" + URLEncoder.encode("话题" + i, "UTF-8"), couple[1]);
        }
        get("/posts/savePosts?CONTENT=again&TOPIC=" + URLEncoder.encode("话题0", "UTF-8"), couple[1]);
        AllTopicActivity topics = Robolectric.buildActivity(AllTopicActivity.class,
                openFromMenu(R.id.lifeRecyclerView, "全部话题", AllTopicActivity.class)).setup().get();
        RecyclerView list = topics.findViewById(R.id.recyclerview);
        waitFor(() -> {
            // Scrolling to the last row inside the condition lets the list ask for its next page,
            // until at least twelve topics are held.
            if (list.getAdapter().getItemCount() > 0) scrollTo(list, list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() >= 12;
        });
        // the topics by their newest post: the oldest of the twelve comes on the second page
        scrollTo(list, 0);
        // Topic 0 leads because its second post is the newest; its count reads 2 from those two
        // posts.
        assertEquals("#话题0#", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        assertNotNull(rowWith(list, "#话题1#"));
        assertEquals("2条动态", ((TextView) rowWith(list, "#话题0#").findViewById(R.id.count)).getText().toString());
        rowWith(list, "#话题5#").performClick();
        // Opening a topic starts the post screen with the bare topic name, without the # marks,
        // under this extra key.
        assertEquals("话题5", nextStarted(topics, SendPostsActivity.class).getStringExtra("com.dorvevia.loversign.controller.sendposts.KEY"));
    }
}
