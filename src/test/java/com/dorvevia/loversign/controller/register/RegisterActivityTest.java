/*
 * Drives the registration screen under Robolectric against the test server from Serving, and logs
 * out before each test so no earlier session leaks into it. One test fills in the phone and
 * password, waits until the server has recorded a verification code for that phone, types the code
 * in and expects the match-code screen and a stored user with that phone. The other expects a
 * too-short password to be refused on the device with a toast, and no code to be requested.
 */
package com.dorvevia.loversign.controller.register;

import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.creatematch.MatchCodeActivity;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @BeforeClass
    public static void startServer() {
        // Calling server() before any test makes sure it is running when the screen makes its
        // first request.
        server();
    }

    @Before
    public void loggedOut() {
        // Logging out first means getUser() later in a test can only be the account that test
        // registered.
        UserManager.getManager().logout();
    }

    @Test
    public void registrationEndsOnTheMatchScreen() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_username)).setText("13900000001");
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
        activity.findViewById(R.id.button).performClick();
        // The code request runs asynchronously, so the test polls until the server holds a code
        // for this phone; reading it at once could give null.
        waitFor(() -> server().lastCode("13900000001") != null);
        ((EditText) activity.findViewById(R.id.et_repeatpassword)).setText(server().lastCode("13900000001"));
        activity.findViewById(R.id.bt_go).performClick();
        nextStarted(activity, MatchCodeActivity.class);
        // The new account is stored with ISLOVERS "N", and the server's record for its USERID
        // holds the phone that was typed.
        assertEquals("N", UserManager.getManager().getUser().getISLOVERS());
        assertEquals("13900000001", server().user(UserManager.getManager().getUser().getUSERID()).get("PHONE"));
    }

    @Test
    public void aShortPasswordSendsNoCode() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_username)).setText("13900000002");
        ((EditText) activity.findViewById(R.id.et_password)).setText("123");
        activity.findViewById(R.id.button).performClick();
        // "123" has three characters, fewer than the six the toast demands; the null lastCode
        // shows no code request reached the server.
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        assertNull(server().lastCode("13900000002"));
    }
}
