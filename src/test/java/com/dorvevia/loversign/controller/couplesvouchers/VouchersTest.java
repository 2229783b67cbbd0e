/*
 * Robolectric tests cover the couple vouchers screens against a shared test server: collecting a
 * template, giving and honouring a voucher, making a private template, revoking a voucher and
 * listing expired ones. use switches which partner the app is logged in as and saves app info
 * fetched from the server, so one test can act as giver and receiver in turn; each screen is set
 * up after the use call for the partner acting in it. data reads an endpoint's DATAS list, confirm
 * presses a dialog's confirm button once it shows, page returns a tab's view once it exists, open
 * builds the activity started last, and template walks from the templates tab into a public
 * template.
 */
package com.dorvevia.loversign.controller.couplesvouchers;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.couplesvouchers.dialog.AlertNoteUseDialog;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VouchersTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** The user logged in in the app with the home's app info, as after the home has loaded. */
    private static void use(UserEntity aUser) throws Exception {
        UserManager.getManager().login(aUser);
        // The server's DATA object is turned back into text and parsed with the app's own Gson, so
        // the saved info has the app's entity type.
        AppSetting.saveAppInfo(ConfigConstant.buildGson().fromJson(
                new JSONObject(get("/loveruser/appInfo", aUser)).getJSONObject("DATA").toString(), AppInfoEntity.class));
    }

    private static JSONArray data(String aPath, UserEntity aUser) throws Exception {
        return new JSONObject(get(aPath, aUser)).getJSONObject("DATA").getJSONArray("DATAS");
    }

    private static void confirm() {
        // Any dialog showing is taken to be the confirmation, and its SweetAlert confirm button is
        // pressed.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static View page(CouplesVouchersActivity aActivity, int aIndex) {
        // Index 0 is the templates tab and index 1 the mine tab, as the tests below use them.
        Fragment fragment = aActivity.getSupportFragmentManager().getFragments().get(aIndex);
        // A fragment's view exists only after its lifecycle has created it; reading it earlier
        // gives null.
        waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    private static <T extends Activity> T open(Activity aFrom, Class<T> aClass) {
        return Robolectric.buildActivity(aClass, nextStarted(aFrom, aClass)).setup().get();
    }

    /** The template screen of a public template, opened from the templates tab. */
    private static ShowTemplateActivity template(String aTitle) {
        CouplesVouchersActivity home = Robolectric.setupActivity(CouplesVouchersActivity.class);
        RecyclerView templates = page(home, 0).findViewById(R.id.recycler_view);
        waitFor(() -> rowWith(templates, aTitle) != null);
        rowWith(templates, aTitle).performClick();
        ShowTemplateActivity activity = open(home, ShowTemplateActivity.class);
        // The matching title shows that the template screen has loaded its data, not just opened.
        waitFor(() -> aTitle.equals(activity.titleTextView.getText().toString()));
        return activity;
    }

    @Test
    public void aTemplateIsCollectedAndUncollected() throws Exception {
        UserEntity me = loginCouple("collect")[0];
        use(me);
        ShowTemplateActivity activity = template("洗碗券");
        assertEquals(View.VISIBLE, activity.collectionLinearLayout.getVisibility());
        activity.collectionLinearLayout.performClick();
        // Collecting flips IS_COLLECTION to Y, and the second click flips it back to N, after
        // which the server's collected list is empty.
        waitFor(() -> "Y".equals(activity.entity.getIS_COLLECTION()));
        MineCollectionTemolateActivity collected = Robolectric.setupActivity(MineCollectionTemolateActivity.class);
        waitFor(() -> rowWith(collected.findViewById(R.id.recyclerView), "洗碗券") != null);

        activity.collectionLinearLayout.performClick();
        waitFor(() -> "N".equals(activity.entity.getIS_COLLECTION()));
        assertEquals(0, data("/loverTemplate/gainCollectionTemplate", me).length());
    }

    @Test
    public void aVoucherGivenIsReceivedUsedHonouredAndDeleted() throws Exception {
        UserEntity[] couple = loginCouple("vouchers");
        use(couple[0]);
        ShowTemplateActivity give = template("按摩券");
        give.findViewById(R.id.noteLinearLayout).performClick();
        // The note dialog is looked up by its tag and used only once its view exists.
        waitFor(() -> give.getSupportFragmentManager().findFragmentByTag("AlertNoteUseDialog") != null
                && give.getSupportFragmentManager().findFragmentByTag("AlertNoteUseDialog").getView() != null);
        View note = ((AlertNoteUseDialog) give.getSupportFragmentManager().findFragmentByTag("AlertNoteUseDialog")).getView();
        ((EditText) note.findViewById(R.id.editText)).setText("周末用");
        note.findViewById(R.id.sureTextView).performClick();
        // Saving gives the voucher with the note entered, after the confirmation dialog; the
        // screen then finishes.
        give.findViewById(R.id.saveTextView).performClick();
        confirm();
        waitFor(give::isFinishing);

        // the partner receives it and uses it on its screen
        use(couple[1]);
        CouplesVouchersActivity home = Robolectric.setupActivity(CouplesVouchersActivity.class);
        home.findViewById(R.id.mineTab).performClick();
        // The mine tab's received list is recyclerView2 on fragment 1.
        RecyclerView received = page(home, 1).findViewById(R.id.recyclerView2);
        waitFor(() -> rowWith(received, "按摩券") != null);
        assertEquals("* 待使用", ((TextView) rowWith(received, "按摩券").findViewById(R.id.stateTextView)).getText().toString());
        rowWith(received, "按摩券").performClick();
        ShowVouchersActivity voucher = open(home, ShowVouchersActivity.class);
        // The state reads 使用 once the voucher has loaded and can be used; using it and confirming
        // turns it into waiting to be honoured.
        waitFor(() -> "使用".equals(voucher.stateTextView.getText().toString()));
        assertEquals("周末用", ((TextView) voucher.findViewById(R.id.noteTextView)).getText().toString());
        voucher.stateTextView.performClick();
        confirm();
        waitFor(() -> "* 等待兑现中".equals(voucher.stateTextView.getText().toString()));

        // the giver honours it, then deletes it
        use(couple[0]);
        MyPresentActivity given = Robolectric.setupActivity(MyPresentActivity.class);
        RecyclerView list = given.findViewById(R.id.recyclerView);
        // The giver's list shows the voucher as in use by the partner; cashTextView honours it and
        // the row then shows it as ended.
        waitFor(() -> rowWith(list, "* 恋人使用中") != null);
        rowWith(list, "按摩券").findViewById(R.id.cashTextView).performClick();
        waitFor(() -> rowWith(list, "* 已结束") != null);
        // The honoured state is also recorded on the receiver's copy held by the server.
        assertEquals(3, data("/souvenir/gainMineReceiveVouchers", couple[1]).getJSONObject(0).getInt("USE_STATE"));
        rowWith(list, "按摩券").findViewById(R.id.deleteTextView).performClick();
        // Deleting removes the voucher from the giver's list only, so the receiver still has one.
        waitFor(() -> rowWith(list, "按摩券") == null);
        assertEquals(0, data("/souvenir/gainMineGiveVouchers", couple[0]).length());
        assertEquals(1, data("/souvenir/gainMineReceiveVouchers", couple[1]).length());
    }

    @Test
    public void aTemplateIsMadeFoundAndKeptPrivateWithoutABoundPhone() throws Exception {
        UserEntity me = loginCouple("maker")[0];
        use(me);
        MineTemolateActivity mine = Robolectric.setupActivity(MineTemolateActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(list, "+ 创建模板") != null);
        rowWith(list, "+ 创建模板").performClick();
        CreateTemplateActivity create = open(mine, CreateTemplateActivity.class);
        ((EditText) create.findViewById(R.id.titleEditText)).setText("陪逛街券");
        ((EditText) create.findViewById(R.id.useEditText)).setText("陪你逛一整天街");
        create.findViewById(R.id.saveTextView).performClick();
        waitFor(create::isFinishing);
        waitFor(() -> rowWith(list, "陪逛街券") != null);
        // A newly made template starts private.
        assertEquals("私密", ((TextView) rowWith(list, "陪逛街券").findViewById(R.id.permissionTextView)).getText().toString());

        // making it public asks for a bound phone first
        rowWith(list, "陪逛街券").findViewById(R.id.permissionLinearLayout).performClick();
        // Without a bound phone, asking to make it public shows only this dialog, and the server
        // keeps IS_PUBLIC at N.
        assertEquals("在发布公开内容之前，请先完成手机号绑定。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        assertEquals("N", data("/souvenir/gainMineLoverTemplate", me).getJSONObject(0).getString("IS_PUBLIC"));

        // the couple's own template is found by search, a public one too
        SearchCouplesvouchersActivity search = Robolectric.setupActivity(SearchCouplesvouchersActivity.class);
        EditText keyword = search.findViewById(R.id.editText);
        keyword.setText("券");
        // Sends the search action as the keyboard would, which starts the search for 券.
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycler_view);
        // The search finds both the couple's own private template and the public 洗碗券.
        waitFor(() -> rowWith(found, "陪逛街券") != null && rowWith(found, "洗碗券") != null);
    }

    @Test
    public void aVoucherIsRevokedSoonAfterGiving() throws Exception {
        UserEntity[] couple = loginCouple("revoke");
        use(couple[0]);
        get("/souvenir/givingLoverVouchers?ID=v3&END_TIME=-1", couple[0]);
        MyPresentActivity given = Robolectric.setupActivity(MyPresentActivity.class);
        RecyclerView list = given.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(list, "原谅券") != null);
        // Revoking removes the voucher from the giver's list and from the receiver's list on the
        // server.
        rowWith(list, "原谅券").findViewById(R.id.revocationTextView).performClick();
        waitFor(() -> rowWith(list, "原谅券") == null);
        assertEquals(0, data("/souvenir/gainMineReceiveVouchers", couple[1]).length());
    }

    @Test
    public void expiredVouchersAreListedApart() throws Exception {
        UserEntity[] couple = loginCouple("expired");
        get("/souvenir/givingLoverVouchers?ID=v4&END_TIME=" + Utils.currentDate(), couple[0]);
        use(couple[1]);
        CouplesVouchersActivity home = Robolectric.setupActivity(CouplesVouchersActivity.class);
        View mine = page(home, 1);
        // The receiver's list shows its empty view because the expired voucher is kept out of it;
        // the empty view's first child opens the expired list.
        waitFor(() -> mine.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        ((ViewGroup) mine.findViewById(R.id.emptyView)).getChildAt(0).performClick();
        FailureCouplesvouchersActivity failed = open(home, FailureCouplesvouchersActivity.class);
        RecyclerView list = failed.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(list, "早餐券") != null);
        assertEquals("* 已过期", ((TextView) rowWith(list, "早餐券").findViewById(R.id.stateTextView)).getText().toString());
        // The expired list shows the voucher as expired and has no row awaiting use.
        assertNull(rowWith(list, "* 待使用"));
    }
}
