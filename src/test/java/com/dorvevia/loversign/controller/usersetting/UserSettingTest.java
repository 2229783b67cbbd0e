/*
 * Robolectric tests of phone binding and third-party unbinding on the settings screens.
 * bindWithCode drives ChangePhone2Activity through its steps: type the phone, ask for a code, wait
 * until the server holds a code newer than before, type that code and submit. The server is
 * started once for the class. The tests check server state, the cached app info, and the labels on
 * screens that are still open. Each phone number is used by one test only, except that 13700000003
 * is reused on purpose to hit the already-taken check.
 */
package com.dorvevia.loversign.controller.usersetting;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.touristOnServer;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** On ChangePhone2Activity: a code sent to aPhone, typed in, and submitted. */
    private static void bindWithCode(ChangePhone2Activity aActivity, String aPhone) {
        ((EditText) aActivity.findViewById(R.id.et_username)).setText(aPhone);
        // lastCode can be null if no code was ever sent to this phone. That is harmless, because
        // the wait also requires a non-null code.
        String earlier = server().lastCode(aPhone);
        aActivity.findViewById(R.id.button).performClick();
        // the code sent now, not one an earlier test used
        waitFor(() -> server().lastCode(aPhone) != null && !server().lastCode(aPhone).equals(earlier));
        ((EditText) aActivity.findViewById(R.id.et_password)).setText(server().lastCode(aPhone));
        // Submitting with the fresh code is what finishes the screen on success; the callers wait
        // for that finishing themselves.
        aActivity.findViewById(R.id.bt_go).performClick();
    }

    @Test
    public void aBoundPhoneReachesTheCachedAppInfoThatPostingChecks() {
        loginCouple("bind-cache");
        // MainActivity is set up so the cached app info gets loaded; it must first report the
        // phone as unbound, "N".
        com.dorvevia.loversign.controller.main.MainActivity main = Robolectric.setupActivity(com.dorvevia.loversign.controller.main.MainActivity.class);
        waitFor(() -> "N".equals(AppSetting.extractAppInfo().getIS_BIND_PHONE()));
        ChangePhone2Activity change = Robolectric.setupActivity(ChangePhone2Activity.class);
        bindWithCode(change, "13700000009");
        waitFor(change::isFinishing);
        // After binding, the cached app info must turn to bound without the app being restarted.
        waitFor(AppSetting::isBindPhoone);
    }

    @Test
    public void aPhoneBoundThroughBindPhone() {
        UserEntity user = loginTourist("bind-phone");
        BindPhoneActivity bind = Robolectric.setupActivity(BindPhoneActivity.class);
        TextView phone = bind.findViewById(R.id.phoneTextView);
        // The phone label starts on the unbound text. After binding, this same still-open label
        // must switch to the bound text with the number.
        waitFor(() -> "未绑定手机号".equals(phone.getText().toString()));

        bind.findViewById(R.id.bindTextView).performClick();
        ChangePhone2Activity change = Robolectric.buildActivity(ChangePhone2Activity.class, nextStarted(bind, ChangePhone2Activity.class)).setup().get();
        bindWithCode(change, "13700000001");
        waitFor(change::isFinishing);
        assertEquals("13700000001", server().user(user.getUSERID()).get("PHONE"));
        waitFor(() -> "已绑定手机号：13700000001".equals(phone.getText().toString()));
    }

    @Test
    public void aBoundPhoneChangedAndATakenOneRefused() {
        UserEntity user = loginTourist("change-phone");
        ChangePhone2Activity first = Robolectric.setupActivity(ChangePhone2Activity.class);
        // The first bind sets 13700000002, and binding again replaces it, so the server keeps only
        // 13700000003.
        bindWithCode(first, "13700000002");
        waitFor(first::isFinishing);

        ChangePhone2Activity change = Robolectric.setupActivity(ChangePhone2Activity.class);
        bindWithCode(change, "13700000003");
        waitFor(change::isFinishing);
        assertEquals("13700000003", server().user(user.getUSERID()).get("PHONE"));

        // A second tourist asking for 13700000003 is refused with a toast, and the screen stays
        // open.
        loginTourist("change-phone-other");
        ChangePhone2Activity taken = Robolectric.setupActivity(ChangePhone2Activity.class);
        bindWithCode(taken, "13700000003");
        waitFor(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(taken.isFinishing());
    }

    @Test
    public void bindInfoShownAndUnbindConfirmed() throws Exception {
        UserEntity user = loginTourist("unbind-wx");
        get("/loveruser/bindWX?ISBIND=Y&WXID=code-9", user);
        UserSettingActivity activity = Robolectric.setupActivity(UserSettingActivity.class);
        TextView wx = activity.findViewById(R.id.wxTextView);
        waitFor(() -> "已绑定".equals(wx.getText().toString()));
        assertEquals("绑定", ((TextView) activity.findViewById(R.id.qqTextView)).getText().toString());

        // Tapping a bound WeChat row asks for confirmation. Confirming resets the label to "绑定"
        // and clears WXID on the server.
        activity.findViewById(R.id.wxLinearLayout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString().contains("是否解除微信绑定"));
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> "绑定".equals(wx.getText().toString()));
        assertNull(server().user(user.getUSERID()).get("WXID"));
    }
}
