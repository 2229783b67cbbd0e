/*
 * Robolectric tests check the stamp collection screen and the stamp shop against a shared test
 * server. The first test has one partner send a letter carrying a stamp, then moves the server's
 * post clock forward so the letter counts as delivered. It then walks through the all-stamps tab,
 * a stamp's detail dialog, the series tab and the link to the shop. The @After hook puts the post
 * clock back on system time, so a fixed clock never carries over into later tests.
 */
package com.dorvevia.loversign.controller.collectingstamps;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.stampshop.StampShopActivity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class StampsTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    @After
    public void realTime() {
        server().setPostClock(Clock.systemDefaultZone());
    }

    @Test
    public void aStampCollectedFromALetterShowsInBothTabs() throws Exception {
        UserEntity[] couple = loginCouple("stamps");
        // the partner's letter with a 绿信鸽 stamp arrives after two hours
        get("/postsoffice/sendPostsOffice?TO_LOVER=Y&CONTENT=hi&STAMPID=2", couple[1]);
        // The clock is fixed two hours after the real send time, which is the delay the letter
        // needs before its stamp counts as collected.
        server().setPostClock(Clock.fixed(Instant.now().plus(Duration.ofHours(2)), ZoneId.systemDefault()));

        CollectingStampsActivity activity = Robolectric.setupActivity(CollectingStampsActivity.class);
        RecyclerView all = activity.findViewById(R.id.frame_layout).findViewById(R.id.recyclerView);
        // The tab must show three rows, one of them reading 2张, before rows are inspected.
        waitFor(() -> all.getAdapter().getItemCount() == 3 && rowWith(all, "2张") != null);
        View collected = rowWith(all, "2张");
        // Only the owned stamp shows its label; the 1张 row keeps it hidden.
        assertEquals(View.VISIBLE, collected.findViewById(R.id.label).getVisibility());
        assertEquals(View.GONE, rowWith(all, "1张").findViewById(R.id.label).getVisibility());
        collected.performClick();
        // The detail dialog counts as open once its view contains seriesTextView.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.seriesTextView) != null);
        assertEquals("绿信鸽", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertEquals("拥有2张", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.number)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.classificationTextView).performClick();
        // The series tab adds a second fragment, and its list can be read only after that
        // fragment's view exists.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2
                && activity.getSupportFragmentManager().getFragments().get(1).getView() != null);
        RecyclerView groups = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(groups, "经典系列") != null);
        // four stamps of a series that sells three for 6.00
        View group = rowWith(groups, "经典系列");
        // At 6.00 for three, each stamp is worth 2.00, so four owned stamps come to 8.00, while
        // the group's inner list has three rows.
        assertEquals("价值:8.00￥", ((TextView) group.findViewById(R.id.priceTextView)).getText().toString());
        assertEquals(3, ((RecyclerView) group.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        activity.findViewById(R.id.shopTextView).performClick();
        // Only checks that the shop link starts StampShopActivity; the returned intent is not
        // used.
        nextStarted(activity, StampShopActivity.class);
    }

    @Test
    public void theShopShowsEachSeriesWithItsStamps() {
        // A tourist login is enough for the shop to list its series.
        loginTourist("shop");
        StampShopActivity activity = Robolectric.setupActivity(StampShopActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view5);
        // The adapter is null until the shop sets it, so that is checked before counting the three
        // series.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        View seasons = rowWith(list, "四季系列");
        // The 四季系列 series carries the NEW badge, while 经典系列 hides it.
        assertEquals("NEW", ((TextView) seasons.findViewById(R.id.vipTextView)).getText().toString());
        assertEquals(View.GONE, rowWith(list, "经典系列").findViewById(R.id.vipTextView).getVisibility());
        RecyclerView stamps = seasons.findViewById(R.id.recyclerView);
        assertEquals(4, stamps.getAdapter().getItemCount());
        assertNotNull(rowWith(stamps, "冬雪"));
        assertNotNull(rowWith(rowWith(list, "星空系列").findViewById(R.id.recyclerView), "1小时达"));
    }
}
