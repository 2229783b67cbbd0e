/*
 * Tests the profile editing screens. EditMeInfoActivity and WeInfoActivity open
 * AlertNicknameActivity or AlertSignActivity for text and date dialog fragments for dates. Each
 * change is checked both on screen and in the user rows that server().user returns. The edit
 * helper takes the Intent the calling screen started, builds that screen from it, types the text
 * and presses the toolbar's sure item. pickDate finds the dialog fragment by tag, sets the date
 * and the optional lunar box, confirms, and waits for the fragment to go. A test must click the
 * opening row before calling either helper.
 */
package com.dorvevia.loversign.controller.weinfo;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.alertnickname.AlertNicknameActivity;
import com.dorvevia.loversign.controller.alertsign.AlertSignActivity;
import com.dorvevia.loversign.controller.editmeinfo.EditMeInfoActivity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WeInfoTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    private static String text(Activity aActivity, int aId) {
        return ((TextView) aActivity.findViewById(aId)).getText().toString();
    }

    private static <T extends View> T find(View aView, Class<T> aClass) {
        if (aClass.isInstance(aView)) return aClass.cast(aView);
        // A view that is not a group has no children to search, so a miss returns null at once.
        if (!(aView instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
            T found = find(((ViewGroup) aView).getChildAt(i), aClass);
            if (found != null) return found;
        }
        return null;
    }

    /** The date dialog showing under aTag: sets the date (and the lunar box) and confirms. */
    private static void pickDate(FragmentActivity aActivity, String aTag, int aYear, int aMonth, int aDay, Boolean aLunar) {
        waitFor(() -> aActivity.getSupportFragmentManager().findFragmentByTag(aTag) != null);
        // The picker lives inside the fragment's AlertDialog, so it is found from the dialog's
        // decor view rather than from the activity.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) aActivity.getSupportFragmentManager().findFragmentByTag(aTag)).getDialog();
        View content = dialog.getWindow().getDecorView();
        // aMonth is one-based, as callers write dates; 5 for May becomes 4 for DatePicker.
        find(content, DatePicker.class).updateDate(aYear, aMonth - 1, aDay);
        // A null aLunar leaves the box alone, as for DetectiveCalendarDialog, where no box is set.
        if (aLunar != null) find(content, CheckBox.class).setChecked(aLunar);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting for the fragment to be removed means a later pickDate with the same tag finds
        // the new dialog, not this one.
        waitFor(() -> aActivity.getSupportFragmentManager().findFragmentByTag(aTag) == null);
    }

    /** Runs the edit screen that aFrom opened: types aText and confirms. */
    private static <T extends Activity> T edit(Activity aFrom, Class<T> aClass, String aText) {
        // The screen is built from the exact Intent that aFrom started, so any extras it carries
        // reach the edit screen.
        Intent intent = nextStarted(aFrom, aClass);
        T screen = Robolectric.buildActivity(aClass, intent).setup().get();
        ((EditText) screen.findViewById(R.id.editText)).setText(aText);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The menu may be inflated after setup, so the sure item is waited for before it is
        // triggered.
        waitFor(() -> toolbar.getMenu().findItem(R.id.sure) != null);
        toolbar.getMenu().performIdentifierAction(R.id.sure, 0);
        return screen;
    }

    @Test
    public void theNicknameAndSignatureAreStoredAndShown() {
        UserEntity me = loginCouple("editor")[0];
        EditMeInfoActivity editor = Robolectric.setupActivity(EditMeInfoActivity.class);
        waitFor(() -> me.getNICKNAME().equals(text(editor, R.id.nicknameTextView)));

        editor.findViewById(R.id.nicknameLinearLayout).performClick();
        AlertNicknameActivity nickname = edit(editor, AlertNicknameActivity.class, "小明");
        // The nickname screen finishes only after saving, so the server check follows the wait.
        waitFor(nickname::isFinishing);
        assertEquals("小明", server().user(me.getUSERID()).get("NICKNAME"));
        assertEquals("小明", text(editor, R.id.nicknameTextView));

        editor.findViewById(R.id.signLinearLayout).performClick();
        AlertSignActivity sign = edit(editor, AlertSignActivity.class, "今天也要开心");
        // The counter shows the typed length over the limit: six characters typed give 6/32.
        assertEquals("6/32", text(sign, R.id.index_text));
        waitFor(sign::isFinishing);
        assertEquals("今天也要开心", server().user(me.getUSERID()).get("SIGNATURE"));
        assertEquals("今天也要开心", text(editor, R.id.signTextView));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndTheScreenStays() {
        UserEntity me = loginCouple("editor-empty")[0];
        EditMeInfoActivity editor = Robolectric.setupActivity(EditMeInfoActivity.class);
        waitFor(() -> me.getNICKNAME().equals(text(editor, R.id.nicknameTextView)));
        editor.findViewById(R.id.nicknameLinearLayout).performClick();
        // A single space counts as empty. A toast appears, the screen does not finish, and the
        // stored nickname is unchanged.
        AlertNicknameActivity nickname = edit(editor, AlertNicknameActivity.class, " ");
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, nickname.isFinishing());
        assertEquals(me.getNICKNAME(), server().user(me.getUSERID()).get("NICKNAME"));
    }

    @Test
    public void ourInfoChangesThePartnersNicknameLoveDateGenderAndBirthday() {
        UserEntity[] couple = loginCouple("ourinfo");
        WeInfoActivity activity = Robolectric.setupActivity(WeInfoActivity.class);
        waitFor(() -> couple[1].getNICKNAME().equals(text(activity, R.id.taNicknameTextView)));

        activity.findViewById(R.id.taNicknameLinearLayout).performClick();
        // From WeInfoActivity the nickname row edits the partner, so couple[1]'s stored name
        // changes.
        AlertNicknameActivity nickname = edit(activity, AlertNicknameActivity.class, "宝贝");
        waitFor(nickname::isFinishing);
        assertEquals("宝贝", server().user(couple[1].getUSERID()).get("NICKNAME"));
        assertEquals("宝贝", text(activity, R.id.taNicknameTextView));

        activity.findViewById(R.id.birthdayLinearLayout).performClick();
        pickDate(activity, "DetectiveCalendarDialog", 2020, 5, 20, null);
        // The love date is stored on both partners, so the second partner is checked once the
        // first has the date.
        waitFor(() -> "2020-05-20".equals(server().user(couple[0].getUSERID()).get("LOVERDATE")));
        assertEquals("2020-05-20", server().user(couple[1].getUSERID()).get("LOVERDATE"));

        activity.findViewById(R.id.mineGenderLinearLayout).performClick();
        // One click on the gender row sets the user's own gender, shown as 男生 and stored as "1".
        waitFor(() -> "男生".equals(text(activity, R.id.mineGenderValueTextView)));
        assertEquals("1", server().user(couple[0].getUSERID()).get("GENDER"));

        activity.findViewById(R.id.taBirthdayLinearLayout).performClick();
        // The second date row is the partner's birthday, set here with the lunar box cleared.
        pickDate(activity, "CalendarDialog", 1998, 3, 8, false);
        waitFor(() -> "1998年03月08日".equals(text(activity, R.id.taBirthdayTextView)));
        assertEquals("1998-03-08", server().user(couple[1].getUSERID()).get("BIRTHDAY"));

        activity.findViewById(R.id.minebirthdayLinearLayout).performClick();
        pickDate(activity, "CalendarDialog", 1999, 10, 1, true);
        waitFor(() -> "我的生日(农历)".equals(text(activity, R.id.minebirthdayTitle)));
        // The lunar choice is stored in the GOLD_COIN field as "1", matching the next test, which
        // sends GOLD_COIN=0 with a solar birthday.
        assertEquals("1", server().user(couple[0].getUSERID()).get("GOLD_COIN"));
    }

    @Test
    public void aPartnersBirthdayTheServerRefusesIsNotShown() throws Exception {
        // a birthday after today is refused by the server, and the screen keeps the stored one
        UserEntity[] couple = loginCouple("ourinfo-future");
        get("/loveruser/alertBirthday?ALERT_BIRTHDAY=1998-03-08&GOLD_COIN=0", couple[1]);
        WeInfoActivity activity = Robolectric.setupActivity(WeInfoActivity.class);
        waitFor(() -> "1998年03月08日".equals(text(activity, R.id.taBirthdayTextView)));

        activity.findViewById(R.id.taBirthdayLinearLayout).performClick();
        // January 1 of next year is always after today.
        pickDate(activity, "CalendarDialog", Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1, false);
        // The wait ends on either the refusal toast or a changed date, so the assertions below
        // fail if the screen took the refused date.
        waitFor(() -> "生日不能晚于今天".equals(ShadowToast.getTextOfLatestToast())
                || !"1998年03月08日".equals(text(activity, R.id.taBirthdayTextView)));
        assertEquals("1998年03月08日", text(activity, R.id.taBirthdayTextView));
        assertEquals("1998-03-08", server().user(couple[1].getUSERID()).get("BIRTHDAY"));
    }
}
