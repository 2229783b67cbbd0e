/*
 * Checks the break-up museum end to end against the shared server, using LeaveMessageTest's say
 * for direct requests and confirm for confirmation dialogs. Relieving a couple moves their lists
 * and apologies into records that each side can read through the museum, info and content screens.
 * Deleting one past removes it for that side only. A past the partner ended stays locked when the
 * payment dialog answers that paying is unavailable.
 */
package com.dorvevia.loversign.controller.brokenhearted;

import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static com.dorvevia.loversign.controller.leavemessage.LeaveMessageTest.confirm;
import static com.dorvevia.loversign.controller.leavemessage.LeaveMessageTest.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.brokenhearted.adapter.BrokenheartedAdapter;
import com.dorvevia.loversign.controller.relieve.RelieveActivity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.view.cardstack.CardStackView;
import com.dorvevia.loversign.service.entity.BreakUpEntity;
import com.dorvevia.loversign.service.entity.FunctionEntity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrokenheartedTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** The museum, opened by its entry of the function menu. */
    private static BrokenheartedActivity museum() {
        // A bare activity gives the menu entry's launch runnable something to start from;
        // nextStarted then reads what it started.
        Activity from = Robolectric.setupActivity(Activity.class);
        for (FunctionEntity entry : ConfigConstant.mainMenu) {
            if (entry.getTitle().equals("失恋博物馆")) entry.getLaunchRunnable().onRun(from);
        }
        return Robolectric.buildActivity(BrokenheartedActivity.class, nextStarted(from, BrokenheartedActivity.class)).setup().get();
    }

    private static JSONArray pasts(UserEntity aUser) throws Exception {
        // The requesting user's past lovers, read from the DATAS array of the reply.
        return new JSONObject(say("/breakup/breakUpList", aUser)).getJSONArray("DATAS");
    }

    /**
     * Depth-first search for the first ListView in a view tree, or null. It is used on the popup's
     * content view to reach its item list.
     */
    private static ListView list(View aView) {
        if (aView instanceof ListView) return (ListView) aView;
        for (int i = 0; aView instanceof ViewGroup && i < ((ViewGroup) aView).getChildCount(); i++) {
            ListView found = list(((ViewGroup) aView).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aBreakUpMovesTheCouplesRecordsIntoBothMuseumsWhereTheyAreReadAndShredded() throws Exception {
        UserEntity[] couple = loginCouple("museum");
        String me = couple[0].getUSERID();
        String ta = couple[1].getUSERID();
        // Each partner saves one list item and the partner also saves one apology, so the relieve
        // step has records from both sides to move.
        say("/postsoffice/saveLoverInventory", couple[0], "TITLE", "一起看海");
        say("/postsoffice/saveLoverInventory", couple[1], "TITLE", "一起爬山");
        say("/location/commitApologize", couple[1], "TITLE", "对不起", "CONTENT", "我错了");
        RelieveActivity relieve = Robolectric.setupActivity(RelieveActivity.class);
        relieve.findViewById(R.id.sureTextView).performClick();
        // confirm answers the dialog the relieve button opens; the screen finishing marks the
        // request as done.
        confirm();
        waitFor(relieve::isFinishing);
        // The moved item is gone from the community list. The partner's side holds one past
        // pointing back at me, with both list items, 2 in all.
        assertFalse(say("/postsoffice/getCommunityInventoryList", couple[0], "PAGE", "0").contains("一起看海"));
        assertEquals(me, pasts(couple[1]).getJSONObject(0).getString("LOVERID"));
        assertEquals(2, new JSONObject(say("/breakup/getBreakupLoverInventoryList", couple[1], "LOVERID", me, "PAGE", "0")).getJSONArray("DATAS").length());

        BrokenheartedActivity museum = museum();
        RecyclerView pastList = museum.findViewById(R.id.recyclerView);
        String taName = couple[1].getNICKNAME();
        waitFor(() -> rowWith(pastList, taName) != null);
        // The first past in the adapter is the partner's, matched by LOVERID.
        BreakUpEntity past = ((BrokenheartedAdapter) pastList.getAdapter()).getData().get(0);
        assertEquals(ta, past.getLOVERID());

        // the info screen as the row opens it once the memories are unlocked
        BrokenheartedInfoActivity.launch(museum, past.getLOVERID(), past.getPASSIVITY_USER_ID(), past);
        BrokenheartedInfoActivity info = Robolectric.buildActivity(BrokenheartedInfoActivity.class, nextStarted(museum, BrokenheartedInfoActivity.class)).setup().get();
        RecyclerView categories = info.findViewById(R.id.recyclerView);
        // The info screen lists categories by title; the list category opens a content screen
        // showing both partners' items.
        waitFor(() -> rowWith(categories, "过往清单") != null);
        rowWith(categories, "过往清单").performClick();
        BrokenheartedContentActivity lists = Robolectric.buildActivity(BrokenheartedContentActivity.class, nextStarted(info, BrokenheartedContentActivity.class)).setup().get();
        RecyclerView rows = lists.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(rows, "一起看海") != null && rowWith(rows, "一起爬山") != null);
        // The categories list belongs to the info screen, which is still there, so the apology
        // category is opened from it too.
        rowWith(categories, "过往道歉").performClick();
        BrokenheartedContentActivity apologies = Robolectric.buildActivity(BrokenheartedContentActivity.class, nextStarted(info, BrokenheartedContentActivity.class)).setup().get();
        CardStackView stack = apologies.findViewById(R.id.stackview_main);
        // Apologies show as a card stack that becomes visible once loaded; its top card holds the
        // one apology's title.
        waitFor(() -> stack.getVisibility() == View.VISIBLE);
        assertEquals("对不起", ((TextView) stack.getChildAt(0).findViewById(R.id.text_list_card_title)).getText().toString());

        rowWith(pastList, taName).findViewById(R.id.deleteImageView).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The row's delete icon opens a popup window; the test taps the first item of its list,
        // then confirms.
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(list(shadowOf(app).getLatestPopupWindow().getContentView())).performItemClick(0);
        confirm();
        waitFor(() -> rowWith(pastList, taName) == null);
        // Only my side's record goes: my list is empty while the partner still has one past.
        assertEquals(0, pasts(couple[0]).length());
        assertEquals(1, pasts(couple[1]).length());
    }

    @Test
    public void unlockingThePartnersBreakUpGoesToPaymentWhichAnswersUnpaidSoItStaysLocked() throws Exception {
        UserEntity[] couple = loginCouple("museum-locked");
        // The partner, not the app user, ends the bond through the server, which leaves my side
        // with a past that starts locked.
        say("/match/relieveLover", couple[1]);
        BrokenheartedActivity museum = museum();
        RecyclerView pastList = museum.findViewById(R.id.recyclerView);
        String taName = couple[1].getNICKNAME();
        waitFor(() -> rowWith(pastList, taName) != null);
        assertEquals(View.VISIBLE, rowWith(pastList, taName).findViewById(R.id.focusStateImageView).getVisibility());

        // Tapping the row and confirming adds the payment dialog under the PayDialog tag. Its view
        // exists only once the fragment is created, hence the second wait.
        rowWith(pastList, taName).performClick();
        confirm();
        waitFor(() -> museum.getSupportFragmentManager().findFragmentByTag("PayDialog") != null);
        DialogFragment pay = (DialogFragment) museum.getSupportFragmentManager().findFragmentByTag("PayDialog");
        waitFor(() -> pay.getView() != null);
        pay.getView().findViewWithTag("wx").performClick();
        // Choosing the view tagged wx only raises a toast that paying is unavailable; the past
        // keeps IS_UNLOCK N and no screen is started.
        assertEquals("支付暂不可用", ShadowToast.getTextOfLatestToast());
        assertEquals("N", pasts(couple[0]).getJSONObject(0).getString("IS_UNLOCK"));
        assertNull(shadowOf(museum).peekNextStartedActivity());
    }
}
