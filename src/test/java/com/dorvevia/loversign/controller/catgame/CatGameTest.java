package com.dorvevia.loversign.controller.catgame;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.catgame.sub.CatNCTaskFragment;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CatGameTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    private static View shown(CatHomeActivity aActivity, int aId) {
        for (Fragment fragment : aActivity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden() && fragment.getView() != null && fragment.getView().findViewById(aId) != null) return fragment.getView().findViewById(aId);
        }
        return aActivity.findViewById(aId);
    }

    @Test
    public void theCatIsShownAndItsProfileOpens() {
        UserEntity me = loginTourist("cat-info");
        CatHomeActivity activity = Robolectric.setupActivity(CatHomeActivity.class);
        TextView name = activity.findViewById(R.id.catNameTextView);
        waitFor(() -> server().cat(me.getUSERID()) != null && server().cat(me.getUSERID()).get("CAT_NAME").equals(name.getText().toString()));
        activity.findViewById(R.id.catSvgaImageView).performClick();
        Dialog profile = ShadowDialog.getLatestDialog();
        assertTrue(profile.isShowing());
        assertEquals(name.getText().toString(), ((TextView) profile.findViewById(R.id.nicknameTextView)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFriendIsSparredAndGreetedWithTheServersResults() {
        UserEntity me = loginCouple("cat-friend")[0];
        CatFriendActivity activity = Robolectric.setupActivity(CatFriendActivity.class);
        TextView friendName = activity.findViewById(R.id.nickname1TextView);
        waitFor(() -> friendName.getText().length() > 0);
        activity.findViewById(R.id.catSvgaImageView1).performClick();

        activity.findViewById(R.id.mutualLinearLayout).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("切磋"));
        assertEquals(4, server().cat(me.getUSERID()).get("STAMINA"));

        activity.findViewById(R.id.greetLinearLayout).performClick();
        waitFor(() -> "打招呼成功，友情值+5".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> friendship = (Map<String, Object>) server().cat(me.getUSERID()).get("FRIENDSHIP");
        assertTrue(friendship.containsValue(5));
    }

    @Test
    public void theGuildHomeRankAndTasksAreShown() {
        loginCouple("cat-guild");
        CatHomeActivity activity = Robolectric.setupActivity(CatHomeActivity.class);
        waitFor(() -> ((TextView) shown(activity, R.id.titleLabel)).getText().length() > 0);
        activity.findViewById(R.id.ncRankTab).performClick();
        waitFor(() -> ((RecyclerView) shown(activity, R.id.tabRecyclerView)).getAdapter().getItemCount() > 0);
        activity.findViewById(R.id.ncTaskTab).performClick();
        waitFor(() -> ((TextView) shown(activity, R.id.signTitleTextView)).getText().length() > 0);
    }

    @Test
    public void tasksAreSignedAndWorkedUntilTheLimitHidesTheButtons() {
        UserEntity me = loginTourist("cat-task");
        CatHomeActivity activity = Robolectric.setupActivity(CatHomeActivity.class);
        activity.findViewById(R.id.ncTaskTab).performClick();
        View sign = shown(activity, R.id.signButtonView);
        waitFor(() -> server().cat(me.getUSERID()) != null);
        sign.performClick();
        waitFor(() -> Boolean.TRUE.equals(server().cat(me.getUSERID()).get("SIGNED_TODAY")));
        for (int works = 1; works <= 3; works++) {
            int done = works;
            View work = shown(activity, R.id.workButtonView);
            waitFor(() -> work.getVisibility() == View.VISIBLE);
            work.performClick();
            waitFor(() -> Integer.valueOf(done).equals(server().cat(me.getUSERID()).get("WORKS_TODAY")));
        }
        assertEquals(100, server().cat(me.getUSERID()).get("CONTRIBUTION_TODAY"));
        waitFor(() -> shown(activity, R.id.workButtonView).getVisibility() == View.GONE);
        assertEquals(View.GONE, shown(activity, R.id.adButtonView).getVisibility());
    }

    @Test
    public void aRewardedAdRefillsTheStaminaOnTheServer() throws Exception {
        UserEntity[] couple = loginCouple("cat-ad");
        get("/cat/gainCatInfo", couple[1]);
        String friendCat = String.valueOf(server().cat(couple[1].getUSERID()).get("CATID"));
        for (int i = 0; i < 5; i++) get("/cat/catFriendGreet?FRIEND_CATID=" + friendCat, couple[0]);
        assertEquals(0, server().cat(couple[0].getUSERID()).get("STAMINA"));

        CatFriendActivity activity = Robolectric.setupActivity(CatFriendActivity.class);
        waitFor(() -> "0".equals(((TextView) activity.findViewById(R.id.valueLabel)).getText().toString()));
        activity.findViewById(R.id.add_energy_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.catCoreConfirm).performClick();
        waitFor(() -> Integer.valueOf(1).equals(server().cat(couple[0].getUSERID()).get("ADS_TODAY")));
        assertEquals(5, server().cat(couple[0].getUSERID()).get("STAMINA"));
    }
}
