/*
 * Opens the partner's profile, taps its floating button to reach FlatTaActivity, pats, and checks
 * the new row and the toast. It then logs the partner in locally and checks that the partner's
 * message centre names the first user as the one who patted. server() is called inside the test
 * because the class has no setup method.
 */
package com.dorvevia.loversign.controller.flat;

import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.message.MessageActivity;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlatTaTest {

    @Test
    public void patsOnThePartnerAreListedAndReachThePartnersMessageCentre() {
        server();
        UserEntity[] couple = loginCouple("pat");
        // The ISMINE extra carries the partner's user id, which opens the partner's profile rather
        // than one's own.
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("com.dorvevia.loversign.controller.meinfo.ISMINE", couple[1].getUSERID())).setup().get();
        View button = profile.findViewById(R.id.floatingButton);
        // The button is tapped only once it has turned visible.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();

        FlatTaActivity pat = Robolectric.buildActivity(FlatTaActivity.class, nextStarted(profile, FlatTaActivity.class)).setup().get();
        RecyclerView list = pat.findViewById(R.id.recycler_view);
        pat.findViewById(R.id.flatTextView).performClick();
        waitFor(() -> rowWith(list, "拍了拍Ta") != null);
        assertEquals("你拍了拍Ta", ShadowToast.getTextOfLatestToast());

        // Switching the logged-in user makes MessageActivity load the partner's notices.
        UserManager.getManager().login(couple[1]);
        MessageActivity notices = Robolectric.setupActivity(MessageActivity.class);
        waitFor(() -> rowWith(notices.findViewById(R.id.recycler_view), couple[0].getNICKNAME() + "拍了拍你") != null);
    }
}
