/*
 * Has the partner upload one app record (TYPE=1) and one device record (TYPE=2), then opens the
 * detective record screen, whose ViewPager holds a page for each kind. It checks that each page
 * lists exactly that record, with its time line ending in the record's text.
 */
package com.dorvevia.loversign.controller.detective;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.ChatTest;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetectiveTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    private static TextView timesOf(RecyclerView aList, int aPosition) {
        // Lays the list out at a fixed 1080 by 1920 so its rows get view holders; the holder
        // lookup returns null for a position that is not laid out.
        aList.layout(0, 0, 1080, 1920);
        return aList.findViewHolderForAdapterPosition(aPosition).itemView.findViewById(R.id.timeTextView);
    }

    @Test
    public void theDetectiveShowsThePartnersAppAndDeviceRecords() throws Exception {
        UserEntity[] couple = ChatTest.couple("detective");
        get("/detective/uploadDetectiveRecord?TYPE=1&CONTENT=" + java.net.URLEncoder.encode("打开了应用", "UTF-8"), couple[1]);
        get("/detective/uploadDetectiveRecord?TYPE=2&ELECTRICITY=80&WIFI=home&CHARGING=" + java.net.URLEncoder.encode("正在充电", "UTF-8"), couple[1]);

        DetectiveRecordActivity activity = Robolectric.setupActivity(DetectiveRecordActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Both pages must be attached before their lists can be taken.
        waitFor(() -> pager.getChildCount() == 2);
        RecyclerView apps = pager.getChildAt(0).findViewById(R.id.recycler_view);
        RecyclerView device = pager.getChildAt(1).findViewById(R.id.recycler_view);
        waitFor(() -> apps.getAdapter().getItemCount() == 1 && device.getAdapter().getItemCount() == 1);
        assertEquals(true, timesOf(apps, 0).getText().toString().endsWith("打开了应用"));
        // The device line shows ELECTRICITY=80 as 电量80%, then the CHARGING text, then Wi-Fi and
        // the WIFI value, separated by spaces.
        assertEquals(true, timesOf(device, 0).getText().toString().endsWith("电量80% 正在充电 Wi-Fi home"));
    }
}
