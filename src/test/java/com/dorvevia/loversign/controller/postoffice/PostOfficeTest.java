/*
 * Robolectric tests that drive the post-office screens (mailbox code card, writing and sending a
 * letter, the sent and received lists) against the shared test server, and check each step both on
 * screen and in the JSON the server returns. Every test logs users in, clicks through real
 * activities and reads the next started intent to build the following screen. Delivery timing is
 * tested by pinning the server's post clock to a fixed instant and moving it forward. The clock is
 * put back to the system clock after every test.
 */
package com.dorvevia.loversign.controller.postoffice;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.scrollTo;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.emailcode.EmailCodeActivity;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.controller.writemail.WriteMailActivity;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PostOfficeTest {

    /**
     * Starts the shared server once for the class, before any test runs; the same server()
     * accessor later sets the post clock and gives the base URL.
     */
    @BeforeClass
    public static void startServer() {
        server();
    }

    @After
    public void realTime() {
        // A test that pinned the post clock would otherwise leave time frozen for the tests after
        // it, and letters there would never seem to arrive.
        server().setPostClock(Clock.systemDefaultZone());
    }

    /**
     * Reads the user's mailbox code record from the server; its DATA object carries EMAIL_CODE and
     * EMAIL_WALLPAPER, which the tests compare with what the screens show.
     */
    private static JSONObject emailCode(UserEntity aUser) throws Exception {
        return new JSONObject(get("/loveruser/getMineEmailCode", aUser)).getJSONObject("DATA");
    }

    /**
     * Reads only the first page (PAGE=0) of the user's letters of one TYPE; the tests read type 2
     * for the sender's letters and type 1 for the recipient's.
     */
    private static JSONArray letters(UserEntity aUser, int aType) throws Exception {
        return new JSONObject(get("/postsoffice/getPostsOfficeList?PAGE=0&TYPE=" + aType, aUser)).getJSONObject("DATA").getJSONArray("DATAS");
    }

    /** The list of the sheet shown under aTag, once it has rows. */
    private static RecyclerView sheetList(FragmentActivity aActivity, String aTag, int aListId) {
        // The sheet may not be attached yet, or may have no view yet, so the condition returns
        // false instead of throwing until both exist and the adapter has at least one row.
        waitFor(() -> {
            DialogFragment sheet = (DialogFragment) aActivity.getSupportFragmentManager().findFragmentByTag(aTag);
            if (sheet == null || sheet.getView() == null) return false;
            RecyclerView list = sheet.getView().findViewById(aListId);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        // The lambda's local cannot leave it, so the fragment is looked up again once the wait has
        // ended.
        return ((DialogFragment) aActivity.getSupportFragmentManager().findFragmentByTag(aTag)).getView().findViewById(aListId);
    }

    @Test
    public void theMailboxCodeShowsItsCardWallpaperChangesButNotToAVipOne() throws Exception {
        // A tourist user is enough here, because this test only needs the user's own code and
        // wallpaper.
        UserEntity user = loginTourist("mailbox");
        PostOfficeActivity office = Robolectric.setupActivity(PostOfficeActivity.class);
        EmailCodeActivity.launch(office, user.getUSERID());
        EmailCodeActivity activity = Robolectric.buildActivity(EmailCodeActivity.class, nextStarted(office, EmailCodeActivity.class)).setup().get();
        String code = emailCode(user).getString("EMAIL_CODE");
        TextView last = activity.findViewById(R.id.code8);
        // The code box is filled only after the code has loaded, so the test waits for the eighth
        // box to hold one character.
        waitFor(() -> last.getText().length() == 1);
        int[] boxes = {R.id.code1, R.id.code2, R.id.code3, R.id.code4, R.id.code5, R.id.code6, R.id.code7, R.id.code8};
        StringBuilder shown = new StringBuilder();
        // The code on screen is the eight boxes read in order, one character each, so it must
        // equal the server's eight-character EMAIL_CODE.
        for (int box : boxes) shown.append(((TextView) activity.findViewById(box)).getText());
        assertEquals(code, shown.toString());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu can be inflated after setup, so the switch item may be missing at
        // first.
        waitFor(() -> toolbar.getMenu().findItem(R.id.switch_wallpaper) != null);
        toolbar.getMenu().performIdentifierAction(R.id.switch_wallpaper, 0);
        RecyclerView papers = sheetList(activity, "EmailCodeSwitchWallpaperDialog", R.id.recycler_view);
        // Before any change, 素白 is the row marked as selected.
        assertEquals(View.VISIBLE, rowWith(papers, "素白").findViewById(R.id.selectTextView).getVisibility());
        rowWith(papers, "天蓝").performClick();
        waitFor(() -> "收信码壁纸已更换".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, rowWith(papers, "天蓝").findViewById(R.id.selectTextView).getVisibility());
        assertEquals(View.GONE, rowWith(papers, "素白").findViewById(R.id.selectTextView).getVisibility());
        // The wallpaper after the valid change is kept, so the VIP attempt can be shown to leave
        // it unchanged on the server.
        String chosen = emailCode(user).getString("EMAIL_WALLPAPER");

        // a VIP paper stays for VIP members
        rowWith(papers, "星夜").performClick();
        waitFor(() -> "此壁纸需开通VIP！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(chosen, emailCode(user).getString("EMAIL_WALLPAPER"));

        // the card leads to the post office
        activity.findViewById(R.id.linear_layout).performClick();
        nextStarted(activity, PostOfficeActivity.class);
    }

    @Test
    public void aLetterWithPaperAndStampArrivesAfterTheStampsDeliveryTimeAndOpens() throws Exception {
        // couple[0] acts in the UI and writes the letter; couple[1] is the recipient whose code is
        // typed in.
        UserEntity[] couple = loginCouple("letter");
        Instant sent = Instant.now();
        // Pinning the clock at sent makes the stamp's delivery time a fixed offset from a known
        // instant.
        server().setPostClock(Clock.fixed(sent, ZoneId.systemDefault()));
        String code = emailCode(couple[1]).getString("EMAIL_CODE");

        PostOfficeActivity office = Robolectric.setupActivity(PostOfficeActivity.class);
        office.findViewById(R.id.writeTextView).performClick();
        WriteMailActivity writer = Robolectric.buildActivity(WriteMailActivity.class, nextStarted(office, WriteMailActivity.class)).setup().get();
        EditText codeEditText = writer.findViewById(R.id.codeEditText);
        // Seven digits fail the length check, and that message comes before the empty-content
        // check.
        codeEditText.setText("1234567");
        writer.findViewById(R.id.sendTextView).performClick();
        assertEquals("请输入8位收信码", ShadowToast.getTextOfLatestToast());
        codeEditText.setText(code);
        // With a valid code, the empty content is rejected next, so the checks run code first,
        // then content.
        writer.findViewById(R.id.sendTextView).performClick();
        assertEquals("信件内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) writer.findViewById(R.id.contentEditText)).setText("见字如面，想你了");

        writer.findViewById(R.id.paperTextView).performClick();
        RecyclerView papers = sheetList(writer, "WriteEmailSwitchWallpaperDialog", R.id.recycler_view);
        // A VIP wallpaper is not selected; a SweetAlertDialog carries the refusal, and the test
        // dismisses it before choosing a free paper.
        rowWith(papers, "星夜").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("此壁纸需开通VIP！", ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        rowWith(papers, "淡粉").performClick();
        ((DialogFragment) writer.getSupportFragmentManager().findFragmentByTag("WriteEmailSwitchWallpaperDialog")).dismiss();

        writer.findViewById(R.id.stampLinearLayout).performClick();
        RecyclerView stamps = sheetList(writer, "PasteStampsDialog", R.id.recyclerView);
        // Scrolling first binds the row, otherwise findViewHolderForAdapterPosition could return
        // null; position 1 is the two-hour stamp named in the next check.
        scrollTo(stamps, 1);
        stamps.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("绿信鸽 - 2小时达", ((TextView) writer.findViewById(R.id.howtimeTextView)).getText().toString());
        writer.findViewById(R.id.sendTextView).performClick();
        // On a successful send the writer finishes.
        waitFor(writer::isFinishing);
        assertEquals("信件已寄出，预计2小时后送达", ShadowToast.getTextOfLatestToast());

        // The sender's first type 2 letter is the one just sent: not yet arrived, with its stamp,
        // and a wallpaper URL served from the test server.
        JSONObject letter = letters(couple[0], 2).getJSONObject(0);
        assertEquals("N", letter.getString("IS_ARRIVE"));
        assertEquals("绿信鸽", letter.getString("STAMP_TITLE"));
        assertTrue(letter.getString("WALLPAPER").startsWith(server().baseUrl()));
        // One second short of the stamp time (sent + 7199 s), the recipient's received list is
        // still empty.
        server().setPostClock(Clock.fixed(sent.plus(Duration.ofHours(2)).minusSeconds(1), ZoneId.systemDefault()));
        assertEquals(0, letters(couple[1], 1).length());

        // At exactly sent + 2 h the letter is due; the recipient is logged in before a new post
        // office is built, so that screen loads their letters.
        server().setPostClock(Clock.fixed(sent.plus(Duration.ofHours(2)), ZoneId.systemDefault()));
        UserManager.getManager().login(couple[1]);
        PostOfficeActivity theirs = Robolectric.setupActivity(PostOfficeActivity.class);
        RecyclerView list = theirs.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(list, "来自 " + couple[0].getNICKNAME()) != null);
        rowWith(list, "来自 " + couple[0].getNICKNAME()).performClick();
        // Opening the letter shows a dialog, and its noteTextView holds the letter's text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.noteTextView) != null);
        assertEquals("见字如面，想你了", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.noteTextView)).getText().toString());

        // the sender sees it delivered
        assertEquals("Y", letters(couple[0], 2).getJSONObject(0).getString("IS_ARRIVE"));
        // The recipient's copy of the letter carries an ARRIVETIME.
        assertNotNull(letters(couple[1], 1).getJSONObject(0).getString("ARRIVETIME"));
    }

    @Test
    public void aLetterToTheLoverWithTheDefaultStampArrivesAfterEightHoursAmongThePagedLetters() throws Exception {
        // couple[0] is the user in the UI here; couple[1] becomes the lover who sends the eleven
        // letters.
        UserEntity[] couple = loginCouple("lover-letter");
        Instant sent = Instant.now();
        server().setPostClock(Clock.fixed(sent, ZoneId.systemDefault()));
        // All eleven letters from couple[1] are sent through the server at the pinned time, each
        // with distinct content, so couple[0]'s received list is longer than one page.
        for (int i = 0; i < 11; i++) get("/postsoffice/sendPostsOffice?TO_LOVER=Y&CONTENT=letter" + i, couple[1]);

        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.releaseTab).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("ReleaseMessageDialog") != null
                && home.getSupportFragmentManager().findFragmentByTag("ReleaseMessageDialog").getView() != null);
        ViewGroup items = home.getSupportFragmentManager().findFragmentByTag("ReleaseMessageDialog").getView().findViewById(R.id.content);
        // The release dialog's menu rows are scanned by the text of each row's second child, and
        // the 给Ta写信 row is clicked.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof ViewGroup && "给Ta写信".equals(((TextView) ((ViewGroup) item).getChildAt(1)).getText().toString())) item.performClick();
        }
        WriteMailActivity writer = Robolectric.buildActivity(WriteMailActivity.class, nextStarted(home, WriteMailActivity.class)).setup().get();
        // Writing to the lover needs no code, so the code field is hidden, and the default stamp
        // takes eight hours.
        assertEquals(View.GONE, writer.findViewById(R.id.codeEditText).getVisibility());
        assertEquals("默认邮票 - 8小时达", ((TextView) writer.findViewById(R.id.howtimeTextView)).getText().toString());
        ((EditText) writer.findViewById(R.id.contentEditText)).setText("晚安");
        writer.findViewById(R.id.sendTextView).performClick();
        waitFor(writer::isFinishing);
        assertEquals("信件已寄出，预计8小时后送达", ShadowToast.getTextOfLatestToast());

        // At sent + 8 h, both couple[0]'s letter and couple[1]'s eleven letters have reached the
        // eight-hour mark.
        server().setPostClock(Clock.fixed(sent.plus(Duration.ofHours(8)), ZoneId.systemDefault()));
        PostOfficeActivity office = Robolectric.setupActivity(PostOfficeActivity.class);
        // The send tab lists couple[0]'s own letters, labelled 寄给 and the recipient's nickname.
        office.findViewById(R.id.sendTextView).performClick();
        RecyclerView list = office.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(list, "寄给 " + couple[1].getNICKNAME()) != null);
        office.findViewById(R.id.receiveTextView).performClick();
        // the first page of the received letters, and the next once the list is scrolled to its end
        waitFor(() -> {
            // Each check scrolls to the last row so that the next page can load, and the wait ends
            // once all eleven are listed.
            scrollTo(list, list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 11;
        });
        UserManager.getManager().login(couple[1]);
        PostOfficeActivity theirs = Robolectric.setupActivity(PostOfficeActivity.class);
        RecyclerView received = theirs.findViewById(R.id.recyclerView);
        waitFor(() -> {
            // Scrolling here too keeps a further page, if any, from being missed, so exactly one
            // received letter is confirmed.
            scrollTo(received, received.getAdapter().getItemCount() - 1);
            return received.getAdapter().getItemCount() == 1;
        });
        assertNotNull(rowWith(received, "来自 " + couple[0].getNICKNAME()));
    }
}
