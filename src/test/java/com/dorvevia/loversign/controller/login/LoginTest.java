/*
 * Drives the login screens under Robolectric against the server the tests call, and checks both
 * the screen the app moves to and the user row the server then holds. Each test starts logged out
 * and signs in by tourist, SMS code or WeChat. It then reads the user id from UserManager and
 * looks that user up on the server. Two more tests cover picking a dialling code from the region
 * list, and check that logging out and logging in again leaves none of the earlier couple's app
 * info behind.
 */
package com.dorvevia.loversign.controller.login;

import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.catgame.CatHomeActivity;
import com.dorvevia.loversign.controller.login.vclogin.VcLoginActivity;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.controller.setting.SettingActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.service.entity.UserEntity;
import com.dorvevia.loversign.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Called once before any test in the class, so the server these requests go to is in place.
     */
    @BeforeClass
    public static void startServer() {
        server();
    }

    /**
     * Every test begins with no logged-in user, so a user left over from an earlier test cannot
     * satisfy a login check.
     */
    @Before
    public void loggedOut() {
        UserManager.getManager().logout();
    }

    @Test
    public void touristLoginOpensTheCatHome() {
        PwLoginActivity activity = Robolectric.setupActivity(PwLoginActivity.class);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        // With the checkbox ticked, the tourist button must start CatHomeActivity, which
        // nextStarted checks against the login screen.
        activity.findViewById(R.id.youkeImageView).performClick();
        nextStarted(activity, CatHomeActivity.class);
        String userId = UserManager.getManager().getUser().getUSERID();
        // The id the app stores must match a user row on the server, so an id with no server
        // account fails here.
        assertEquals(userId, server().user(userId).get("USERID"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void smsCodeLoginOpensTheHome() {
        VcLoginActivity activity = Robolectric.setupActivity(VcLoginActivity.class);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        // Pressing send with the phone field empty must raise the empty-phone toast.
        activity.findViewById(R.id.button).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_username)).setText("13800000001");
        activity.findViewById(R.id.button).performClick();
        // waitFor polls until the server has recorded a code for this number, since the request
        // completes after the click returns.
        waitFor(() -> server().lastCode("13800000001") != null);
        ((EditText) activity.findViewById(R.id.et_password)).setText(server().lastCode("13800000001"));
        activity.findViewById(R.id.bt_go).performClick();
        nextStarted(activity, MainActivity.class);
        // The logged-in user's server row must carry the phone typed in, which ties the session to
        // the SMS login.
        assertEquals("13800000001", server().user(UserManager.getManager().getUser().getUSERID()).get("PHONE"));
    }

    @Test
    public void wrongSmsCodeStaysOnTheScreen() {
        VcLoginActivity activity = Robolectric.setupActivity(VcLoginActivity.class);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_username)).setText("13800000002");
        activity.findViewById(R.id.button).performClick();
        waitFor(() -> server().lastCode("13800000002") != null);
        ((EditText) activity.findViewById(R.id.et_password)).setText("000000".equals(server().lastCode("13800000002")) ? "111111" : "000000");
        activity.findViewById(R.id.bt_go).performClick();
        // A wrong code must show the wrong-code toast, leave no one logged in and keep the screen
        // open.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getManager().isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatSignInThroughTheCallback() {
        PwLoginActivity activity = Robolectric.setupActivity(PwLoginActivity.class);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.wxImageView).performClick();
        // The WeChat button's request is the last entry in WXAPIFactory.sentRequests, and its
        // scope must be snsapi_userinfo.
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        assertEquals("snsapi_userinfo", req.scope);

        // the WeChat app answers: it opens the app's callback screen with the auth code
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0)
                .putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "auth-123")).setup();
        // The callback screen, built with error code 0 and auth code auth-123, must lead the login
        // screen on to the cat home. The server stores the WeChat id as wx_ plus the code, so
        // auth-123 becomes wx_auth-123.
        nextStarted(activity, CatHomeActivity.class);
        assertEquals("wx_auth-123", server().user(UserManager.getManager().getUser().getUSERID()).get("WXID"));
    }

    // Picking Germany, then Italy, in the region list shows their dialling codes on the SMS login screen
    @Test
    public void theRegionListGivesGermanyAndItalyTheirCodes() {
        VcLoginActivity activity = Robolectric.setupActivity(VcLoginActivity.class);
        TextView code = activity.findViewById(R.id.regionCode);
        // Each pair is a row label and the code the region field must then show; the second pass
        // checks that a later pick replaces the first.
        for (String[] pick : new String[][]{{"德国(Germany)", "+49"}, {"意大利(Italy)", "+39"}}) {
            code.performClick();
            // The picker is built from the Intent the click started, so it gets the extras the app
            // sent.
            PhotoRegionCodeActivity regions = Robolectric.buildActivity(PhotoRegionCodeActivity.class,
                    nextStarted(activity, PhotoRegionCodeActivity.class)).setup().get();
            rowWith(regions.findViewById(R.id.recyclerView), pick[0]).performClick();
            assertEquals(pick[1], code.getText().toString());
            assertTrue(regions.isFinishing());
        }
    }

    // After logging out in the settings, the next user to log in is not given the previous user's couple info
    @Test
    public void theNextUserGetsNoneOfThePreviousUsersCoupleInfo() {
        // loginCouple returns two users, and the home shows couple[1]'s nickname as the partner.
        // Waiting for that name means the couple's info has been loaded before the logout.
        UserEntity[] couple = loginCouple("cached-info");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TextView ta = home.get().findViewById(R.id.taNameTextView);
        waitFor(() -> couple[1].getNICKNAME().equals(ta.getText().toString()));

        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.logoutLinearLayout).performClick();
        // Logout asks for confirmation in a SweetAlert dialog, and pressing its confirm button
        // leads to the password login screen.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        nextStarted(settings, PwLoginActivity.class);
        home.pause().stop().destroy(); // the home screen the logout finished goes away

        PwLoginActivity login = Robolectric.setupActivity(PwLoginActivity.class);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.youkeImageView).performClick();
        nextStarted(login, CatHomeActivity.class);
        // The tourist login must produce a different user from couple[0], and the saved app info
        // must be cleared rather than carried over.
        assertFalse(couple[0].getUSERID().equals(UserManager.getManager().getUser().getUSERID()));
        assertNull("the previous user's app info", AppSetting.extractAppInfo());
    }
}
