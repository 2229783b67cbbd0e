/*
 * Drives the VIP centre and invite screens under Robolectric against the server reached through
 * Serving. Each test checks both what the screens show and what the server stores. The VIP test
 * logs in a tourist and reads the membership text and the plan list. It then walks the buy path
 * through a confirm dialog into the PayDialog fragment, has a manager grant membership over HTTP,
 * and reopens the screen to see the new status. The invite test seeds two invitations on the
 * server before opening InviteActivity, then checks the code, the invitee rows and the refusal of
 * a blank code.
 */
package com.dorvevia.loversign.controller.vipcenter;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.touristOnServer;
import static com.dorvevia.loversign.Serving.waitFor;
import static com.dorvevia.loversign.controller.userinfo.ProfileTest.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.invite.InviteActivity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipInviteTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    private static String text(android.app.Activity aActivity, int aId) {
        return ((TextView) aActivity.findViewById(aId)).getText().toString();
    }

    @Test
    public void theVipCentreShowsStatusAndPlansAndBuyingAnswersUnpaid() throws Exception {
        UserEntity me = loginTourist("vip-buyer");
        VipCenterActivity activity = Robolectric.setupActivity(VipCenterActivity.class);
        // The screen fills asynchronously, so each check waits for its text rather than reading it
        // once.
        waitFor(() -> "暂未开通会员".equals(text(activity, R.id.vipDesc)));
        RecyclerView plans = activity.findViewById(R.id.vipRecyclerView);
        waitFor(() -> items(plans) == 3);
        waitFor(() -> rowWith(plans, "开通1个月") != null);
        // No plan has been clicked at this point, so the pay line shows the one-month plan at ¥18
        // as the starting choice.
        assertEquals("开通1个月 · ¥18", text(activity, R.id.payTextView));

        activity.findViewById(R.id.payLinearLayout).performClick();
        // The pay button first raises a SweetAlert confirmation, and only its confirm button leads
        // on to the PayDialog fragment.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("PayDialog") != null);
        DialogFragment pay = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PayDialog");
        // The fragment's view exists only after the fragment is created, so the wait comes before
        // the "wx" option is looked up by tag.
        waitFor(() -> pay.getView() != null);
        pay.getView().findViewWithTag("wx").performClick();
        assertEquals("支付暂不可用", ShadowToast.getTextOfLatestToast());
        // The payment-unavailable toast must leave the stored VIP flag at "N".
        assertEquals("N", server().user(me.getUSERID()).get("VIP"));

        UserEntity manager = touristOnServer("vip-manager");
        // The granting user is made a manager on the server first, because the giveVip request is
        // sent with that user's session.
        server().profileArea().addManager(manager.getUSERID());
        get("/loveruser/giveVip?AWARD_USERID=" + me.getUSERID(), manager);
        // A fresh activity is set up so the status is loaded again after the grant.
        VipCenterActivity again = Robolectric.setupActivity(VipCenterActivity.class);
        waitFor(() -> text(again, R.id.vipDesc).startsWith("已开通会员，到期时间"));
    }

    @Test
    public void invitesShowTheCodeAndTheInviteesAndABlankCodeIsRefused() {
        UserEntity me = loginTourist("inviter");
        UserEntity first = touristOnServer("invitee-1");
        UserEntity second = touristOnServer("invitee-2");
        server().profileArea().invited(me.getUSERID(), first.getUSERID());
        server().profileArea().invited(me.getUSERID(), second.getUSERID());
        InviteActivity activity = Robolectric.setupActivity(InviteActivity.class);
        Button invite = activity.findViewById(R.id.inviteLinearLayout);
        waitFor(() -> invite.getText().toString().startsWith("点击邀请好友，邀请码："));
        // The code is whatever follows the fixed prompt. For example, the prompt followed by
        // "123456" yields "123456", which must be exactly six digits.
        String code = invite.getText().toString().substring("点击邀请好友，邀请码：".length());
        assertTrue(code.matches("\\d{6}"));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(2, items(list));
        assertNotNull(rowWith(list, first.getNICKNAME()));
        assertNotNull(rowWith(list, second.getNICKNAME()));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.filloutTextView).getVisibility());
        activity.findViewById(R.id.filloutTextView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inviteEditText)).setText("  ");
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("请填写邀请码", ((EditText) dialog.findViewById(R.id.inviteEditText)).getError().toString());
        assertTrue(dialog.isShowing());
    }
}
