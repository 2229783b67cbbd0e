/*
 * Robolectric tests of the couple-lists feature, covering template and custom lists, to-dos,
 * sorting, the list square and the home toolbox entries, all run against the shared test server.
 * Screens launched by a click are only recorded by Robolectric. The tests therefore take each
 * started intent with nextStarted and build that activity themselves before driving it. Bottom
 * sheets are found by fragment tag, list dialogs by the latest AlertDialog, and confirmations by
 * the SweetAlert confirm button. Results are checked both in the UI rows and through the server's
 * endpoints.
 */
package com.dorvevia.loversign.controller.inventory;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.Pictures;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /**
     * The pages, the selection sheet and the records screen all use R.id.recyclerView, so one
     * lookup serves all of them.
     */
    private static RecyclerView list(View aView) {
        return aView.findViewById(R.id.recyclerView);
    }

    /** The page of InventoryActivity's pager at aIndex (0 my lists, 1 to-dos). */
    private static View page(InventoryActivity aActivity, int aIndex) {
        // This relies on the fragment manager's list order matching the pager index. The wait
        // covers a page whose view is not yet created.
        Fragment fragment = aActivity.getSupportFragmentManager().getFragments().get(aIndex);
        waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    private static View shownSheet(InventoryActivity aActivity, String aTag) {
        // Waits until the DialogFragment tagged aTag exists and has created its view, then returns
        // that view.
        waitFor(() -> find(aActivity, aTag) != null && find(aActivity, aTag).getView() != null);
        return find(aActivity, aTag).getView();
    }

    /**
     * Each top-level fragment's child manager is searched first, because a page fragment can show
     * the sheet; the activity's own manager is searched last. The result is null when none holds
     * the tag, and the cast assumes the tag names a DialogFragment.
     */
    private static DialogFragment find(InventoryActivity aActivity, String aTag) {
        for (Fragment fragment : aActivity.getSupportFragmentManager().getFragments()) {
            Fragment found = fragment.getChildFragmentManager().findFragmentByTag(aTag);
            if (found != null) return (DialogFragment) found;
        }
        return (DialogFragment) aActivity.getSupportFragmentManager().findFragmentByTag(aTag);
    }

    private static void choose(int aItem) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Clicks the list item at aItem in the latest AlertDialog once it is showing; what each
        // index does depends on that dialog.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(aItem);
    }

    private static void confirm() {
        // Does not wait, so the caller must already have caused the SweetAlert dialog to show.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** The records of the couple's list with that title, as getLoverInventoryList counts them. */
    private static String count(UserEntity aUser, String aTitle) throws Exception {
        org.json.JSONArray all = new JSONObject(get("/postsoffice/getLoverInventoryList", aUser)).getJSONObject("DATA").getJSONArray("ALL_DATAS");
        for (int i = 0; i < all.length(); i++) {
            // The count is returned as the server's string, so callers compare against text such
            // as "1".
            if (aTitle.equals(all.getJSONObject(i).getString("TITLE"))) return all.getJSONObject(i).getString("POSTS_COUNT");
        }
        return null;
    }

    private static void record(CreateInventoryActivity aActivity, String aText) {
        ((EditText) aActivity.findViewById(R.id.editText)).setText(aText);
        aActivity.findViewById(R.id.saveTextView).performClick();
        // The screen finishes only after its save completes, so waiting for isFinishing orders
        // later checks after the save.
        waitFor(aActivity::isFinishing);
    }

    @Test
    public void aListIsRecordedFromATemplateAndACustomOneAndShownAsCompleted() throws Exception {
        UserEntity[] couple = loginCouple("lists");
        InventoryActivity activity = Robolectric.setupActivity(InventoryActivity.class);
        View mine = page(activity, 0);
        // A fresh couple has no lists, so the empty view shows, and its first child opens the
        // selection sheet.
        waitFor(() -> mine.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        ((ViewGroup) mine.findViewById(R.id.emptyView)).getChildAt(0).performClick();
        View sheet = shownSheet(activity, "SelectInventoryDialog");
        waitFor(() -> rowWith(list(sheet), "一起看一次日出") != null);

        // a custom list, made in the sheet
        sheet.findViewById(R.id.addLinearLayoUt).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.editText)).setText("一起去看海");
        create.findViewById(R.id.empty_linearlayout).performClick();
        waitFor(() -> !create.isShowing());
        find(activity, "SelectInventoryDialog").dismiss();
        ((ViewGroup) mine.findViewById(R.id.emptyView)).getChildAt(0).performClick();
        View sheet2 = shownSheet(activity, "SelectInventoryDialog");
        waitFor(() -> rowWith(list(sheet2), "一起去看海") != null);
        assertEquals("自定义", ((TextView) rowWith(list(sheet2), "一起去看海").findViewById(R.id.authorTextView)).getText().toString());
        rowWith(list(sheet2), "一起去看海").performClick();
        // Clicking a row only records the start of CreateInventoryActivity, so its intent is built
        // into a running activity here before the record is typed and saved.
        record(Robolectric.buildActivity(CreateInventoryActivity.class, nextStarted(activity, CreateInventoryActivity.class)).setup().get(), "海边的风很大");
        waitFor(() -> rowWith(list(mine), "一起去看海") != null);

        // a template, recorded with a photo
        find(activity, "SelectInventoryDialog").dismiss();
        // Once lists exist, the sheet is opened from addSouvenir instead of the empty view.
        mine.findViewById(R.id.addSouvenir).performClick();
        View sheet3 = shownSheet(activity, "SelectInventoryDialog");
        waitFor(() -> rowWith(list(sheet3), "一起看一次日出") != null);
        rowWith(list(sheet3), "一起看一次日出").performClick();
        CreateInventoryActivity recording = Robolectric.buildActivity(CreateInventoryActivity.class,
                nextStarted(activity, CreateInventoryActivity.class)).setup().get();
        // Pictures.allow is called before the image click and Pictures.choose after it, in that
        // order, so the recording carries a photo.
        Pictures.allow();
        recording.findViewById(R.id.imageView).performClick();
        Pictures.choose(recording);
        record(recording, "在山顶等到了太阳");
        waitFor(() -> rowWith(list(mine), "一起看一次日出") != null);
        // The partner sees the template list with a single record.
        assertEquals("1", count(couple[1], "一起看一次日出"));

        // the recorded list opens with its records, the photo among them
        rowWith(list(mine), "一起看一次日出").performClick();
        MineInventoryActivity records = Robolectric.buildActivity(MineInventoryActivity.class, nextStarted(activity, MineInventoryActivity.class)).setup().get();
        RecyclerView recordList = records.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(recordList, "在山顶等到了太阳") != null);
        // The record saved with a photo shows its image view.
        assertEquals(View.VISIBLE, rowWith(recordList, "在山顶等到了太阳").findViewById(R.id.image_view).getVisibility());
    }

    @Test
    public void toDosAreAddedCompletedUndoneEditedAndDeleted() throws Exception {
        // Only the first user of the pair is needed here, because to-dos are read back as that
        // user.
        UserEntity me = loginCouple("todos")[0];
        InventoryActivity activity = Robolectric.setupActivity(InventoryActivity.class);
        View todos = page(activity, 1);
        waitFor(() -> todos.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        ((ViewGroup) todos.findViewById(R.id.emptyView)).getChildAt(0).performClick();
        CreateAgreedListingActivity create = Robolectric.buildActivity(CreateAgreedListingActivity.class,
                nextStarted(activity, CreateAgreedListingActivity.class)).setup().get();
        ((EditText) create.findViewById(R.id.editText)).setText("一起去露营");
        Pictures.allow();
        // In the icon dialog, item 1 leads to the picture chooser.
        create.findViewById(R.id.select_icon).performClick();
        choose(1);
        Pictures.choose(create);
        // the icon is uploaded while the screen's progress dialog shows
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        save(create);
        waitFor(() -> rowWith(list(todos), "一起去露营") != null);
        // The first row's titleTextView reads "未完成" for a to-do that is not yet done.
        assertEquals("未完成", ((TextView) list(todos).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleTextView)).getText().toString());

        // completing it records it as a list of that title
        rowWith(list(todos), "一起去露营").findViewById(R.id.checkImageView).performClick();
        confirm();
        Intent recording = nextStarted(activity, CreateInventoryActivity.class);
        assertEquals("一起去露营", recording.getStringExtra("TITLE"));
        waitFor(() -> rowWith(list(todos), "已完成") != null);

        // undone, edited, deleted
        rowWith(list(todos), "一起去露营").performClick();
        // On a completed to-do, item 0 undoes it.
        choose(0);
        waitFor(() -> rowWith(list(todos), "已完成") == null && rowWith(list(todos), "一起去露营") != null);
        rowWith(list(todos), "一起去露营").performClick();
        // On a to-do that is not done, item 0 opens the edit screen, whose intent is taken
        // directly from the shadow.
        choose(0);
        CreateAgreedListingActivity edit = Robolectric.buildActivity(CreateAgreedListingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.editText)).setText("一起去山里露营");
        save(edit);
        waitFor(() -> rowWith(list(todos), "一起去山里露营") != null);
        rowWith(list(todos), "一起去山里露营").performClick();
        // Item 1 deletes the to-do, which leaves both the page and the server empty.
        choose(1);
        waitFor(() -> todos.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("[]", new JSONObject(get("/souvenir/getAgreedListing", me)).getJSONObject("DATA").getJSONArray("DATAS").toString());
    }

    private static void save(CreateAgreedListingActivity aActivity) {
        ViewGroup toolbar = aActivity.findViewById(R.id.toolbar);
        // The toolbar's confirm control is found by its text. The wait covers a menu that is
        // inflated after setup.
        waitFor(() -> findText(toolbar, "确定") != null);
        findText(toolbar, "确定").performClick();
    }

    /**
     * Searches depth-first and returns the first TextView, or subclass, whose text equals aText;
     * it returns null when nothing matches.
     */
    private static View findText(View aView, String aText) {
        if (aView instanceof TextView && aText.equals(((TextView) aView).getText().toString())) return aView;
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                View found = findText(((ViewGroup) aView).getChildAt(i), aText);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void toDosAreSorted() throws Exception {
        UserEntity me = loginCouple("sort")[0];
        // The three to-dos are saved straight on the server with an encoded image URL, in the
        // order first, second, third.
        for (String title : new String[]{"first", "second", "third"}) {
            get("/souvenir/saveTodoList?CONTENT=" + title + "&IMAGEURL=http%3A%2F%2F127.0.0.1%2Fi.png&PRIORITY=1", me);
        }
        InventoryActivity inventory = Robolectric.setupActivity(InventoryActivity.class);
        shadowOf(inventory).clickMenuItem(R.id.sort);
        AgreedSortActivity activity = Robolectric.buildActivity(AgreedSortActivity.class,
                nextStarted(inventory, AgreedSortActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Moving position 2 to 0 turns [first, second, third] into [third, first, second]. The
        // server returns that order once the sort is confirmed.
        activity.move(2, 0);
        shadowOf(activity).clickMenuItem(R.id.sure);
        waitFor(activity::isFinishing);
        org.json.JSONArray todos = new JSONObject(get("/souvenir/getAgreedListing", me)).getJSONObject("DATA").getJSONArray("DATAS");
        assertEquals("third", todos.getJSONObject(0).getString("CONTENT"));
        assertEquals("first", todos.getJSONObject(1).getString("CONTENT"));
        assertEquals("second", todos.getJSONObject(2).getString("CONTENT"));
    }

    @Test
    public void aToDoWithoutATitleIsNotSaved() throws Exception {
        UserEntity me = loginCouple("notitle")[0];
        CreateAgreedListingActivity activity = Robolectric.setupActivity(CreateAgreedListingActivity.class);
        // Saving with an empty title only shows a toast; nothing reaches the server.
        save(activity);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", new JSONObject(get("/souvenir/getAgreedListing", me)).getJSONObject("DATA").getJSONArray("DATAS").toString());
    }

    @Test
    public void theFunctionMenuOpensTheWishesTheListsAndTheVouchers() {
        loginCouple("menu");
        com.dorvevia.loversign.controller.main.MainActivity home = Robolectric.setupActivity(com.dorvevia.loversign.controller.main.MainActivity.class);
        RecyclerView box = home.findViewById(R.id.toolBoxRecyclerView);
        // Waiting for the last entry ensures the toolbox is filled before any row is clicked. Each
        // click must start the activity class passed to nextStarted.
        waitFor(() -> rowWith(box, "情侣券") != null);
        rowWith(box, "情侣愿望").performClick();
        nextStarted(home, com.dorvevia.loversign.controller.wish.WishActivity.class);
        rowWith(box, "情侣清单").performClick();
        nextStarted(home, InventoryActivity.class);
        rowWith(box, "情侣券").performClick();
        nextStarted(home, com.dorvevia.loversign.controller.couplesvouchers.CouplesVouchersActivity.class);
    }

    @Test
    public void theListSquarePages() throws Exception {
        UserEntity[] couple = loginCouple("square2");
        // Fifteen lists are saved as the partner to fill the square.
        for (int i = 0; i < 15; i++) get("/postsoffice/saveLoverInventory?TITLE=square" + i, couple[1]);
        InventoryActivity inventory = Robolectric.setupActivity(InventoryActivity.class);
        inventory.findViewById(R.id.searchLinearLayou2).performClick();
        InventoryCommunityActivity activity = Robolectric.buildActivity(InventoryCommunityActivity.class,
                nextStarted(inventory, InventoryCommunityActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The square first shows at least ten lists; scrolling to its last row loads more,
        // reaching at least all fifteen.
        waitFor(() -> list.getAdapter().getItemCount() >= 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> list.getAdapter().getItemCount() >= 15);
    }
}
