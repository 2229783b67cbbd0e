/*
 * Robolectric tests for the couple's treaty: clauses, drafts, locking, sorting, deletion, change
 * approval, change history, breach records and signatures. Seeding and checks go straight to the
 * server through `call`, `treaty` and `clauses`. The UI steps run through the helpers for menus,
 * list dialogs and SweetAlert confirmations, which always act on `ShadowDialog`'s latest dialog.
 * `use` must run before an activity is built for a user, because it logs that user in and stores
 * their app info locally.
 */
package com.dorvevia.loversign.controller.pact;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.TreatyContentEntity;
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
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PactTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** Logs the user in in the app with the couple's info, as the home leaves it (helpers shared by the area's tests). */
    public static void use(UserEntity aUser) throws Exception {
        // Logs the user in locally, then stores the server's app info for them so that screens
        // reading `AppSetting` see the couple data.
        UserManager.getManager().login(aUser);
        String json = new JSONObject(get("/loveruser/appInfo", aUser)).getJSONObject("DATA").toString();
        AppSetting.saveAppInfo(ConfigConstant.buildGson().fromJson(json, AppInfoEntity.class));
    }

    public static String call(String aPath, UserEntity aUser) {
        try {
            // Returns only the reply's `DESC` message. Checked exceptions become
            // IllegalStateException so the method can be used inside `waitFor` lambdas.
            return new JSONObject(get(aPath, aUser)).getString("DESC");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String enc(String aText) throws Exception {
        return URLEncoder.encode(aText, "UTF-8");
    }

    /** The treaty as the server answers the user. */
    static JSONObject treaty(UserEntity aUser) {
        try {
            // Returns the `DATA` object of the treaty reply, which includes the clauses,
            // signatures and pending changes.
            return new JSONObject(get("/match/getLoverSignatureInfo", aUser)).getJSONObject("DATA");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray clauses(UserEntity aUser) {
        // Returns null rather than throwing when the treaty has no clause array.
        return treaty(aUser).optJSONArray("TREATY_CONTENT_DATAS");
    }

    static String text(Activity aActivity, int aId) {
        return ((TextView) aActivity.findViewById(aId)).getText().toString();
    }

    public static void menu(Activity aActivity, int aId) {
        Toolbar toolbar = aActivity.findViewById(R.id.toolbar);
        // The toolbar menu is inflated after setup, so the test waits for the item before
        // triggering it.
        waitFor(() -> toolbar.getMenu().findItem(aId) != null);
        toolbar.getMenu().performIdentifierAction(aId, 0);
    }

    public static Dialog shownDialog(Dialog aNot) {
        // `aNot` excludes an earlier dialog that may still be showing, so the helper returns only
        // a newly shown one. Pass null when there is no earlier dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != aNot && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the entry of the list dialog (action sheet or choices) that shows. */
    public static void pick(Dialog aNot, int aPosition) {
        // The dialog that shows must be an AlertDialog with a list, otherwise the cast throws.
        shadowOf(((AlertDialog) shownDialog(aNot)).getListView()).performItemClick(aPosition);
    }

    /** Confirms the warning dialog that shows. */
    public static void confirm() {
        // The test waits for the confirm button itself as well as a showing dialog, so a list
        // dialog that is still open is not mistaken for the warning.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button) != null);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    static PactActivity pact() {
        PactActivity activity = Robolectric.setupActivity(PactActivity.class);
        // The count line starts with "共" once the treaty has loaded.
        waitFor(() -> text(activity, R.id.countPactTextView).startsWith("共"));
        return activity;
    }

    static RecyclerView list(Activity aActivity, int aId) {
        return aActivity.findViewById(aId);
    }

    static WritePactActivity write(Intent aIntent, String aText) {
        WritePactActivity write = Robolectric.buildActivity(WritePactActivity.class, aIntent).setup().get();
        ((EditText) write.findViewById(R.id.editText)).setText(aText);
        // The text is saved through the toolbar's sure item. The caller decides what to wait for,
        // whether the activity finishing, a toast or a confirmation.
        menu(write, R.id.sure);
        return write;
    }

    @Test
    public void theTreatyOpensFromTheMenuAndHoldsClausesOfBothPartners() throws Exception {
        UserEntity[] couple = loginCouple("pact-write");
        // The first clause is written by the partner, so the treaty shown to `couple[0]` holds
        // clauses from both.
        call("/match/savePacContent?CONTENT=" + enc("每天说晚安"), couple[1]);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView menu = main.findViewById(R.id.toolBoxRecyclerView);
        waitFor(() -> rowWith(menu, "情侣条约") != null);
        rowWith(menu, "情侣条约").performClick();
        nextStarted(main, PactActivity.class);

        PactActivity pact = pact();
        assertEquals("共 1 条条约", text(pact, R.id.countPactTextView));
        assertNotNull(rowWith(list(pact, R.id.recyclerView), "每天说晚安"));
        pact.findViewById(R.id.addLinearLayout).performClick();
        Intent next = nextStarted(pact, WritePactActivity.class);

        WritePactActivity write = write(next, "吵架不过夜");
        waitFor(write::isFinishing);
        waitFor(() -> text(pact, R.id.countPactTextView).equals("共 2 条条约"));
        assertNotNull(rowWith(list(pact, R.id.recyclerView), "吵架不过夜"));
        // The clause added on screen is second in the partner's view and is credited to
        // `couple[0]`, showing that both partners read one treaty.
        assertEquals(couple[0].getUSERID(), clauses(couple[1]).getJSONObject(1).getString("USERID"));
    }

    // The draft of a new clause survives opening an existing clause for editing and leaving it unsaved.
    @Test
    public void theDraftOfANewClauseIsKeptWhenAnotherClauseIsEditedAndLeft() throws Exception {
        UserEntity me = loginCouple("pact-draft")[0];
        call("/match/savePacContent?CONTENT=" + enc("每天拥抱"), me);
        use(me);
        TreatyContentEntity clause = ConfigConstant.buildGson().fromJson(clauses(me).getJSONObject(0).toString(), TreatyContentEntity.class);
        // An intent without a clause opens the editor for a new clause, and its text is the draft.
        ActivityController<WritePactActivity> add = Robolectric.buildActivity(WritePactActivity.class, new Intent()).setup();
        ((EditText) add.get().findViewById(R.id.editText)).setText("一起去旅行");
        // The editor is taken through pause, stop and destroy, so the draft must survive the
        // activity going away.
        add.pause().stop().destroy();
        ActivityController<WritePactActivity> edit = Robolectric.buildActivity(WritePactActivity.class,
                new Intent().putExtra("com.dorvevia.loversign.controller.pact.KEY_ID", clause)).setup();
        // Editing an existing clause shows that clause's content instead of the draft.
        assertEquals("每天拥抱", text(edit.get(), R.id.editText));
        edit.pause().stop().destroy();
        WritePactActivity again = Robolectric.buildActivity(WritePactActivity.class, new Intent()).setup().get();
        // A new editor opened after the unsaved edit still gets the draft back.
        assertEquals("一起去旅行", text(again, R.id.editText));
    }

    @Test
    public void anEmptyClauseIsNotSent() throws Exception {
        UserEntity me = loginCouple("pact-empty")[0];
        use(me);
        WritePactActivity write = write(new Intent(), "");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // The empty text is refused with a toast, the editor stays open, and nothing reaches the
        // server.
        assertTrue(!write.isFinishing());
        assertEquals(0, clauses(me).length());
    }

    @Test
    public void afterSigningAChangeWaitsForThePartnerWhoAcceptsOrRejectsIt() throws Exception {
        UserEntity[] couple = loginCouple("pact-change");
        call("/match/savePacContent?CONTENT=" + enc("周末一起做饭"), couple[0]);
        // Both partners sign, so edits from then on need the partner's approval.
        for (UserEntity u : couple) call("/match/saveLoverSignature?SIGN_URL=" + enc("http://127.0.0.1/sign.png"), u);
        use(couple[0]);
        TreatyContentEntity clause = ConfigConstant.buildGson().fromJson(clauses(couple[0]).getJSONObject(0).toString(), TreatyContentEntity.class);

        WritePactActivity write = write(new Intent().putExtra("com.dorvevia.loversign.controller.pact.KEY_ID", clause), "周末轮流做饭");
        confirm();
        waitFor(write::isFinishing);
        // After confirming, the clause on the server keeps its old content until the partner
        // accepts the change.
        assertEquals("周末一起做饭", clauses(couple[0]).getJSONObject(0).getString("CONTENT"));
        PactActivity pact = pact();
        assertEquals("1 条变更等待确认", text(pact, R.id.pactNumberTextView));
        // A clause with a pending change cannot be deleted.
        assertEquals("此条约有变更等待另一半确认", call("/match/deletePacContent?CONTENT_ID=" + clause.getID(), couple[0]));

        use(couple[1]);
        PactChangeActivity changes = Robolectric.setupActivity(PactChangeActivity.class);
        RecyclerView rows = list(changes, R.id.recyclerview);
        waitFor(() -> rowWith(rows, "周末轮流做饭") != null);
        assertNotNull(rowWith(rows, "修改条约"));
        // The partner accepts through the row's sure view, and the new content then replaces the
        // clause.
        rowWith(rows, "周末轮流做饭").findViewById(R.id.sureTextView).performClick();
        waitFor(() -> "周末轮流做饭".equals(clauses(couple[1]).optJSONObject(0).optString("CONTENT")));

        Robolectric.setupActivity(PactActivity.class);
        // `couple[0]` proposes a second change directly on the server, and the partner, who is
        // still the app user, rejects it.
        call("/match/savePacContent?ID=" + clause.getID() + "&CONTENT=" + enc("只在周日做饭"), couple[0]);
        PactChangeActivity again = Robolectric.setupActivity(PactChangeActivity.class);
        RecyclerView rows2 = list(again, R.id.recyclerview);
        waitFor(() -> rowWith(rows2, "只在周日做饭") != null);
        rowWith(rows2, "只在周日做饭").findViewById(R.id.cancelTextView).performClick();
        waitFor(() -> rows2.getAdapter().getItemCount() == 0);
        // The rejection leaves the accepted content in place and no pending updates.
        assertEquals("周末轮流做饭", clauses(couple[1]).getJSONObject(0).getString("CONTENT"));
        assertEquals(0, treaty(couple[1]).getJSONArray("TREATY_UPDATE_DATAS").length());

        PactChangeHistoryActivity history = Robolectric.setupActivity(PactChangeHistoryActivity.class);
        RecyclerView done = list(history, R.id.recyclerview);
        // The history holds both decisions, one acceptance and one rejection.
        waitFor(() -> done.getAdapter().getItemCount() == 2);
        assertNotNull(rowWith(done, "拒绝修改"));
        assertNotNull(rowWith(done, "同意修改"));
    }

    @Test
    public void aClauseIsLockedUnlockedSortedAndDeleted() throws Exception {
        UserEntity me = loginCouple("pact-lock")[0];
        for (String c : new String[]{"第一条", "第二条", "第三条"}) call("/match/savePacContent?CONTENT=" + enc(c), me);
        use(me);
        PactActivity pact = pact();
        RecyclerView rows = list(pact, R.id.recyclerView);
        rowWith(rows, "第一条").findViewById(R.id.menuLinearLayout).performClick();
        // The first sheet has no earlier dialog to skip. Item 1 locks the clause after a
        // confirmation.
        pick(null, 1);
        confirm();
        waitFor(() -> "Y".equals(clauses(me).optJSONObject(0).optString("IS_LOCK")));
        // A locked clause cannot be deleted.
        assertEquals("条约已锁定，请先解锁", call("/match/deletePacContent?CONTENT_ID=" + clauses(me).optJSONObject(0).optString("ID"), me));
        Dialog sheet = ShadowDialog.getLatestDialog();
        rowWith(rows, "第一条").findViewById(R.id.menuLinearLayout).performClick();
        // The earlier sheet is excluded so the new one is picked. This time item 1 unlocks the
        // clause with no confirmation.
        pick(sheet, 1);
        waitFor(() -> "N".equals(clauses(me).optJSONObject(0).optString("IS_LOCK")));

        pact.findViewById(R.id.sortLinearLayout).performClick();
        nextStarted(pact, PactSortActivity.class);
        PactSortActivity sort = Robolectric.setupActivity(PactSortActivity.class);
        RecyclerView sorting = list(sort, R.id.recycler_view);
        waitFor(() -> sorting.getAdapter().getItemCount() == 3);
        // what dragging the rows does: their order in the adapter's list
        Collections.reverse(((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) sorting.getAdapter()).getData());
        // Sending the order stores it, so the reversed list puts "第三条" first on the server and, on
        // return, first in the treaty list.
        menu(sort, R.id.sendBroadcast);
        waitFor(sort::isFinishing);
        assertEquals("第三条", clauses(me).optJSONObject(0).optString("CONTENT"));
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "第三条".equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentTextView)).getText().toString()));

        Dialog last = ShadowDialog.getLatestDialog();
        rowWith(rows, "第二条").findViewById(R.id.menuLinearLayout).performClick();
        // Item 2 of the sheet deletes the clause after confirmation, leaving 2 of the 3 clauses.
        pick(last, 2);
        confirm();
        waitFor(() -> clauses(me).length() == 2);
        waitFor(() -> text(pact, R.id.countPactTextView).equals("共 2 条条约"));
        assertNull(rowWith(rows, "第二条"));
    }

    @Test
    public void theChangeHistoryPages() throws Exception {
        UserEntity[] couple = loginCouple("pact-history");
        // Both partners sign, so every new clause becomes a change that the partner must handle.
        for (UserEntity u : couple) call("/match/saveLoverSignature?SIGN_URL=x&END_TIME=2099-01-01", u);
        for (int i = 1; i <= 12; i++) {
            call("/match/savePacContent?CONTENT=" + enc("条约" + i), couple[0]);
            // The newest change is the one at index 0. The result alternates: odd `i` sends 2 and
            // even `i` sends 1.
            String id = new JSONObject(get("/match/getTreatyChangeList", couple[1])).getJSONObject("DATA").getJSONArray("DATAS").getJSONObject(0).getString("ID");
            call("/match/handleTreatyChange?RESULT=" + (i % 2 + 1) + "&ID=" + id, couple[1]);
        }
        // The 12 changes split 6 and 6, and 6 clauses remain.
        assertEquals(6, clauses(couple[0]).length());
        use(couple[0]);
        PactChangeHistoryActivity history = Robolectric.setupActivity(PactChangeHistoryActivity.class);
        RecyclerView rows = list(history, R.id.recyclerview);
        // The first page shows 10 of the 12 history rows, starting with the newest, "条约12".
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertNotNull(rowWith(rows, "条约12"));
        rows.scrollToPosition(9);
        // Scrolling to the last row loaded (index 9) fetches the remaining two.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        java.util.List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        // The last row (index 11) is the oldest change. Its `UPDATE_CONTENT` is the proposed
        // change as JSON text.
        assertEquals("{\"CONTENT\":\"条约1\"}", ((com.dorvevia.loversign.service.entity.TreatyUpdateEntity) shown.get(11)).getUPDATE_CONTENT());
        assertNotNull(rowWith(rows, "拒绝新增"));
        assertNotNull(rowWith(rows, "同意新增"));
    }

    @Test
    public void aBreachRecordIsAddedAndDeleted() throws Exception {
        UserEntity[] couple = loginCouple("pact-record");
        call("/match/savePacContent?CONTENT=" + enc("不许熬夜"), couple[0]);
        use(couple[0]);
        PactActivity pact = pact();
        RecyclerView rows = list(pact, R.id.recyclerView);
        // A new clause shows "0 条违约记录", and clicking its page view opens the record list for that
        // clause.
        waitFor(() -> rowWith(rows, "0 条违约记录") != null);
        rowWith(rows, "0 条违约记录").findViewById(R.id.pageTextView).performClick();
        Intent open = nextStarted(pact, PactRecordActivity.class);
        PactRecordActivity records = Robolectric.buildActivity(PactRecordActivity.class, open).setup().get();
        RecyclerView recordRows = list(records, R.id.recyclerview);
        // The clause itself fills the single row before any record exists.
        waitFor(() -> recordRows.getAdapter().getItemCount() == 1 && rowWith(recordRows, "不许熬夜") != null);
        records.findViewById(R.id.addSouvenir).performClick();
        CreatePactRecordActivity create = Robolectric.buildActivity(CreatePactRecordActivity.class, nextStarted(records, CreatePactRecordActivity.class)).setup().get();
        // Choosing the "ta" radio button records the breach against the partner, as the
        // `VIOLATION_USERID` check confirms.
        create.findViewById(R.id.taRadioButton).performClick();
        ((EditText) create.findViewById(R.id.editText)).setText("凌晨两点还在玩手机");
        menu(create, R.id.sure);
        waitFor(create::isFinishing);
        waitFor(() -> rowWith(recordRows, "凌晨两点还在玩手机") != null);
        // The clause row in the treaty list updates to one record.
        waitFor(() -> rowWith(rows, "1 条违约记录") != null);
        JSONObject record = new JSONObject(get("/match/gainDefaultRecordList?PAGE=0&ID=" + clauses(couple[0]).getJSONObject(0).getString("ID"), couple[1]))
                .getJSONObject("DATA").getJSONArray("PACT_RECORD_DATAS").getJSONObject(0);
        assertEquals(couple[1].getUSERID(), record.getString("VIOLATION_USERID"));

        rowWith(recordRows, "凌晨两点还在玩手机").findViewById(R.id.frameLayout).performClick();
        // Item 0 of the record's sheet deletes it, leaving only the clause row and a
        // `RECORD_COUNT` of "0".
        pick(null, 0);
        waitFor(() -> recordRows.getAdapter().getItemCount() == 1);
        assertEquals("0", clauses(couple[0]).getJSONObject(0).getString("RECORD_COUNT"));
    }

    @Test
    public void theSignedTreatyShowsBothSignatures() throws Exception {
        UserEntity[] couple = loginCouple("pact-sign");
        call("/match/savePacContent?CONTENT=" + enc("永远爱你"), couple[0]);
        use(couple[0]);
        PactActivity pact = pact();
        pact.findViewById(R.id.showLinearLayout).performClick();
        // An unsigned treaty cannot be shown and only produces a toast.
        assertEquals("条约未生效哦", ShadowToast.getTextOfLatestToast());
        pact.findViewById(R.id.signLinearLayout).performClick();
        SignatureManagerActivity sign = Robolectric.buildActivity(SignatureManagerActivity.class, nextStarted(pact, SignatureManagerActivity.class)).setup().get();
        View pad = sign.findViewById(R.id.signatureView);
        long t = SystemClock.uptimeMillis();
        // A down, move and up sequence draws one stroke, so the signature pad has something to
        // save.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        sign.findViewById(R.id.sureTextView).performClick();
        waitFor(sign::isFinishing);
        String mine = treaty(couple[0]).getJSONObject("MINESIGN").getString("SIGN_URL");
        // With only one signature the treaty waits for the partner.
        waitFor(() -> text(pact, R.id.managerStateTextView).equals("等待恋人签字"));

        // The partner's signature points at an image on the test server, so both signature images
        // can be loaded.
        call("/match/saveLoverSignature?SIGN_URL=" + enc(server().baseUrl() + "/mood/images/1.png"), couple[1]);
        PactActivity signed = pact();
        waitFor(() -> text(signed, R.id.pactStateTextView).equals("条约已生效"));
        assertEquals("永久有效", text(signed, R.id.managerStateTextView));
        signed.findViewById(R.id.showLinearLayout).performClick();
        // The show screen is built directly, and `nextStarted` is still called to check that the
        // click started it.
        PactShowActivity show = Robolectric.setupActivity(PactShowActivity.class);
        nextStarted(signed, PactShowActivity.class);
        waitFor(() -> text(show, R.id.timeTextView).equals("此条约 永久有效"));
        assertNotNull(rowWith(list(show, R.id.recyclerView), "1、永远爱你"));
        // The saved signature URL must point at the test server.
        assertTrue(mine.startsWith(server().baseUrl()));
        ImageView first = show.findViewById(R.id.taSignImageView);
        ImageView second = show.findViewById(R.id.taSignImageView2);
        // Both signature image views must end up with drawables.
        waitFor(() -> first.getDrawable() != null && second.getDrawable() != null);
    }
}
