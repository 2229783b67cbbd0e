/*
 * Robolectric tests of the couple check-in cards: creating, editing, sorting and deleting cards,
 * checking in, the calendar mark, the record list with revoking, and nudging the partner. Each
 * test uses the shared test server and the dialog and menu helpers of PactTest. Cards are often
 * made directly on the server with card(). The screens are then reached from the home function
 * menu or built directly, and the server's card and record lists are read back as JSON to confirm
 * each action.
 */
package com.dorvevia.loversign.controller.punchcard;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static com.dorvevia.loversign.controller.pact.PactTest.call;
import static com.dorvevia.loversign.controller.pact.PactTest.enc;
import static com.dorvevia.loversign.controller.pact.PactTest.menu;
import static com.dorvevia.loversign.controller.pact.PactTest.pick;
import static com.dorvevia.loversign.controller.pact.PactTest.confirm;
import static com.dorvevia.loversign.controller.pact.PactTest.use;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.service.entity.UserEntity;
import com.haibin.calendarview.CalendarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PunchCardTest {

    @BeforeClass
    public static void startServer() {
        // Starts the shared server once, before any test in the class.
        server();
    }

    /**
     * Checked exceptions are wrapped in IllegalStateException, so callers need no throws clause,
     * including the conditions written as lambdas for waitFor.
     */
    static JSONObject data(String aPath, UserEntity aUser) {
        try {
            return new JSONObject(get(aPath, aUser)).getJSONObject("DATA");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray cards(UserEntity aUser) {
        // optJSONArray yields null rather than throwing when ALL_PUNCHCARD is absent or not an
        // array.
        return data("/souvenir/getPunchCardList", aUser).optJSONArray("ALL_PUNCHCARD");
    }

    static JSONArray records(UserEntity aUser) {
        // Only the first page (PAGE=0) of the logged-in user's check-in records.
        return data("/config/getPunchCardRecord?PAGE=0", aUser).optJSONArray("DATAS");
    }

    /** A card made on the server; MODE_TYPE "" (both check in) unless given. */
    static String card(UserEntity aUser, String aTitle, String aMode) throws Exception {
        // The title is percent-encoded twice, and COLOR's %2523 is '#' encoded twice; the calendar
        // test later reads the colour back as #D9D9E8.
        call("/config/savePunchCard?IMAGEURL=x&COLOR=%2523D9D9E8&MODE_TYPE=" + aMode + "&TITLE=" + enc(enc(aTitle)), aUser);
        JSONArray all = cards(aUser);
        // The new card's ID is taken from the last card in the list, so a new card must be listed
        // after the existing ones.
        return all.getJSONObject(all.length() - 1).getString("ID");
    }

    /** Opens a screen of the home's function menu (情侣助手). */
    static Intent fromMenu(String aTitle, Class<? extends Activity> aScreen) {
        // A fresh home screen is built for each call, and its menu row may load later, so the
        // helper waits for the row before clicking.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView menu = main.findViewById(R.id.toolBoxRecyclerView);
        waitFor(() -> rowWith(menu, aTitle) != null);
        rowWith(menu, aTitle).performClick();
        return nextStarted(main, aScreen);
    }

    static CreatePunchCardActivity saveCard(Intent aIntent, String aTitle) {
        // Only presses confirm and does not wait; callers check the outcome themselves, either the
        // screen finishing or a toast.
        CreatePunchCardActivity create = Robolectric.buildActivity(CreatePunchCardActivity.class, aIntent).setup().get();
        ((EditText) create.findViewById(R.id.editText)).setText(aTitle);
        menu(create, R.id.sure);
        return create;
    }

    @Test
    public void aCardIsCreatedWithASystemIconThenEdited() throws Exception {
        UserEntity me = loginCouple("card-create")[0];
        // use(me) is called before any screen is built.
        use(me);
        PunchCardManagerActivity manager = Robolectric.buildActivity(PunchCardManagerActivity.class, fromMenu("打卡管理", PunchCardManagerActivity.class)).setup().get();
        RecyclerView rows = manager.findViewById(R.id.recyclerView);
        menu(manager, R.id.add);
        CreatePunchCardActivity create = Robolectric.buildActivity(CreatePunchCardActivity.class, nextStarted(manager, CreatePunchCardActivity.class)).setup().get();
        create.findViewById(R.id.select_icon).performClick();
        // Choosing the first entry of the dialog from the icon button leads to the system icon
        // screen.
        pick(null, 0);
        PunchCardIconActivity icons = Robolectric.buildActivity(PunchCardIconActivity.class, nextStarted(create, PunchCardIconActivity.class)).setup().get();
        RecyclerView iconRows = icons.findViewById(R.id.recycler_view);
        waitFor(() -> iconRows.getChildCount() > 0);
        iconRows.getChildAt(0).performClick();
        // Tapping an icon ends the icon screen at once.
        assertTrue(icons.isFinishing());
        ((EditText) create.findViewById(R.id.editText)).setText("早起");
        menu(create, R.id.sure);
        waitFor(create::isFinishing);
        JSONObject saved = cards(me).getJSONObject(0);
        assertEquals("早起", saved.getString("TITLE"));
        // A card saved from this screen stores the creator's user ID as MODE_TYPE, and the first
        // system icon is the sport icon.
        assertEquals(me.getUSERID(), saved.getString("MODE_TYPE"));
        assertTrue(saved.getString("IMAGEURL").endsWith("punch_card_icon_sport.png"));
        waitFor(() -> rowWith(rows, "早起") != null);

        rowWith(rows, "早起").findViewById(R.id.linear_layout).performClick();
        // The first entry of the row's dialog opens the card for editing, and saving it updates
        // that card instead of adding a second one.
        pick(null, 0);
        CreatePunchCardActivity edit = saveCard(nextStarted(manager, CreatePunchCardActivity.class), "早睡早起");
        waitFor(edit::isFinishing);
        assertEquals("早睡早起", cards(me).getJSONObject(0).getString("TITLE"));
        assertEquals(1, cards(me).length());
        waitFor(() -> rowWith(rows, "早睡早起") != null);
    }

    @Test
    public void aCardWithoutATitleIsNotSaved() throws Exception {
        UserEntity me = loginCouple("card-untitled")[0];
        use(me);
        // An empty Intent and an empty title: the save is refused with a toast, the screen stays
        // open, and the server holds no card.
        CreatePunchCardActivity create = saveCard(new Intent(), "");
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertEquals(0, cards(me).length());
    }

    @Test
    public void cardsAreSortedAndDeleted() throws Exception {
        UserEntity me = loginCouple("card-sort")[0];
        // The cards are created in the order 喝水, 读书, 跑步, so reversing the order puts 跑步 first and
        // 喝水 last.
        for (String title : new String[]{"喝水", "读书", "跑步"}) card(me, title, "");
        use(me);
        PunchCardManagerActivity manager = Robolectric.setupActivity(PunchCardManagerActivity.class);
        RecyclerView rows = manager.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(rows, "跑步") != null);
        menu(manager, R.id.sort);
        nextStarted(manager, PunchCardSortActivity.class);
        // The sort screen is built afresh, without the started intent, after checking that the
        // manager started it.
        PunchCardSortActivity sort = Robolectric.setupActivity(PunchCardSortActivity.class);
        RecyclerView sorting = sort.findViewById(R.id.recycler_view);
        waitFor(() -> sorting.getAdapter().getItemCount() == 3);
        // what dragging the rows does: their order in the adapter's list
        Collections.reverse(((BaseQuickAdapter<?, ?>) sorting.getAdapter()).getData());
        // This menu item sends the adapter's current order to the server.
        menu(sort, R.id.sendBroadcast);
        waitFor(sort::isFinishing);
        assertEquals("跑步", cards(me).getJSONObject(0).getString("TITLE"));
        assertEquals("喝水", cards(me).getJSONObject(2).getString("TITLE"));
        // The manager list must show the new order as well, with 跑步 at position 0.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "跑步".equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString()));

        rowWith(rows, "读书").findViewById(R.id.linear_layout).performClick();
        // The second entry of the row's dialog deletes the card, leaving two cards on the server.
        pick(null, 1);
        waitFor(() -> cards(me).length() == 2);
        waitFor(() -> rowWith(rows, "读书") == null);
        // With two cards left, the manager adapter still counts three items, so its count is not
        // the card count alone.
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void checkingInStoresARecordShownInTheCalendarsAndTheRecords() throws Exception {
        UserEntity[] couple = loginCouple("card-check");
        card(couple[0], "背单词", "");
        // couple[1]'s card has their own ID as MODE_TYPE, so it is kept out of couple[0]'s mine
        // list, while the shared 背单词 card appears there.
        card(couple[1], "跑步", couple[1].getUSERID());
        use(couple[0]);
        PunchCardActivity punch = Robolectric.buildActivity(PunchCardActivity.class, fromMenu("情侣打卡", PunchCardActivity.class)).setup().get();
        RecyclerView mine = punch.findViewById(R.id.mineRecyclerView);
        waitFor(() -> rowWith(mine, "背单词") != null);
        assertNull(rowWith(mine, "跑步"));
        rowWith(mine, "背单词").performClick();
        waitFor(() -> records(couple[0]).length() == 1);
        CalendarView calendar = punch.findViewById(R.id.calendarView);
        // After the check-in, the selected day carries one scheme, in the card's colour.
        waitFor(() -> calendar.getSelectedCalendar().getSchemes().size() == 1);
        assertEquals("#D9D9E8", calendar.getSelectedCalendar().getSchemes().get(0).getScheme());
        // the selected day's mark is drawn over its circle, not under it
        List<Integer> circles = new ArrayList<>();
        // The calendar's last child is drawn onto a Canvas that records the paint colour of every
        // drawCircle call, in drawing order.
        calendar.getChildAt(calendar.getChildCount() - 1).draw(new Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles.add(paint.getColor());
            }
        });
        // Finds the selected day's circle by the a123 colour; the circle drawn right after it must
        // be the card colour, so the mark is drawn later and sits on top.
        int selected = circles.indexOf(ContextCompat.getColor(punch, R.color.a123));
        assertEquals(Color.parseColor("#D9D9E8"), (int) circles.get(selected + 1));
        waitFor(() -> rowWith(mine, "打卡1次") != null);
        // A second check-in on the same day is refused, and no record is added.
        rowWith(mine, "背单词").performClick();
        assertEquals("今天已经打过卡啦", ShadowToast.getTextOfLatestToast());
        assertEquals(1, records(couple[0]).length());

        // couple[1] checks in their own 跑步 card through the server; index 1 is the second card in
        // couple[1]'s list.
        call("/config/punchCard?ID=" + cards(couple[1]).getJSONObject(1).getString("ID"), couple[1]);
        PunchCardRecordActivity recordScreen = Robolectric.buildActivity(PunchCardRecordActivity.class, fromMenu("打卡记录", PunchCardRecordActivity.class)).setup().get();
        RecyclerView days = recordScreen.findViewById(R.id.recycler_view);
        // The record screen groups records by day, so one row holds today's records from both
        // partners.
        waitFor(() -> days.getAdapter().getItemCount() == 1 && days.getChildCount() == 1);
        RecyclerView today = days.getChildAt(0).findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(today, "跑步") != null && rowWith(today, "背单词") != null);
        rowWith(today, "跑步").performClick();
        // Trying to revoke the partner's 跑步 record is refused with a toast.
        pick(null, 0);
        assertEquals("需要另一半执行撤回操作哦", ShadowToast.getTextOfLatestToast());
        // The dialog left from the 跑步 row is held and passed to the next pick, which follows the
        // 背单词 row's click.
        Dialog first = ShadowDialog.getLatestDialog();
        rowWith(today, "背单词").performClick();
        pick(first, 0);
        // Revoking couple[0]'s own record leaves only the partner's 跑步 record in couple[0]'s list,
        // and the 背单词 row is removed.
        waitFor(() -> records(couple[0]).length() == 1);
        assertEquals("跑步", records(couple[0]).getJSONObject(0).getString("TITLE"));
        waitFor(() -> rowWith(today, "背单词") == null);
    }

    @Test
    public void aNudgeShowsOnThePartnersHomeAndCheckingInThereClearsIt() throws Exception {
        UserEntity[] couple = loginCouple("card-nudge");
        // The card's MODE_TYPE is couple[1]'s ID, so couple[0] sees it in the partner (ta) list
        // and can nudge it.
        String id = card(couple[0], "吃早餐", couple[1].getUSERID());
        use(couple[0]);
        PunchCardActivity punch = Robolectric.setupActivity(PunchCardActivity.class);
        RecyclerView ta = punch.findViewById(R.id.taRecyclerView);
        waitFor(() -> rowWith(ta, "吃早餐") != null);
        rowWith(ta, "吃早餐").performClick();
        // Confirming sends the nudge; the row then reads 已催卡, and a second nudge through the
        // server is answered with 你已经催过卡啦.
        confirm();
        waitFor(() -> rowWith(ta, "已催卡") != null);
        assertEquals("你已经催过卡啦", call("/souvenir/cuiPunchCard?ID=" + id, couple[0]));

        // the partner on their own phone: the screens that earlier tests left in this process
        // (never destroyed here) are not told of a login, so only this home asks for the nudges
        UserManager.getManager().alert(couple[1]);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // The home screen shows the pending nudges in a dialog with a list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        Dialog nudges = ShadowDialog.getLatestDialog();
        RecyclerView cards = nudges.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(cards, "吃早餐") != null);
        // The server's pending-nudge list is empty before the row is tapped.
        waitFor(() -> data("/loveruser/appInfo", couple[1]).optJSONArray("CUI_CARD_LIST").length() == 0);
        rowWith(cards, "吃早餐").performClick();
        // Tapping the nudged card checks in and opens a new dialog, different from the nudge
        // dialog, showing the day count.
        waitFor(() -> ShadowDialog.getLatestDialog() != nudges && ShadowDialog.getLatestDialog().findViewById(R.id.tv_countDay) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("已累计打卡1天", ((TextView) done.findViewById(R.id.tv_countDay)).getText().toString());
        assertEquals(1, records(couple[1]).length());
        // the nudge row shows as checked in once the check-in is stored
        assertEquals(View.VISIBLE, rowWith(cards, "吃早餐").findViewById(R.id.coverFrameLayout).getVisibility());

        // Writing a note from the done dialog stores its text as the CONTENT of couple[1]'s newest
        // record.
        done.findViewById(R.id.ll_record).performClick();
        CreateRecordPunchCardActivity log = Robolectric.buildActivity(CreateRecordPunchCardActivity.class, nextStarted(home, CreateRecordPunchCardActivity.class)).setup().get();
        ((EditText) log.findViewById(R.id.editText)).setText("吃了包子");
        menu(log, R.id.sure);
        waitFor(log::isFinishing);
        assertEquals("吃了包子", records(couple[1]).getJSONObject(0).getString("CONTENT"));

        // Back as couple[0], the partner card shows one check-in, and tapping it only shows a
        // toast.
        use(couple[0]);
        PunchCardActivity again = Robolectric.setupActivity(PunchCardActivity.class);
        RecyclerView ta2 = again.findViewById(R.id.taRecyclerView);
        waitFor(() -> rowWith(ta2, "已打卡1次") != null);
        rowWith(ta2, "吃早餐").performClick();
        assertEquals("已经打过卡啦", ShadowToast.getTextOfLatestToast());
    }
}
