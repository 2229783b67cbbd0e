/*
 * Drives the diary screens under Robolectric against the test server that server() starts once for
 * the class. Each test logs in its own users under a distinct name and seeds entries with direct
 * saveDiary requests. It then clicks through the activities, building each one a click starts from
 * the intent nextStarted returns, so every step relies on the click before it. Results are read
 * back from list rows, toasts, private fields read by reflection and raw server replies, covering
 * monthly paging, the partner's read-only tab, reading, editing, deleting, the me tab's task count
 * and the server's rules.
 */
package com.dorvevia.loversign.controller.creatediary;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.scrollTo;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.settle;
import static com.dorvevia.loversign.Serving.waitFor;
import static com.dorvevia.loversign.controller.pact.PactTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.creatediary.fragment.DiaryListFragment;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.service.entity.FunctionEntity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /**
     * Seeds an entry as aUser without the UI: the day goes in as LocalDate's ISO text (yyyy-MM-dd)
     * and the content is URL-encoded as UTF-8, so "first draft" travels as first+draft and Chinese
     * text arrives intact.
     */
    private static void write(UserEntity aUser, LocalDate aDay, String aContent) throws Exception {
        get("/souvenir/saveDiary?DATE=" + aDay + "&CONTENT=" + URLEncoder.encode(aContent, "UTF-8"), aUser);
    }

    /**
     * Gives the month header text the list is searched for: a day in March yields the four-digit
     * year, 年, then 03 and 月.
     */
    private static String month(LocalDate aDay) {
        return aDay.format(DateTimeFormatter.ofPattern("yyyy年MM月"));
    }

    @Test
    public void entriesOfBothPartnersPageByMonthEachInTheirOwnList() throws Exception {
        UserEntity[] couple = loginCouple("diary");
        // Days 1 to 10 exist in every month, so withDayOfMonth below never fails; the ten entries
        // belong to the first partner, and one more on day 3 belongs to the second.
        LocalDate lastMonth = LocalDate.now().minusMonths(1);
        for (int day = 1; day <= 10; day++) write(couple[0], lastMonth.withDayOfMonth(day), "上个月第" + day + "天");
        write(couple[1], lastMonth.withDayOfMonth(3), "TA写的日记");

        // A bare Activity serves as the caller for the main menu's diary entry; every entry with
        // that title runs its launcher, and nextStarted then yields the intent it started.
        Activity from = Robolectric.setupActivity(Activity.class);
        for (FunctionEntity entry : ConfigConstant.mainMenu) {
            if (entry.getTitle().equals("日记")) entry.getLaunchRunnable().onRun(from);
        }
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class, nextStarted(from, DiaryActivity.class)).setup().get();
        // Fragment 0 holds the user's own list; fragment 1, the partner's, is only read after its
        // tab is tapped.
        RecyclerView mine = diary.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(mine, month(lastMonth)) != null);

        // a new entry for today, with a mood, goes on top under this month's header
        diary.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.addSouvenir).performClick();
        CreateDiaryDateActivity write = Robolectric.buildActivity(CreateDiaryDateActivity.class, nextStarted(diary, CreateDiaryDateActivity.class)).setup().get();
        // Saving with no content is refused with a toast and the screen stays open, so the same
        // activity is used for the real save below.
        write.findViewById(R.id.saveTextView).performClick();
        assertEquals("请输入日记内容", ShadowToast.getTextOfLatestToast());
        write.findViewById(R.id.moodTextView).performClick();
        // The mood picker is a DialogFragment found by its tag, so the test waits for the fragment
        // to be added before using its view.
        waitFor(() -> write.getSupportFragmentManager().findFragmentByTag("DiaryMoodSelectDialog") != null);
        DialogFragment moods = (DialogFragment) write.getSupportFragmentManager().findFragmentByTag("DiaryMoodSelectDialog");
        RecyclerView moodList = moods.getView().findViewById(R.id.recyclerView);
        rowWith(moodList, "幸福").performClick();
        assertEquals("幸福", ((TextView) write.findViewById(R.id.moodTextView)).getText().toString());
        ((EditText) write.findViewById(R.id.contentEditText)).setText("今天很开心");
        write.findViewById(R.id.saveTextView).performClick();
        // The screen closing itself is taken as the sign that the save went through.
        waitFor(write::isFinishing);
        waitFor(() -> mine.getAdapter().getItemCount() > 0 && rowWith(mine, month(LocalDate.now())) != null);
        // Position 1 is the row right under today's month header; scrolling there makes that row's
        // view exist for rowWith.
        scrollTo(mine, 1);
        assertNotNull(rowWith(mine, "今天很开心"));

        // the next page brings the rest of last month under its one header
        waitFor(() -> {
            // Each pass scrolls to the last row to ask for the next page; 13 rows are today's
            // header and entry plus last month's header and its ten entries (2 + 1 + 10), since
            // the partner's entry is not in this list.
            scrollTo(mine, mine.getAdapter().getItemCount() - 1);
            return mine.getAdapter().getItemCount() == 13;
        });
        assertNotNull(rowWith(mine, "上个月第1天"));
        // the paging ends with an empty page: the last row shown again asks for no more
        java.lang.reflect.Field page = DiaryListFragment.class.getDeclaredField("PAGE");
        page.setAccessible(true);
        // Each pass records PAGE, then scrolls to the top and back down so the last row is shown
        // anew; asked ends as the value from before the third pass, so the assert holds only if
        // that pass left PAGE unchanged, e.g. 2 before and 2 after.
        int asked = -1;
        for (int shown = 0; shown < 3; shown++) {
            asked = page.getInt(diary.getSupportFragmentManager().getFragments().get(0));
            scrollTo(mine, 0);
            scrollTo(mine, mine.getAdapter().getItemCount() - 1);
            settle();
        }
        assertEquals(asked, page.getInt(diary.getSupportFragmentManager().getFragments().get(0)));

        // the partner's list: their entry, and no writing in it
        diary.findViewById(R.id.taTabTextView).performClick();
        View theirs = diary.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView theirList = theirs.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(theirList, "TA写的日记") != null);
        // Two rows: last month's header and the partner's single entry under it.
        assertEquals(2, theirList.getAdapter().getItemCount());
        assertEquals(View.GONE, theirs.findViewById(R.id.addSouvenir).getVisibility());

        // reading turns to the month's other pages
        rowWith(mine, "上个月第2天").findViewById(R.id.frame_layout).performClick();
        ReadDiaryActivity read = Robolectric.buildActivity(ReadDiaryActivity.class, nextStarted(diary, ReadDiaryActivity.class)).setup().get();
        TextView content = read.findViewById(R.id.contentTextView);
        waitFor(() -> content.getText().toString().equals("上个月第2天"));
        // Tapping the title opens the month's page list, which is looked up from the window's
        // decor view rather than the activity content.
        read.findViewById(R.id.titleLinearLayout).performClick();
        RecyclerView pages = read.getWindow().getDecorView().findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(pages, "上个月第10天") != null);
        rowWith(pages, "上个月第10天").performClick();
        assertEquals("上个月第10天", content.getText().toString());
        // The title switches to the chosen day in MM月dd日 form: the zero-padded month, 月, then 10日.
        assertEquals(lastMonth.withDayOfMonth(10).format(DateTimeFormatter.ofPattern("MM月dd日")), ((TextView) read.findViewById(R.id.titleTextView)).getText().toString());
    }

    /** The day's diary count that the "me" tab holds (MineFragment's app info). */
    private static String diaryTasks(com.dorvevia.loversign.controller.main.fragment.MineFragment aMine) {
        // entity is private in MineFragment, so reflection reads it; any reflective failure is
        // rethrown unchecked so the helper can be called inside waitFor lambdas.
        try {
            java.lang.reflect.Field entity = aMine.getClass().getDeclaredField("entity");
            entity.setAccessible(true);
            // The count comes back as a String, hence the comparisons with "0" and "1" below.
            return ((com.dorvevia.loversign.service.entity.AppInfoEntity) entity.get(aMine)).getTASK().getWRITE_DIARY_COUNT();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aDiaryWrittenCountsInTheMeTabsTasks() throws Exception {
        UserEntity me = loginCouple("diary-task")[0];
        com.dorvevia.loversign.controller.main.MainActivity main = Robolectric.setupActivity(com.dorvevia.loversign.controller.main.MainActivity.class);
        main.findViewById(R.id.mineTab).performClick();
        // MineFragment is found by type among the main activity's fragments; findFirst().get()
        // throws if the tab did not add it.
        com.dorvevia.loversign.controller.main.fragment.MineFragment mine = (com.dorvevia.loversign.controller.main.fragment.MineFragment)
                main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.dorvevia.loversign.controller.main.fragment.MineFragment).findFirst().get();
        // The count must read 0 before anything is written, so the later 1 comes from this test's
        // entry.
        waitFor(() -> "0".equals(diaryTasks(mine)));
        CreateDiaryDateActivity write = Robolectric.setupActivity(CreateDiaryDateActivity.class);
        ((EditText) write.findViewById(R.id.contentEditText)).setText("今天写了日记");
        write.findViewById(R.id.saveTextView).performClick();
        waitFor(write::isFinishing);
        // The same MineFragment instance is read again, so the new count has to reach it while the
        // tab stays open.
        waitFor(() -> "1".equals(diaryTasks(mine)));

        // an edit is no new entry
        String id = new org.json.JSONObject(get("/souvenir/gainDiaryList?PAGE=0&DIARYUSERID=" + me.getUSERID(), me))
                .getJSONObject("DATA").getJSONArray("DATAS").getJSONObject(0).getString("ID");
        // DATAS[0] is the only entry written, so its ID is the one just saved; opening the screen
        // with ID, DATE and CONTENT extras makes this save an edit of it.
        CreateDiaryDateActivity edit = Robolectric.buildActivity(CreateDiaryDateActivity.class, new android.content.Intent()
                .putExtra("ID", id).putExtra("DATE", LocalDate.now().toString()).putExtra("CONTENT", "改过的日记")).setup().get();
        edit.findViewById(R.id.saveTextView).performClick();
        waitFor(edit::isFinishing);
        assertEquals("1", diaryTasks(mine));
    }

    @Test
    public void anOwnEntryIsEditedAndDeletedFromItsPageAndTheListFollows() throws Exception {
        UserEntity[] couple = loginCouple("diary-edit");
        write(couple[0], LocalDate.now(), "first draft");
        Activity from = Robolectric.setupActivity(Activity.class);
        for (FunctionEntity entry : ConfigConstant.mainMenu) {
            if (entry.getTitle().equals("日记")) entry.getLaunchRunnable().onRun(from);
        }
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class, nextStarted(from, DiaryActivity.class)).setup().get();
        RecyclerView mine = diary.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(mine, "first draft") != null);
        rowWith(mine, "first draft").findViewById(R.id.frame_layout).performClick();
        ReadDiaryActivity read = Robolectric.buildActivity(ReadDiaryActivity.class, nextStarted(diary, ReadDiaryActivity.class)).setup().get();
        TextView content = read.findViewById(R.id.contentTextView);
        waitFor(() -> content.getText().toString().equals("first draft"));
        assertEquals(View.VISIBLE, read.findViewById(R.id.ownLinearLayout).getVisibility());

        read.findViewById(R.id.editTextView).performClick();
        CreateDiaryDateActivity edit = Robolectric.buildActivity(CreateDiaryDateActivity.class, nextStarted(read, CreateDiaryDateActivity.class)).setup().get();
        EditText text = edit.findViewById(R.id.contentEditText);
        assertEquals("first draft", text.getText().toString());
        text.setText("second draft");
        edit.findViewById(R.id.saveTextView).performClick();
        waitFor(edit::isFinishing);
        // After the save, both the still-open reader and the list show the new text, and the old
        // row is gone rather than kept beside it.
        waitFor(() -> content.getText().toString().equals("second draft"));
        waitFor(() -> rowWith(mine, "second draft") != null);
        assertNull(rowWith(mine, "first draft"));

        read.findViewById(R.id.deleteTextView).performClick();
        // Delete asks first; PactTest.confirm answers the confirmation so the deletion goes ahead.
        confirm();
        waitFor(read::isFinishing);
        waitFor(() -> rowWith(mine, "second draft") == null);
        assertFalse(get("/souvenir/gainDiaryList?PAGE=0&DIARYUSERID=" + couple[0].getUSERID(), couple[0]).contains("second draft"));
    }

    @Test
    public void onlyTheCoupleReadsADiaryAndNoDayToComeIsWritten() throws Exception {
        UserEntity[] couple = loginCouple("diary-rules");
        UserEntity stranger = loginCouple("diary-stranger")[0];
        // Listing another couple's diary is refused, with this message in the reply.
        assertTrue(get("/souvenir/gainDiaryList?PAGE=0&DIARYUSERID=" + couple[0].getUSERID(), stranger).contains("只能查看自己和另一半的日记"));
        assertTrue(get("/souvenir/saveDiary?DATE=" + LocalDate.now().plusDays(1) + "&CONTENT=x", couple[0]).contains("不能写未来的日记"));
        write(couple[0], LocalDate.now().minusMonths(2), "两个月前");
        write(couple[0], LocalDate.now(), "今天");
        String id = new org.json.JSONObject(get("/souvenir/gainDiaryList?PAGE=0&DIARYUSERID=" + couple[0].getUSERID(), couple[0]))
                .getJSONObject("DATA").getJSONArray("DATAS").getJSONObject(0).getString("ID");
        // The second partner may not delete the first's entry, whichever of the two entries
        // DATAS[0] is.
        assertTrue(get("/souvenir/deleteDiary?ID=" + id, couple[1]).contains("只能修改自己的日记"));
        // The ISO date cut to its first seven characters is the yyyy-MM month that the DATE filter
        // takes.
        String month = LocalDate.now().minusMonths(2).toString().substring(0, 7);
        // The partner may read the first's diary, and DATE limits the page to that month, so
        // today's entry is absent.
        String page = get("/souvenir/gainDiaryList?PAGE=0&DATE=" + month + "&DIARYUSERID=" + couple[0].getUSERID(), couple[1]);
        assertTrue(page.contains("两个月前"));
        assertFalse(page.contains("今天"));
    }
}
