/*
 * Binds two users by match code and checks both sides under Robolectric against the shared test
 * server. touristOnServer supplies the partner and loginTourist the local user. server().user(id)
 * gives each user's stored fields, read both to fetch a MATCHCODE and to check ISLOVERS and
 * LOVERID afterwards. Binding from the screen takes a code typed into MatchCodeActivity, a bind
 * tap, and a second bind tap in the dialog that shows the partner's nickname, after which
 * MainActivity must start. When the partner binds instead, the waiting screen moves on with no
 * tap.
 */
package com.dorvevia.loversign.controller.creatematch;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.touristOnServer;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Test
    public void twoUsersBoundByMatchCodeAreLoversOnBothSides() {
        UserEntity partner = touristOnServer("match-partner");
        // The partner's code is read straight from the server record rather than from any screen.
        String partnerCode = (String) server().user(partner.getUSERID()).get("MATCHCODE");
        UserEntity me = loginTourist("match-me");
        MatchCodeActivity activity = Robolectric.setupActivity(MatchCodeActivity.class);
        TextView myCode = activity.findViewById(R.id.codeTextView);
        // The screen has loaded once it shows the code the server holds for the local user.
        waitFor(() -> server().user(me.getUSERID()).get("MATCHCODE").equals(myCode.getText().toString()));

        ((EditText) activity.findViewById(R.id.code)).setText(partnerCode);
        activity.findViewById(R.id.bindTextView).performClick();
        // The wait checks for a nickname view, not just for any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.nickname) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(partner.getNICKNAME(), ((TextView) dialog.findViewById(R.id.nickname)).getText().toString());
        // This bindTextView is the dialog's own, distinct from the screen's button tapped above.
        dialog.findViewById(R.id.bindTextView).performClick();
        // Only the start of MainActivity matters here, so the returned intent is dropped.
        nextStarted(activity, MainActivity.class);

        // The locally held user is updated, as well as both server records, which must point at
        // each other.
        assertEquals("Y", UserManager.getManager().getUser().getISLOVERS());
        assertEquals("Y", server().user(me.getUSERID()).get("ISLOVERS"));
        assertEquals(partner.getUSERID(), server().user(me.getUSERID()).get("LOVERID"));
        assertEquals("Y", server().user(partner.getUSERID()).get("ISLOVERS"));
        assertEquals(me.getUSERID(), server().user(partner.getUSERID()).get("LOVERID"));
    }

    @Test
    public void rightAfterBindingTheDiarysSecondTabIsThePartners() throws Exception {
        UserEntity partner = touristOnServer("match-diary-partner");
        loginTourist("match-diary-me");
        MatchCodeActivity activity = Robolectric.setupActivity(MatchCodeActivity.class);
        ((EditText) activity.findViewById(R.id.code)).setText((String) server().user(partner.getUSERID()).get("MATCHCODE"));
        activity.findViewById(R.id.bindTextView).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.nickname) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bindTextView).performClick();
        nextStarted(activity, MainActivity.class);
        get("/souvenir/saveDiary?DATE=" + java.time.LocalDate.now() + "&CONTENT=" + java.net.URLEncoder.encode("TA的今天", "UTF-8"), partner);

        // The partner's entry, written right after binding, must appear on the second tab of a
        // freshly opened diary, with no add button there.
        com.dorvevia.loversign.controller.creatediary.DiaryActivity diary =
                Robolectric.setupActivity(com.dorvevia.loversign.controller.creatediary.DiaryActivity.class);
        diary.findViewById(R.id.taTabTextView).performClick();
        android.view.View theirs = diary.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> com.dorvevia.loversign.Serving.rowWith(theirs.findViewById(R.id.recyclerView), "TA的今天") != null);
        assertEquals(android.view.View.GONE, theirs.findViewById(R.id.addSouvenir).getVisibility());
    }

    @Test
    public void thePartnersBindReachesTheWaitingScreenOverTheSocket() throws Exception {
        UserEntity me = loginTourist("match-waiting");
        // The local user must be online at the server first, so that the bind can reach the open
        // screen.
        waitFor(() -> server().online(me.getUSERID()));
        MatchCodeActivity activity = Robolectric.setupActivity(MatchCodeActivity.class);
        // The partner then binds with the local user's code by direct request, with INDEX carrying
        // the code.
        UserEntity partner = touristOnServer("match-binding");
        get("/match/bindMatchCode?INDEX=" + server().user(me.getUSERID()).get("MATCHCODE"), partner);
        // No tap follows: the waiting screen moving on to MainActivity is the whole check.
        nextStarted(activity, MainActivity.class);
    }

    @Test
    public void aMatchQuestionIsSavedAndEmptyInputRefused() {
        UserEntity me = loginTourist("match-question");
        CreateMatchQuestionActivity activity = Robolectric.setupActivity(CreateMatchQuestionActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The sure item exists only once the toolbar menu has been built.
        waitFor(() -> toolbar.getMenu().findItem(R.id.sure) != null);
        toolbar.getMenu().performIdentifierAction(R.id.sure, 0);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.question)).setText("我们第一次见面在哪里？");
        ((EditText) activity.findViewById(R.id.answer)).setText("图书馆");
        toolbar.getMenu().performIdentifierAction(R.id.sure, 0);
        waitFor(activity::isFinishing);
        // Only the answer is checked on the server record.
        assertEquals("图书馆", server().user(me.getUSERID()).get("ANSWER"));
    }
}
