/*
 * Checks that account deletion on LogoutActivity stays disabled until the full confirmation phrase
 * is typed, and that confirming removes the user from the server.
 */
package com.dorvevia.loversign.controller.logout;

import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Test
    public void deletionNeedsTheExactPhraseThenDeletesTheAccount() {
        // A logged-in tourist gives the screen an account to delete and an id to look up
        // afterwards.
        UserEntity user = loginTourist("delete-me");
        LogoutActivity activity = Robolectric.setupActivity(LogoutActivity.class);
        EditText code = activity.findViewById(R.id.code);
        assertFalse(activity.findViewById(R.id.unBindTextView).isEnabled());
        // A prefix of the phrase keeps the button disabled, so the check is on the whole text and
        // not on how it starts.
        code.setText("我要注");
        assertFalse(activity.findViewById(R.id.unBindTextView).isEnabled());
        code.setText("我要注销");
        assertTrue(activity.findViewById(R.id.unBindTextView).isEnabled());

        activity.findViewById(R.id.unBindTextView).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The activity finishes once deletion is done, and only then is the server row expected to
        // be gone.
        waitFor(activity::isFinishing);
        assertNull(server().user(user.getUSERID()));
    }
}
