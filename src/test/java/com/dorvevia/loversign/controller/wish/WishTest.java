/*
 * Robolectric tests that drive the two wish screens, WishManagerActivity (the list) and
 * WishActivity (the card with its carousel), with real clicks, typed text and a synthetic swipe.
 * After each step they check the screen and also what the server returns from
 * /sign/getAllLoverWish. The helpers fall into two groups: `wishes`, `wish` and `state` read the
 * server's copy, while `shown`, `find`, `addWish` and `swipeLeft` act on the UI. Each test logs in
 * its own couple with `loginCouple` before it builds any activity, so the two tests never see each
 * other's wishes.
 */
package com.dorvevia.loversign.controller.wish;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.Pictures;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.wish.dialog.EditWishDialog;
import com.dorvevia.loversign.controller.main.dialog.ChooseDialog;
import com.dorvevia.loversign.controller.wish.dialog.WishDialog;
import com.dorvevia.loversign.controller.wish.dialog.WishShowDialog;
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

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class WishTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any activity is set up, so the server already
        // answers when the first screen loads its wishes.
        server();
    }

    private static JSONArray wishes(UserEntity aUser) throws Exception {
        // The wishes are read from DATA.DATAS of the server's reply, requested as that user; a
        // reply without these keys throws JSONException.
        return new JSONObject(get("/sign/getAllLoverWish", aUser)).getJSONObject("DATA").getJSONArray("DATAS");
    }

    /** The wish with that message as the server holds it, or null. */
    private static JSONObject wish(UserEntity aUser, String aMessage) throws Exception {
        // The scan is linear and returns the first match in server order, so with duplicate
        // messages only the earliest is found.
        JSONArray all = wishes(aUser);
        for (int i = 0; i < all.length(); i++) {
            if (aMessage.equals(all.getJSONObject(i).getString("MESSAGE"))) return all.getJSONObject(i);
        }
        return null;
    }

    private static <T extends DialogFragment> T shown(FragmentActivity aActivity, Class<T> aClass) {
        // The check waits for the view as well as the fragment, because a dialog can already be
        // added before its view exists, and callers read `getView()` straight away.
        waitFor(() -> find(aActivity, aClass) != null && find(aActivity, aClass).getView() != null);
        return find(aActivity, aClass);
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T find(FragmentActivity aActivity, Class<T> aClass) {
        // Only the top-level fragments and their direct children are searched, so a dialog nested
        // any deeper is not found. `isAdded` skips fragments the manager still lists after they
        // have been removed.
        for (Fragment fragment : aActivity.getSupportFragmentManager().getFragments()) {
            if (aClass.isInstance(fragment) && fragment.isAdded()) return (T) fragment;
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (aClass.isInstance(child) && child.isAdded()) return (T) child;
            }
        }
        return null;
    }

    private static void addWish(WishManagerActivity aActivity, RecyclerView aList, String aMessage, boolean aPhoto) throws Exception {
        // The adapter's last position is used as the add entry, and clicking it must open
        // WishDialog. If that row is not laid out, the view holder is null and this throws.
        aList.findViewHolderForAdapterPosition(aList.getAdapter().getItemCount() - 1).itemView.performClick();
        WishDialog dialog = shown(aActivity, WishDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.code)).setText(aMessage);
        if (aPhoto) {
            // Pictures.allow is called before the image view is clicked and Pictures.choose after
            // it, so the pick that the click starts has a result for the activity.
            Pictures.allow();
            dialog.getView().findViewById(R.id.imageView).performClick();
            Pictures.choose(aActivity);
        }
        dialog.getView().findViewById(R.id.sureTextView).performClick();
        // The helper waits for the row in the list rather than for the server, so it returns only
        // once the list shows the new wish.
        waitFor(() -> rowWith(aList, aMessage) != null);
    }

    private static void swipeLeft(View aView) {
        // Every event shares down time `t`. The finger goes down at x=300, moves to 150 and then
        // to 10, and lifts there: 290 px to the left against 2 px of vertical drift, spread over
        // 150 ms.
        long t = SystemClock.uptimeMillis();
        aView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 20, 0));
        aView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 22, 0));
        aView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 22, 0));
        aView.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 22, 0));
    }

    @Test
    public void wishesAreAddedOneWithAPhotoAndEdited() throws Exception {
        // Index 0 is the user whose wishes are then checked on the server.
        UserEntity me = loginCouple("wishes")[0];
        Pictures.allow();
        WishManagerActivity activity = Robolectric.setupActivity(WishManagerActivity.class);
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The title carries the wish count, so "(0)" here and "(2)" after both adds show that each
        // add went through.
        waitFor(() -> "情侣愿望(0)".equals(((TextView) activity.findViewById(R.id.title)).getText().toString()));
        addWish(activity, list, "一起看极光", false);
        addWish(activity, list, "一起去冰岛", true);
        assertEquals("情侣愿望(2)", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The photo wish stores a URL under the server's /cos/files/, which shows that the picture
        // was uploaded before the wish was saved.
        assertTrue(wish(me, "一起去冰岛").getString("IMAGEURL").startsWith(server().baseUrl() + "/cos/files/"));

        // swiping the row left shows its edit item
        View row = rowWith(list, "一起看极光");
        swipeLeft(row.findViewById(R.id.swipe_layout));
        assertTrue(row.findViewById(R.id.swipe_layout).findViewById(R.id.swipeEditTextView).isShown());
        row.findViewById(R.id.swipeEditTextView).performClick();
        EditWishDialog edit = shown(activity, EditWishDialog.class);
        ((EditText) edit.getView().findViewById(R.id.code)).setText("一起看两次极光");
        edit.getView().findViewById(R.id.sureTextView).performClick();
        waitFor(() -> rowWith(list, "一起看两次极光") != null);
        // Still 2 wishes on the server, so the edit changed the existing wish instead of adding a
        // new one.
        assertEquals(2, wishes(me).length());
    }

    @Test
    public void aWishIsMarkedDoneOnItsCardAndUndoneInTheList() throws Exception {
        // Each partner saves one wish directly over HTTP. The Chinese text is URL-encoded because
        // it travels in the query string.
        UserEntity[] couple = loginCouple("wishcards");
        get("/sign/saveLoverWish?MESSAGE=" + URLEncoder.encode("一起学做饭", "UTF-8"), couple[1]);
        get("/sign/saveLoverWish?MESSAGE=" + URLEncoder.encode("一起养只猫", "UTF-8"), couple[0]);
        WishActivity activity = Robolectric.setupActivity(WishActivity.class);
        TextView desc = activity.findViewById(R.id.descTextView);
        // The card first shows 一起养只猫, the wish saved by couple[0], before the partner's wish is
        // chosen.
        waitFor(() -> "一起养只猫".equals(desc.getText().toString()));

        // the partner's wish is chosen in the carousel, and done on its card
        activity.findViewById(R.id.menuImageView).performClick();
        RecyclerView carousel = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(carousel, "一起学做饭") != null);
        rowWith(carousel, "一起学做饭").performClick();
        assertEquals("一起学做饭", desc.getText().toString());
        activity.findViewById(R.id.sureTextView).performClick();
        // The sure button's text ends with " 实现" once the wish is done.
        waitFor(() -> ((TextView) activity.findViewById(R.id.sureTextView)).getText().toString().endsWith(" 实现"));
        // The wish is read as couple[0] although couple[1] saved it, so each partner's wish list
        // also holds the other's wishes.
        assertEquals("Y", wish(couple[0], "一起学做饭").getString("ISFINISH"));

        // the wish list marks it undone again
        activity.findViewById(R.id.addTextView).performClick();
        // `nextStarted` supplies the intent WishActivity started, so the manager screen is built
        // as the click would open it.
        ActivityController<WishManagerActivity> controller = Robolectric.buildActivity(WishManagerActivity.class,
                nextStarted(activity, WishManagerActivity.class)).setup();
        RecyclerView first = controller.get().findViewById(R.id.mRecyclerView);
        waitFor(() -> rowWith(first, "一起学做饭") != null);
        rowWith(first, "一起学做饭").findViewById(R.id.swipe_layout).performClick();
        waitFor(() -> find(controller.get(), ChooseDialog.class) != null);
        // a restart while the choice is open closes it, as its listener is gone
        controller.recreate();
        WishManagerActivity manager = controller.get();
        waitFor(() -> find(manager, ChooseDialog.class) == null);
        RecyclerView list = manager.findViewById(R.id.mRecyclerView);
        waitFor(() -> rowWith(list, "一起学做饭") != null);
        rowWith(list, "一起学做饭").findViewById(R.id.swipe_layout).performClick();
        // This time the tap shows an AlertDialog, and its item 0 marks the finished wish undone,
        // as the wait on "N" below checks.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        // The server is polled because the change arrives asynchronously after the click.
        waitFor(() -> "N".equals(state(couple[0], "一起学做饭")));

        // an unfinished wish's details mark it finished, and the list follows
        rowWith(list, "一起学做饭").findViewById(R.id.swipe_layout).performClick();
        // For an unfinished wish the same tap opens WishShowDialog instead, and its sure button
        // marks the wish finished.
        shown(manager, WishShowDialog.class).getView().findViewById(R.id.sureTextView).performClick();
        waitFor(() -> "Y".equals(state(couple[0], "一起学做饭")));
        // The row's topImageView is a TextView, and it reads 已完成 once the list has caught up with
        // the server.
        waitFor(() -> "已完成".equals(((TextView) rowWith(list, "一起学做饭").findViewById(R.id.topImageView)).getText().toString()));
    }

    private static String state(UserEntity aUser, String aMessage) {
        // Checked exceptions are wrapped so this can run inside the waitFor lambdas. A missing
        // wish makes `wish` return null, and the resulting NullPointerException is wrapped too.
        try {
            return wish(aUser, aMessage).getString("ISFINISH");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
