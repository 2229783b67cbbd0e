/*
 * Exercises two sleep screens. In WakeUpActivity, pressing the button toggles the user's sleep
 * state behind a SweetAlert warning. WakeUpRecordActivity lists the couple's sleep records in
 * groups, each group holding an inner list. Sleep states and records are seeded through
 * changeSleepInfo requests and checked against server().sleepRecords. The helpers form a chain:
 * rowOf scrolls to a user's record row, clickRecordOf clicks it to open the action list, choose
 * picks an action, and pick fills the date-and-time dialog that the edit action opens.
 */
package com.dorvevia.loversign.controller.wakeup;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.scrollTo;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.wakeup.adapter.WakeUpRecordAdapter;
import com.dorvevia.loversign.controller.wakeup.adapter.WakeUpRecordGroupAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.UserEntity;
import com.dorvevia.loversign.service.entity.WakeUpRecordNewData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WakeUpTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    private static String text(View aView) {
        return ((TextView) aView).getText().toString();
    }

    /** Answers the warning dialog that is showing. */
    private static String answer(boolean aConfirm) {
        // Waits until a SweetAlertDialog is both the latest dialog and showing, so an older dialog
        // is not answered. The content text is read before the click because clicking may dismiss
        // the dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        String content = text(dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text));
        dialog.findViewById(aConfirm ? cn.pedant.SweetAlert.R.id.confirm_button : cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        return content;
    }

    @Test
    public void goingToSleepAndWakingMakeARecordAndThePartnersStateShows() throws Exception {
        UserEntity[] couple = loginCouple("sleeper");
        get("/sign/changeSleepInfo?IS_SLEEP=Y", couple[1]);
        WakeUpActivity activity = Robolectric.setupActivity(WakeUpActivity.class);
        // The partner was set asleep by the request above, so their side shows the sleeping text
        // while the user's own button still offers to go to sleep.
        waitFor(() -> text(activity.findViewById(R.id.priceTextView2)).equals("睡觉中"));
        assertEquals("我要睡了", text(activity.findViewById(R.id.priceTextView)));

        activity.findViewById(R.id.bt_go).performClick();
        assertEquals("是否为您变更睡眠状态为：入睡中?", answer(true));
        waitFor(() -> text(activity.findViewById(R.id.priceTextView)).equals("我醒了"));
        assertEquals("Y", server().user(couple[0].getUSERID()).get("IS_SLEEP"));

        activity.findViewById(R.id.bt_go).performClick();
        // Waking straight after falling asleep gives a sleep under 30 minutes, so the screen asks
        // before recording it. Confirming stores exactly one record.
        assertEquals("小签提醒您，本此睡眠时间不足30分钟，是否录入本此睡眠记录？", answer(true));
        waitFor(() -> text(activity.findViewById(R.id.priceTextView)).equals("我要睡了"));
        assertEquals(1, server().sleepRecords(couple[0].getUSERID()).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mineTimeTextView).getVisibility());
    }

    private static int records(RecyclerView aList) {
        // Counts records, not rows. The outer adapter holds groups, so the sizes of the group item
        // lists are summed; groups of 5, 4 and 3 give 12.
        return ((WakeUpRecordGroupAdapter) aList.getAdapter()).getData().stream().mapToInt(g -> g.getItems().size()).sum();
    }

    /** The row of the first record of aUserId (the record is the row's tag). */
    private static View rowOf(RecyclerView aList, String aUserId) {
        // Each outer position is scrolled into view first, because
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        for (int p = 0; p < aList.getAdapter().getItemCount(); p++) {
            scrollTo(aList, p);
            RecyclerView inner = aList.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.recycler_view);
            List<WakeUpRecordNewData.WakeUpRecordNewEntity> rows = ((WakeUpRecordAdapter) inner.getAdapter()).getData();
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getUSERID().equals(aUserId)) {
                    scrollTo(inner, i);
                    View row = inner.findViewHolderForAdapterPosition(i).itemView;
                    // The matched entity is stored as the row's tag so clickRecordOf can return it
                    // after the click.
                    row.setTag(rows.get(i));
                    return row;
                }
            }
        }
        // Only the first matching record in adapter order is returned, and a user with no record
        // fails the test.
        throw new AssertionError("no record of " + aUserId);
    }

    private static WakeUpRecordNewData.WakeUpRecordNewEntity clickRecordOf(RecyclerView aList, String aUserId) {
        View row = rowOf(aList, aUserId);
        row.performClick();
        return (WakeUpRecordNewData.WakeUpRecordNewEntity) row.getTag();
    }

    private static void choose(String aItem) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            // Clicks every item whose label equals aItem. A label that is not found clicks
            // nothing.
            if (aItem.equals(choices.getAdapter().getItem(i))) shadowOf(choices).performItemClick(i);
        }
    }

    private static <T extends View> T find(View aView, Class<T> aType) {
        // Searches the view tree depth first and returns the first view of aType, or null if there
        // is none.
        if (aType.isInstance(aView)) return aType.cast(aView);
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                T found = find(((ViewGroup) aView).getChildAt(i), aType);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks aTime on the time picker that is showing. */
    private static void pick(Calendar aTime) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Calendar months are zero-based, which is what DatePicker.updateDate expects, so the
        // month passes through unchanged.
        find(root, DatePicker.class).updateDate(aTime.get(Calendar.YEAR), aTime.get(Calendar.MONTH), aTime.get(Calendar.DAY_OF_MONTH));
        find(root, TimePicker.class).setHour(aTime.get(Calendar.HOUR_OF_DAY));
        find(root, TimePicker.class).setMinute(aTime.get(Calendar.MINUTE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Map<String, Object> stored(String aUserId, String aId) {
        // Returns null once the record with that ID is gone, which is what the delete check waits
        // for.
        return server().sleepRecords(aUserId).stream().filter(s -> aId.equals(s.get("ID"))).findFirst().orElse(null);
    }

    @Test
    public void theCouplesRecordsPageAndTheOwnerEditsAndDeletesThem() throws Exception {
        UserEntity[] couple = loginCouple("records");
        // Eleven sleep-and-wake pairs for the first partner plus one for the second make the 12
        // records expected below.
        for (int i = 0; i < 11; i++) {
            get("/sign/changeSleepInfo?IS_SLEEP=Y", couple[0]);
            get("/sign/changeSleepInfo?IS_SLEEP=N", couple[0]);
        }
        get("/sign/changeSleepInfo?IS_SLEEP=Y", couple[1]);
        get("/sign/changeSleepInfo?IS_SLEEP=N", couple[1]);
        WakeUpRecordActivity activity = Robolectric.setupActivity(WakeUpRecordActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> {
            // Scrolling to the last group on each poll brings later groups into the list until all
            // 12 records are counted.
            if (list.getAdapter().getItemCount() > 0) scrollTo(list, list.getAdapter().getItemCount() - 1);
            return records(list) == 12;
        });

        // the partner's record is theirs to change
        clickRecordOf(list, couple[1].getUSERID());
        choose("删除睡眠记录");
        // Deleting the partner's record is refused with a toast, and the partner's single record
        // stays on the server.
        waitFor(() -> "只能修改自己的睡眠记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server().sleepRecords(couple[1].getUSERID()).size());

        WakeUpRecordNewData.WakeUpRecordNewEntity mine = clickRecordOf(list, couple[0].getUSERID());
        choose("修改睡眠结束时间");
        // The new end is seven hours after the record's start.
        Calendar end = Utils.timeToCalendar(mine.getSTART_SLEEP_TIME());
        end.add(Calendar.HOUR_OF_DAY, 7);
        pick(end);
        // Seconds are written as 00, matching the value the server is expected to store.
        String endText = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(end.getTime());
        waitFor(() -> endText.equals(stored(couple[0].getUSERID(), mine.getID()).get("END_SLEEP_TIME")));
        // Minutes are measured from the start to the truncated end. A start at 23:10:45 gives
        // 6h59m15s, which is 419 minutes and shows as 6小时59分钟. A start on a whole minute gives 420
        // minutes, which shows as 7小时 with no minute part.
        long minutes = Utils.dateDiff(mine.getSTART_SLEEP_TIME(), endText) / 60000;
        String length = minutes / 60 + "小时" + (minutes % 60 == 0 ? "" : minutes % 60 + "分钟");
        // rowOf is called inside the wait so the row is looked up again after the list rebinds.
        waitFor(() -> length.equals(text(rowOf(list, couple[0].getUSERID()).findViewById(R.id.lengTimeTextView))));

        clickRecordOf(list, couple[0].getUSERID());
        choose("删除睡眠记录");
        // The delete must both remove the record from the server and leave 11 records in the list.
        waitFor(() -> stored(couple[0].getUSERID(), mine.getID()) == null);
        waitFor(() -> records(list) == 11);
    }
}
