/*
 * Robolectric tests of the user profile screen and the screens it opens: paged posts, follow,
 * blacklist, search, wallpaper viewer, post details, collection, fans and visitors, and manager
 * actions. Each test logs in as its own tourist, seeds data with get() requests made as other
 * server-side users, and then opens UserInfoActivity through profile(). It then waits on view text
 * and checks server state through server(). One server is started for the whole class, so every
 * test shares its data and uses account names that no other test uses. The helpers scrollToEnd,
 * items and details are shared by the tests.
 */
package com.dorvevia.loversign.controller.userinfo;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.settle;
import static com.dorvevia.loversign.Serving.touristOnServer;
import static com.dorvevia.loversign.Serving.waitFor;
import static com.dorvevia.loversign.controller.pact.PactTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.blacklist.BlackListActivity;
import com.dorvevia.loversign.controller.focuslist.FocusListActivity;
import com.dorvevia.loversign.controller.postsdetails.PostsDetailsActivity;
import com.dorvevia.loversign.controller.userinfo.adapter.UserInfoPostsAdapter;
import com.dorvevia.loversign.service.entity.PostsEntity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Runs once before any test in the class, so every test talks to the same server and sees what
     * earlier tests stored.
     */
    @BeforeClass
    public static void startServer() {
        server();
    }

    private static UserInfoActivity profile(String aUserId) {
        // The id of the user whose profile is shown goes in under the "ISMINE" extra key. setup()
        // runs the activity up to resumed, so it starts loading at once.
        Intent intent = new Intent().putExtra("com.dorvevia.loversign.controller.meinfo.ISMINE", aUserId);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    /** Shows the list's last row, which asks for the next page. */
    public static void scrollToEnd(RecyclerView aList) {
        // scrollToPosition only asks for the target row. The exact measure at the list's own size
        // and the layout that follow bind the rows at that position in this test, which is how the
        // last row is reached.
        aList.scrollToPosition(aList.getAdapter().getItemCount() - 1);
        aList.measure(View.MeasureSpec.makeMeasureSpec(aList.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(aList.getHeight(), View.MeasureSpec.EXACTLY));
        aList.layout(aList.getLeft(), aList.getTop(), aList.getRight(), aList.getBottom());
    }

    public static int items(RecyclerView aList) {
        // Returns 0 while no adapter is attached, so a waitFor polling this before the list is
        // wired never hits a NullPointerException.
        return aList.getAdapter() == null ? 0 : aList.getAdapter().getItemCount();
    }

    @Test
    public void aProfileShowsTheUsersPostsPageByPage() throws Exception {
        loginTourist("profile-viewer");
        UserEntity author = touristOnServer("profile-author");
        // Twelve TYPE=1 posts, then one TYPE=2 post that must never appear on the profile.
        for (int i = 1; i <= 12; i++) get("/posts/savePosts?TYPE=1&CONTENT=post" + i, author);
        get("/posts/savePosts?TYPE=2&CONTENT=anonymous", author);
        UserInfoActivity activity = profile(author.getUSERID());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The nickname showing marks the profile as loaded before the list counts are checked.
        waitFor(() -> author.getNICKNAME().equals(((TextView) activity.findViewById(R.id.nickname)).getText().toString()));
        // Worked count: with 12 posts the first page holds 10 rows, including post12, the newest.
        // The scroll that follows loads the last 2, giving 12.
        waitFor(() -> items(list) == 10);
        assertNotNull(rowWith(list, "post12"));
        scrollToEnd(list);
        waitFor(() -> items(list) == 12);
        // Scrolls to the end of all 12 rows, where post1, the oldest, sits.
        scrollToEnd(list);
        assertNotNull(rowWith(list, "post1"));
        // The TYPE=2 post stays out even with every page loaded.
        assertNull(rowWith(list, "anonymous"));
    }

    @Test
    public void followingAndUnfollowingChangeTheFollowerLists() {
        UserEntity me = loginTourist("follow-me");
        UserEntity other = touristOnServer("follow-other");
        UserInfoActivity activity = profile(other.getUSERID());
        TextView fans = activity.findViewById(R.id.fansTextView);
        waitFor(() -> other.getNICKNAME().equals(((TextView) activity.findViewById(R.id.nickname)).getText().toString()));
        // The fans count is read only after the nickname shows, so "0" is the loaded count.
        assertEquals("0", fans.getText().toString());
        // The same focusImageView toggles. The first click follows, moving fans from "0" to "1"
        // and making the server's FOCUS exactly [other]. The second click, below, unfollows and
        // empties FOCUS again.
        activity.findViewById(R.id.focusImageView).performClick();
        waitFor(() -> "1".equals(fans.getText().toString()));
        assertEquals(List.of(other.getUSERID()), server().user(me.getUSERID()).get("FOCUS"));

        // The follow list is opened for me through the "USERID" extra and must show other's
        // nickname.
        FocusListActivity focus = Robolectric.buildActivity(FocusListActivity.class,
                new Intent().putExtra("USERID", me.getUSERID())).setup().get();
        waitFor(() -> rowWith(focus.findViewById(R.id.recyclerView), other.getNICKNAME()) != null);

        activity.findViewById(R.id.focusImageView).performClick();
        waitFor(() -> "0".equals(fans.getText().toString()));
        assertTrue(((List<?>) server().user(me.getUSERID()).get("FOCUS")).isEmpty());
    }

    @Test
    public void blockingListsTheUserInTheBlacklistUntilUnblocked() throws Exception {
        UserEntity me = loginTourist("block-me");
        // Eleven users are blocked first, so adding other makes 12 entries. That gives a first
        // blacklist page of 10 and, after scrolling, 12.
        for (int i = 1; i <= 11; i++) get("/config/shieldUserId?SHIELD_USERID=" + touristOnServer("blocked" + i).getUSERID(), me);
        UserEntity other = touristOnServer("block-other");
        UserInfoActivity activity = profile(other.getUSERID());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu item is filled in after load. Its title reads "拉黑/屏蔽" while not blocked and
        // "取消拉黑" once blocked.
        waitFor(() -> toolbar.getMenu().findItem(R.id.shieldItem) != null);
        assertEquals("拉黑/屏蔽", toolbar.getMenu().findItem(R.id.shieldItem).getTitle().toString());
        // performIdentifierAction fires the item as a tap would; blocking closes the profile,
        // which is why the test waits for finishing.
        toolbar.getMenu().performIdentifierAction(R.id.shieldItem, 0);
        waitFor(activity::isFinishing);
        assertTrue(server().profileArea().shielded(me.getUSERID()).contains(other.getUSERID()));

        BlackListActivity blacklist = Robolectric.setupActivity(BlackListActivity.class);
        RecyclerView list = blacklist.findViewById(R.id.recyclerView);
        // With 12 blocked users, the first page must hold exactly 10 rows, and other, blocked
        // last, is already among them.
        waitFor(() -> items(list) == 10);
        assertNotNull(rowWith(list, other.getNICKNAME()));
        scrollToEnd(list);
        waitFor(() -> items(list) == 12);

        // A fresh profile for the same user reads the blocked state back, so its item offers
        // unblocking.
        UserInfoActivity again = profile(other.getUSERID());
        Toolbar toolbar2 = again.findViewById(R.id.toolbar);
        waitFor(() -> toolbar2.getMenu().findItem(R.id.shieldItem) != null);
        assertEquals("取消拉黑", toolbar2.getMenu().findItem(R.id.shieldItem).getTitle().toString());
        toolbar2.getMenu().performIdentifierAction(R.id.shieldItem, 0);
        waitFor(() -> "已取消拉黑".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server().profileArea().shielded(me.getUSERID()).contains(other.getUSERID()));
    }

    @Test
    public void aSearchFindsTheUsersPostsWithTheWord() throws Exception {
        loginTourist("search-viewer");
        UserEntity author = touristOnServer("search-author");
        for (String content : new String[]{"海边日出", "山里露营", "海边晚霞"}) {
            get("/posts/savePosts?TYPE=1&CONTENT=" + java.net.URLEncoder.encode(content, "UTF-8"), author);
        }
        SearchUserPostsActivity search = Robolectric.buildActivity(SearchUserPostsActivity.class,
                new Intent().putExtra("USERID", author.getUSERID())).setup().get();
        // A search with an empty box is refused with a toast.
        search.findViewById(R.id.searchTextView).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) search.findViewById(R.id.searchEditText)).setText("海边");
        search.findViewById(R.id.searchTextView).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Two of the three posts contain "海边". The count is waited on first, then a named match,
        // and the non-matching post must be absent.
        waitFor(() -> items(list) == 2);
        waitFor(() -> rowWith(list, "海边晚霞") != null);
        assertNull(rowWith(list, "山里露营"));
    }

    @Test
    public void anotherUsersWallpaperOpensFullScreen() throws Exception {
        loginTourist("wallpaper-viewer");
        UserEntity other = touristOnServer("wallpaper-owner");
        // The wallpaper URL is built on the test server's own base URL.
        String url = server().baseUrl() + "/mood/images/1.png";
        get("/loveruser/replaceWallpaper?WALLPAPERIMAGEURL=" + java.net.URLEncoder.encode(url, "UTF-8"), other);
        UserInfoActivity activity = profile(other.getUSERID());
        waitFor(() -> other.getNICKNAME().equals(((TextView) activity.findViewById(R.id.nickname)).getText().toString()));
        activity.findViewById(R.id.wallpaper).performClick();
        // The wallpaper tap must start ShowImageActivity with an "IMAGES" list holding only that
        // URL.
        Intent intent = com.dorvevia.loversign.Serving.nextStarted(activity, com.dorvevia.loversign.controller.showimage.ShowImageActivity.class);
        assertEquals(List.of(url), intent.getStringArrayListExtra("IMAGES"));
        com.dorvevia.loversign.controller.showimage.ShowImageActivity show =
                Robolectric.buildActivity(com.dorvevia.loversign.controller.showimage.ShowImageActivity.class, intent).setup().get();
        // One image gives the index text "1/1". Tapping the single picture must close the viewer.
        assertEquals("1/1", ((TextView) show.findViewById(R.id.indexTextView)).getText().toString());
        RecyclerView pictures = show.findViewById(R.id.recyclerView);
        waitFor(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        assertTrue(show.isFinishing());
    }

    /** Opens the post showing aText from aList, as a tap on its row does. */
    private static PostsDetailsActivity details(android.app.Activity aFrom, RecyclerView aList, String aText) {
        // aText's row must already exist, or rowWith returns null and the click throws, which is
        // why every caller waits for the row first.
        rowWith(aList, aText).performClick();
        PostsDetailsActivity details = Robolectric.buildActivity(PostsDetailsActivity.class, nextStarted(aFrom, PostsDetailsActivity.class)).setup().get();
        // The wait accepts text such as "赞 0" but not "已赞 1", so it expects a post the viewer has
        // not liked.
        waitFor(() -> ((TextView) details.findViewById(R.id.praiseTextView)).getText().toString().startsWith("赞"));
        return details;
    }

    @Test
    public void aPostsDetailsTakeCommentsAndLikesAndItsAuthorDeletesIt() throws Exception {
        // Two posts are saved, "kept" and then "today", so deleting "today" leaves exactly one.
        UserEntity me = loginTourist("details-me");
        get("/posts/savePosts?TYPE=1&CONTENT=kept", me);
        get("/posts/savePosts?TYPE=1&CONTENT=today", me);
        UserInfoActivity profile = profile(me.getUSERID());
        RecyclerView list = profile.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(list, "today") != null);
        PostsDetailsActivity details = details(profile, list, "today");

        details.findViewById(R.id.commentTextView).performClick();
        waitFor(() -> details.getSupportFragmentManager().findFragmentByTag("CommentXDialog") != null);
        // The comment box is a DialogFragment tagged "CommentXDialog", and its send button and
        // text field are reached through its Dialog.
        android.app.Dialog box = ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("CommentXDialog")).getDialog();
        // An empty comment is refused with a toast before anything is sent.
        box.findViewById(R.id.sendTextView).performClick();
        waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) box.findViewById(R.id.editText)).setText("nice");
        box.findViewById(R.id.sendTextView).performClick();
        waitFor(() -> rowWith(details.findViewById(R.id.commentRecyclerView), "nice") != null);

        // a like reaches the profile's list (event 60), and is taken back
        TextView praise = details.findViewById(R.id.praiseTextView);
        praise.performClick();
        waitFor(() -> "已赞 1".equals(praise.getText().toString()));
        // Index 0 is "today", the newest post. The same entity object is checked after both the
        // like and the unlike, so the profile's list changes its fields in place: "Y" and "1",
        // then "N".
        PostsEntity shown = ((UserInfoPostsAdapter) list.getAdapter()).getData().get(0);
        assertEquals("Y", shown.getISPRAISE());
        assertEquals("1", shown.getPRAISECOUNT());
        praise.performClick();
        waitFor(() -> "赞 0".equals(praise.getText().toString()));
        assertEquals("N", shown.getISPRAISE());

        // the comment shows with the post in a list read anew
        UserInfoActivity again = profile(me.getUSERID());
        // A newly opened profile reads the comment from the server along with the post.
        waitFor(() -> rowWith(again.findViewById(R.id.recyclerView), "nice") != null);

        details.findViewById(R.id.deleteTextView).performClick();
        // The delete button asks for confirmation, and confirm() accepts it.
        confirm();
        waitFor(details::isFinishing);
        // The first profile's list, which was never reopened, must drop the deleted row too.
        waitFor(() -> rowWith(list, "today") == null);
        settle();
        assertEquals(1, ((UserInfoPostsAdapter) list.getAdapter()).getData().size());
        // On the server only "kept" remains among my posts, matching the single row in the list.
        assertEquals(1, server().posts().stream().filter(p -> me.getUSERID().equals(p.get("USERID"))).count());
    }

    @Test
    public void aCollectedPostIsListedInMyCollectionUntilUncollected() throws Exception {
        UserEntity me = loginTourist("collect-me");
        UserEntity author = touristOnServer("collect-author");
        get("/posts/savePosts?TYPE=1&CONTENT=worth", author);
        UserInfoActivity theirs = profile(author.getUSERID());
        waitFor(() -> rowWith(theirs.findViewById(R.id.recyclerView), "worth") != null);
        PostsDetailsActivity details = details(theirs, theirs.findViewById(R.id.recyclerView), "worth");
        TextView collect = details.findViewById(R.id.collectTextView);
        // On someone else's post the collect label reads "收藏" and the delete button is hidden.
        assertEquals("收藏", collect.getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.deleteTextView).getVisibility());
        // The last entry of server().posts() is "worth", the post just saved, and the server
        // refuses to let me delete it.
        assertTrue(get("/posts/deletePosts?ID=" + server().posts().get(server().posts().size() - 1).get("ID"), me).contains("只能删除自己的动态"));
        collect.performClick();
        waitFor(() -> "已收藏".equals(collect.getText().toString()));

        UserInfoActivity mine = profile(me.getUSERID());
        Toolbar toolbar = mine.findViewById(R.id.toolbar);
        waitFor(() -> toolbar.getMenu().findItem(R.id.collect) != null);
        toolbar.getMenu().performIdentifierAction(R.id.collect, 0);
        // The controller is kept, not just the activity, so the test can pause and resume it
        // later.
        ActivityController<MoveCollectionActivity> collection = Robolectric.buildActivity(MoveCollectionActivity.class, nextStarted(mine, MoveCollectionActivity.class)).setup();
        RecyclerView list = collection.get().findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(list, "worth") != null);
        PostsDetailsActivity opened = details(collection.get(), list, "worth");
        TextView collected = opened.findViewById(R.id.collectTextView);
        assertEquals("已收藏", collected.getText().toString());
        collected.performClick();
        waitFor(() -> "收藏".equals(collected.getText().toString()));
        // Pausing and resuming makes the collection read its list again, and the uncollected post
        // must then be gone.
        collection.pause().resume();
        waitFor(() -> rowWith(list, "worth") == null);
    }

    @Test
    public void theOwnProfileOpensItsFansAndVisitors() throws Exception {
        UserEntity me = loginTourist("fans-me");
        UserEntity fan = touristOnServer("fans-fan");
        get("/posts/focus?FOCUSID=" + me.getUSERID(), fan);
        get("/loveruser/meInfo?SHOW_USERID=" + me.getUSERID(), fan);
        UserInfoActivity activity = profile(me.getUSERID());
        waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.fansTextView)).getText().toString()));
        activity.findViewById(R.id.fansLinearLayout).performClick();
        Intent fans = com.dorvevia.loversign.Serving.nextStarted(activity, com.dorvevia.loversign.controller.fanslist.FansListActivity.class);
        com.dorvevia.loversign.controller.fanslist.FansListActivity fansList =
                Robolectric.buildActivity(com.dorvevia.loversign.controller.fanslist.FansListActivity.class, fans).setup().get();
        waitFor(() -> rowWith(fansList.findViewById(R.id.recyclerView), fan.getNICKNAME()) != null);
        activity.findViewById(R.id.seeLinearLayout).performClick();
        Intent visitors = com.dorvevia.loversign.Serving.nextStarted(activity, com.dorvevia.loversign.controller.visitorlist.VisitorListActivity.class);
        com.dorvevia.loversign.controller.visitorlist.VisitorListActivity visitorList =
                Robolectric.buildActivity(com.dorvevia.loversign.controller.visitorlist.VisitorListActivity.class, visitors).setup().get();
        waitFor(() -> rowWith(visitorList.findViewById(R.id.recyclerView), fan.getNICKNAME()) != null);
    }

    @Test
    public void theManagerGivesVipAndAStampAndBansFromAProfile() throws Exception {
        UserEntity other = touristOnServer("managed-user");
        // Logs in through the verification-code screen with a phone whose account id must equal
        // ConfigConstant.MANAGER_USERID. The checkbox is ticked before the code is requested.
        com.dorvevia.loversign.controller.login.vclogin.VcLoginActivity login =
                Robolectric.setupActivity(com.dorvevia.loversign.controller.login.vclogin.VcLoginActivity.class);
        ((android.widget.CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((android.widget.EditText) login.findViewById(R.id.et_username)).setText("13800000000");
        login.findViewById(R.id.button).performClick();
        // The code is read back from the server's lastCode for that phone and typed in.
        waitFor(() -> server().lastCode("13800000000") != null);
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText(server().lastCode("13800000000"));
        login.findViewById(R.id.bt_go).performClick();
        waitFor(() -> ConfigConstant.MANAGER_USERID.equals(UserManager.getManager().getUser().getUSERID()));
        com.dorvevia.loversign.controller.about.AboutActivity about =
                Robolectric.setupActivity(com.dorvevia.loversign.controller.about.AboutActivity.class);
        // The manager menu items below are awaited only after these three taps on mineImageView.
        for (int i = 0; i < 3; i++) about.findViewById(R.id.mineImageView).performClick();

        UserInfoActivity activity = profile(other.getUSERID());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // giveStamp must answer with a toast. giveVip closes the profile and sets the server's VIP
        // to "Y".
        waitFor(() -> toolbar.getMenu().findItem(R.id.giveStamp).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.giveStamp, 0);
        waitFor(() -> "已赠送邮票".equals(ShadowToast.getTextOfLatestToast()));
        toolbar.getMenu().performIdentifierAction(R.id.giveVip, 0);
        waitFor(activity::isFinishing);
        assertEquals("Y", server().user(other.getUSERID()).get("VIP"));

        UserInfoActivity again = profile(other.getUSERID());
        Toolbar toolbar2 = again.findViewById(R.id.toolbar);
        // On a reopened profile, the titles item shows a SweetAlert dialog, and confirming it bans
        // the user. A later touristLogin for that account, sent with no logged-in user, then
        // returns the ban message.
        waitFor(() -> toolbar2.getMenu().findItem(R.id.titles).isVisible());
        toolbar2.getMenu().performIdentifierAction(R.id.titles, 0);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(again::isFinishing);
        assertTrue(get("/loveruser/touristLogin?ACCOUNT=managed-user", null).contains("该账号已被封禁"));
    }
}
