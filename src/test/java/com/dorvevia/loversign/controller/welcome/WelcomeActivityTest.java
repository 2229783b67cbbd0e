/*
 * Checks WelcomeActivity's three start-up branches. A first start waits behind the consent dialog.
 * A start after consent goes straight to PwLoginActivity. A signed-in start shows a launch image
 * and then moves on to CatHomeActivity. Each test begins from a saved consent flag of false and a
 * logged-out user, and then sets whatever else it needs.
 */
package com.dorvevia.loversign.controller.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.login.PwLoginActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.mob.pushsdk.MobPush;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void newUser() {
        // Resets the consent flag and the login so that one test's consent or session does not
        // carry into the next.
        AppSetting.savePermissionsSetting(false);
        UserManager.getManager().logout();
    }

    @Test
    public void firstStartShowsConsentThenAgreeingOpensLogin() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content);
        assertTrue(content.getText().toString().startsWith("请务必阅读并充分理解《用户协议》"));
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
        // Nothing may start before the user answers the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The receiver count is taken before agreeing so the assertion below can show that
        // agreeing registers exactly one more push receiver.
        int receivers = MobPush.getPushReceivers().size();

        dialog.findViewById(R.id.sure).performClick();
        // Runs the main-looper work posted by the click before any state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppSetting.getPermissionsSetting());
        assertEquals(receivers + 1, MobPush.getPushReceivers().size());
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PwLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartWithConsentSkipsTheDialog() {
        AppSetting.savePermissionsSetting(true);
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With consent saved, no dialog may be showing; a test where no dialog was created at all
        // also passes.
        assertTrue(dialog == null || !dialog.isShowing());
        assertEquals(PwLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUsersLaunchImageShowsBeforeTheHome() {
        AppSetting.savePermissionsSetting(true);
        com.dorvevia.loversign.Serving.loginTourist("launch-image");
        // The image URL points at the server started for the tests so the image can be fetched
        // during the test.
        AppSetting.setLaunchImageUrl(com.dorvevia.loversign.Serving.server().baseUrl() + "/mood/images/1.png");
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        android.widget.ImageView image = activity.findViewById(R.id.launchImageView);
        com.dorvevia.loversign.Serving.waitFor(() -> image.getDrawable() != null);
        assertEquals(android.view.View.VISIBLE, image.getVisibility());
        // While the image shows, no next screen has started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advancing the main looper by three seconds lets the delayed move to the home screen run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(com.dorvevia.loversign.controller.catgame.CatHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
