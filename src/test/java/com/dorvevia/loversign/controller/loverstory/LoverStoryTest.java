/*
 * Tests love stories end to end. One test creates a story through the two setup screens and the
 * editor, finds it in the couple's list, the partner's list and the square, likes a chapter from
 * both sides, then deletes it and restores it from the recycle bin. Helpers bind a phone on the
 * server and store the app info as the home screen would, open the stories screen through its main
 * menu entry, and confirm the latest SweetAlert dialog. Two more tests check that a missing phone
 * blocks starting a story and that the privacy flags limit what the partner can see and write.
 */
package com.dorvevia.loversign.controller.loverstory;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.scrollTo;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.Pictures;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.recyclebin.LoverStoryRecyclerActivity;
import com.dorvevia.loversign.controller.usersetting.BindPhoneActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.view.switchbutton.SwitchButton;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.FunctionEntity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoverStoryTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** Binds a phone to the user on the server, then keeps the app's info as the home would. */
    private static void bindPhone(UserEntity aUser, String aPhone) throws Exception {
        // SIGN is the MD5 of the phone followed by loversign, printed as 32 lowercase hex digits.
        // %032x keeps leading zeros, so a digest starting with byte 0x0a prints as 0a… rather than
        // as a 31-digit string.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest((aPhone + "loversign").getBytes("UTF-8"))));
        get("/loveruser/sendCode?PHONE=" + aPhone + "&SIGN=" + sign, null);
        get("/loveruser/securitySwitchBindPhone?NEW_PHONE=" + aPhone + "&CODE=" + server().lastCode(aPhone), aUser);
        // Saving the app info afterwards lets the app see the bound phone; the no-phone test saves
        // it without binding first.
        saveAppInfo(aUser);
    }

    private static void saveAppInfo(UserEntity aUser) throws Exception {
        // Parses DATA from the appInfo response into AppInfoEntity with the app's own Gson and
        // stores it through AppSetting.
        AppSetting.saveAppInfo(ConfigConstant.buildGson().fromJson(new JSONObject(get("/loveruser/appInfo", aUser)).getJSONObject("DATA").toString(), AppInfoEntity.class));
    }

    private static LoverStoryActivity openFromMenu() {
        Activity from = Robolectric.setupActivity(Activity.class);
        // Runs the launch action of each menu entry with the stories title from a bare Activity.
        // It then builds LoverStoryActivity from the Intent that was started, so the test enters
        // the screen the way the menu does.
        for (FunctionEntity entry : ConfigConstant.mainMenu) {
            if (entry.getTitle().equals("爱情故事")) entry.getLaunchRunnable().onRun(from);
        }
        return Robolectric.buildActivity(LoverStoryActivity.class, nextStarted(from, LoverStoryActivity.class)).setup().get();
    }

    private static void confirm() {
        // Waits until the newest dialog is a SweetAlertDialog that is showing, so that an earlier
        // dialog is not the one confirmed.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static String mine(UserEntity aUser) {
        try {
            // Fetches page 0 of the user's own stories and rethrows any checked exception
            // unchecked.
            return get("/lverstory/getMineLoveStory?PAGE=0", aUser);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aStoryIsCreatedInTwoStepsListedWrittenLikedDeletedAndRestored() throws Exception {
        UserEntity[] couple = loginCouple("story");
        bindPhone(couple[0], "13900000101");
        LoverStoryActivity stories = openFromMenu();
        RecyclerView ours = stories.findViewById(R.id.recyclerView);
        stories.findViewById(R.id.iv_add).performClick();
        CreateLoveStoryActivity step1 = Robolectric.buildActivity(CreateLoveStoryActivity.class, nextStarted(stories, CreateLoveStoryActivity.class)).setup().get();
        ((EditText) step1.findViewById(R.id.titleEditText)).setText("我们的相遇");
        ((EditText) step1.findViewById(R.id.subTitleEditText)).setText("第一次见面");
        step1.findViewById(R.id.nextTextView).performClick();
        // Going on without a cover only raises the choose-cover toast.
        assertEquals("请选择故事封面", ShadowToast.getTextOfLatestToast());
        Pictures.allow();
        step1.findViewById(R.id.coverImageView).performClick();
        File file = Pictures.picture();
        // The picked file is handed back to the first step as its cover, and its file name later
        // appears in the story's COVER_URL.
        Pictures.answer(step1, file);
        RecyclerView papers = step1.findViewById(R.id.paperRecyclerView);
        // Position 2 is scrolled into view so that its view holder exists to click; it is stored
        // as WALLPAPER_TAG 3, as checked below.
        scrollTo(papers, 2);
        papers.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Next is clicked again on each poll until a started activity is recorded, since the first
        // clicks may not yet move on.
        waitFor(() -> {
            step1.findViewById(R.id.nextTextView).performClick();
            return shadowOf(step1).peekNextStartedActivity() != null;
        });
        CreateLoveStory2Activity step2 = Robolectric.buildActivity(CreateLoveStory2Activity.class, nextStarted(step1, CreateLoveStory2Activity.class)).setup().get();
        ((SwitchButton) step2.findViewById(R.id.loverShowSwitchButton)).setChecked(true);
        ((SwitchButton) step2.findViewById(R.id.publicSwitchButton)).setChecked(true);
        step2.findViewById(R.id.addLinearLayoUt).performClick();
        EditLoveStoryActivity edit = Robolectric.buildActivity(EditLoveStoryActivity.class, nextStarted(step2, EditLoveStoryActivity.class)).setup().get();
        // By the time the editor opens, the first step has finished and the story already exists
        // on the server, before any content is written.
        assertTrue(step1.isFinishing());
        // The newest story is read as the first entry in DATAS.
        JSONObject created = new JSONObject(mine(couple[0])).getJSONObject("DATA").getJSONArray("DATAS").getJSONObject(0);
        assertEquals("3", created.getString("WALLPAPER_TAG"));
        assertTrue(created.getString("COVER_URL").contains(file.getName()));
        ((EditText) edit.findViewById(R.id.contentEditText)).setText("那天下着雨");
        edit.findViewById(R.id.sendTextView).performClick();
        waitFor(edit::isFinishing);

        // in ours, in the partner's, and in the square
        waitFor(() -> rowWith(ours, "我们的相遇") != null);
        assertTrue(mine(couple[1]).contains("我们的相遇"));
        // The partner's list also shows the story. The square tab is fragment 1, and its list must
        // show the latest-posts header and the story.
        stories.findViewById(R.id.squareTabTextView).performClick();
        RecyclerView square = stories.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(square, "最新发布") != null && rowWith(square, "我们的相遇") != null);

        // read, liked by both, the likers listed
        rowWith(ours, "我们的相遇").performClick();
        ReadLoveStoryActivity read = Robolectric.buildActivity(ReadLoveStoryActivity.class, nextStarted(stories, ReadLoveStoryActivity.class)).setup().get();
        RecyclerView chapters = read.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(chapters, "那天下着雨") != null);
        // Our like turns the zero-likes row into liked with a count of 1.
        rowWith(chapters, "赞 0").findViewById(R.id.praiseTextView).performClick();
        waitFor(() -> rowWith(chapters, "已赞 1") != null);
        // The chapter id is the first CONTENTS entry of the story as fetched by the partner. The
        // partner's like goes straight to the server, and read.load() refetches, so the row then
        // shows two likers.
        String chapterId = new JSONObject(get("/lverstory/getLoveStoryById?ID=" + created.getString("ID"), couple[1])).getJSONObject("DATA").getJSONArray("CONTENTS").getJSONObject(0).getString("ID");
        get("/lverstory/praiseLoveStoryContent?LOVER_STORY_CONTENT_ID=" + chapterId, couple[1]);
        read.load();
        waitFor(() -> rowWith(chapters, "2人赞过") != null);
        rowWith(chapters, "2人赞过").findViewById(R.id.praiseListTextView).performClick();
        // The likers list must reach two rows and include the partner's nickname.
        LoverStoryPraiseListActivity likers = Robolectric.buildActivity(LoverStoryPraiseListActivity.class, nextStarted(read, LoverStoryPraiseListActivity.class)).setup().get();
        RecyclerView likerList = likers.findViewById(R.id.recycler_view);
        waitFor(() -> likerList.getAdapter().getItemCount() == 2);
        assertNotNull(rowWith(likerList, couple[1].getNICKNAME()));

        // deleted to the recycle bin, then restored
        read.findViewById(R.id.deleteTextView).performClick();
        // Deleting asks for confirmation. The story then leaves our list and the server's list but
        // appears in the recycle bin.
        confirm();
        waitFor(read::isFinishing);
        waitFor(() -> rowWith(ours, "我们的相遇") == null);
        assertFalse(mine(couple[0]).contains("我们的相遇"));
        LoverStoryRecyclerActivity bin = Robolectric.setupActivity(LoverStoryRecyclerActivity.class);
        RecyclerView deleted = bin.findViewById(R.id.recyclerview);
        waitFor(() -> rowWith(deleted, "我们的相遇") != null);
        // Clicking the binned row and confirming restores it: the bin empties and the story is
        // back in our list.
        rowWith(deleted, "我们的相遇").performClick();
        confirm();
        waitFor(() -> deleted.getAdapter().getItemCount() == 0);
        assertTrue(mine(couple[0]).contains("我们的相遇"));
    }

    @Test
    public void withoutABoundPhoneAStoryIsNotStartedAndThePhoneIsAskedFor() throws Exception {
        UserEntity me = loginCouple("nophone")[0];
        // The app info is saved with no phone bound, so adding a story must stop at the dialog.
        saveAppInfo(me);
        LoverStoryActivity stories = openFromMenu();
        stories.findViewById(R.id.iv_add).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog asks for a bound phone before public content is published, and confirming it
        // opens BindPhoneActivity.
        assertEquals("在发布公开内容之前，请先完成手机号绑定。", ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        confirm();
        nextStarted(stories, BindPhoneActivity.class);
    }

    @Test
    public void aPrivateStoryIsHiddenFromThePartnerAndTheSquareAndOnlyAnAllowedPartnerWritesOn() throws Exception {
        UserEntity[] couple = loginCouple("private-story");
        // The story is created with the partner view, square posting and partner editing all
        // switched off.
        String made = get("/lverstory/createLoveStory?TITLE=" + URLEncoder.encode("秘密", "UTF-8") + "&IS_SHOW_LOVER=N&IS_ALLOW_PUT_SQUARE=N&IS_ALLOW_LOVER_EDIT=N", couple[0]);
        String id = new JSONObject(made).getJSONObject("DATA").getString("ID");
        assertFalse(mine(couple[1]).contains("秘密"));
        assertFalse(get("/lverstory/getComprehensiveLoveStoryList", couple[1]).contains("秘密"));
        // The partner does not find it in their own list or in the combined list, and fetching it
        // by id returns the no-permission message.
        assertTrue(get("/lverstory/getLoveStoryById?ID=" + id, couple[1]).contains("没有权限查看这个故事"));

        get("/lverstory/alertLoveStoryPermissions?LOVER_STORY_ID=" + id + "&IS_SHOW_LOVER=Y&IS_ALLOW_PUT_SQUARE=N", couple[0]);
        assertTrue(mine(couple[1]).contains("秘密"));
        assertTrue(get("/lverstory/addLoveStoryContent?LOVER_STORY_ID=" + id + "&CONTENT=x", couple[1]).contains("没有权限续写这个故事"));
        assertNull(new JSONObject(get("/lverstory/getLoveStoryById?ID=" + id, couple[1])).getJSONObject("DATA").optJSONArray("CONTENTS").optJSONObject(0));
    }
}
