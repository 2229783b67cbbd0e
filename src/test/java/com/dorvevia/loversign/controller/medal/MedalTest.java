/*
 * A Robolectric test that follows one user from their profile into the medal screens. It grants
 * two medals on the server, reads the medal count on the profile, opens a medal, and adorns
 * another medal. It then checks that a freshly built profile shows the adorned medal's title in
 * place of the count. Screens that are started from clicks are built from the intent returned by
 * `nextStarted`, so each step depends on the one before.
 */
package com.dorvevia.loversign.controller.medal;

import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MedalTest {

    private static UserInfoActivity profile(String aUserId) {
        // The profile to show is chosen by the user id passed under this extra key, and the
        // activity is fully set up before it is returned.
        Intent intent = new Intent().putExtra("com.dorvevia.loversign.controller.meinfo.ISMINE", aUserId);
        return Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
    }

    @Test
    public void theOwnerOpensAMedalAndAdornsOneWhichTheProfileThenShows() {
        server();
        UserEntity me = loginTourist("medal-owner");
        server().profileArea().grantMedal(me.getUSERID(), "初来乍到");
        server().profileArea().grantMedal(me.getUSERID(), "恋爱达人");
        UserInfoActivity profile = profile(me.getUSERID());
        TextView manifesto = profile.findViewById(R.id.manifestoTextView);
        // With two medals granted, the manifesto line shows the count "2".
        waitFor(() -> "获得勋章 2 枚".equals(manifesto.getText().toString()));
        profile.findViewById(R.id.manifestoLinearLayout).performClick();

        MedalActivity medals = Robolectric.buildActivity(MedalActivity.class, nextStarted(profile, MedalActivity.class)).setup().get();
        RecyclerView list = medals.findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(list, "初来乍到") != null);
        // Medals are present, so the empty-state text must not be visible.
        assertFalse(medals.findViewById(R.id.emptyTextView).isShown());
        rowWith(list, "初来乍到").performClick();
        MedalShowActivity shown = Robolectric.buildActivity(MedalShowActivity.class, nextStarted(medals, MedalShowActivity.class)).setup().get();
        assertEquals("初来乍到", ((TextView) shown.findViewById(R.id.title)).getText().toString());

        // Adorning is done from the row's own `adornTextView`, and its label changes to "已佩戴".
        rowWith(list, "恋爱达人").findViewById(R.id.adornTextView).performClick();
        waitFor(() -> rowWith(list, "已佩戴") != null);
        assertEquals("已佩戴", ((TextView) rowWith(list, "恋爱达人").findViewById(R.id.adornTextView)).getText().toString());
        // A new profile is built because the first one was loaded before the medal was adorned.
        TextView adorned = profile(me.getUSERID()).findViewById(R.id.manifestoTextView);
        waitFor(() -> "恋爱达人".equals(adorned.getText().toString()));
    }
}
