/*
 * Tests the launch-image and desktop-image screens against the test server. launchImage and newest
 * read the server's state directly through get. choose clicks an item in the newest AlertDialog
 * list and confirm presses the newest SweetAlertDialog's confirm button; each first waits for its
 * dialog to show. The first test sets an image for the partner, deletes its record, and then has
 * the partner clear it. The second seeds ten desktop images from the partner, sends one more, and
 * counts the rows in the history once its second page has loaded.
 */
package com.dorvevia.loversign.controller.setlaunch;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.scrollTo;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.Pictures;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.desktopimage.DesktopImageActivity;
import com.dorvevia.loversign.controller.desktopimage.DesktopImageHistoryActivity;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.UserEntity;
import com.yalantis.ucrop.UCrop;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetLaunchTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Before
    public void grantPictures() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static String launchImage(UserEntity aUser) throws Exception {
        // optString with a null fallback gives null when MINE_LAUNCH_IMAGE is absent, and the
        // waits below treat null as meaning no launch image is set.
        return new JSONObject(get("/config/obtainLaunchImage", aUser)).getJSONObject("DATA").optString("MINE_LAUNCH_IMAGE", null);
    }

    /** The CREATETIME of the newest desktop image the couple sent. */
    private static String newest(UserEntity aUser) throws Exception {
        // Only the first entry of page 0 is read, so this relies on the server listing the newest
        // image first.
        return new JSONObject(get("/notice/getDesktopImageList?PAGE=0", aUser)).getJSONObject("DATA").getJSONArray("DATAS").getJSONObject(0).getString("CREATETIME");
    }

    private static void choose(int aItem) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(choices).performItemClick(aItem);
    }

    private static void confirm() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    @Test
    public void aLaunchImageSetForThePartnerIsStoredShownInTheRecordsDeletedAndCleared() throws Exception {
        UserEntity[] couple = loginCouple("launch");
        SetLaunchActivity activity = Robolectric.setupActivity(SetLaunchActivity.class);
        View ta = activity.findViewById(R.id.taLinearLayout);
        // The partner row becomes visible only after the screen has loaded, so the click waits for
        // it.
        waitFor(() -> ta.getVisibility() == View.VISIBLE);
        ta.performClick();
        Pictures.allow();
        // Item 0 of the dialog that the row opens; the picture itself then comes through
        // Pictures.choose.
        choose(0);
        Pictures.choose(activity);
        waitFor(() -> {
            try {
                // A lambda cannot throw checked exceptions, so a failed request is rethrown
                // unchecked and ends the wait with that error instead of being retried.
                return launchImage(couple[1]) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // An image set for the partner is stored under the partner's MINE_LAUNCH_IMAGE, while the
        // user's own stays unset.
        assertEquals(null, launchImage(couple[0]));

        activity.findViewById(R.id.historyTextView).performClick();
        SetLaunchRecordActivity records = Robolectric.buildActivity(SetLaunchRecordActivity.class, nextStarted(activity, SetLaunchRecordActivity.class)).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerview);
        // Waiting for a row that shows "删除" as well as for the count ensures the row is bound
        // before its delete button is clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && rowWith(list, "删除") != null);
        rowWith(list, "删除").findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The record must also be gone on the server, where the partner's record list comes back
        // empty.
        assertTrue(get("/config/getLaunchImageRecord?PAGE=0", couple[1]).contains("\"DATAS\":[]"));

        // the partner resets the launch image the user set
        UserManager.getManager().login(couple[1]);
        SetLaunchActivity partners = Robolectric.setupActivity(SetLaunchActivity.class);
        View mine = partners.findViewById(R.id.mineLinearLayOut);
        waitFor(() -> mine.getVisibility() == View.VISIBLE);
        mine.performClick();
        // Item 1 followed by confirmation clears the image, and the wait ends once the server no
        // longer returns MINE_LAUNCH_IMAGE.
        choose(1);
        confirm();
        waitFor(() -> {
            try {
                return launchImage(couple[1]) == null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void desktopImagesSentShowInTheHistoryPages() throws Exception {
        UserEntity[] couple = loginCouple("desktop");
        // The partner sends ten images whose paths are URL-encoded, so the server sees
        // "/sdcard/0.jpg" up to "/sdcard/9.jpg".
        for (int i = 0; i < 10; i++) get("/notice/addDesktopImage?IMAGEPATH=%2Fsdcard%2F" + i + ".jpg", couple[1]);
        DesktopImageActivity activity = Robolectric.setupActivity(DesktopImageActivity.class);
        activity.findViewById(R.id.sendFrameLayout).performClick();
        // Sending before any picture is chosen only shows a toast.
        assertEquals("你还没有选择内容图片哦~", ShadowToast.getTextOfLatestToast());

        Pictures.allow();
        activity.findViewById(R.id.selectImageView).performClick();
        Pictures.choose(activity);
        // The crop screen is never run: the crop request's source URI is passed back as UCrop's
        // output with RESULT_OK, as a successful crop would be.
        Uri cropped = UCrop.getLastRequest().getSourceUri();
        shadowOf(activity).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // The animation is hidden once the picture has been handled, and only then can sending
        // succeed.
        waitFor(() -> activity.findViewById(R.id.lottieAnimationView).getVisibility() == View.GONE);
        activity.findViewById(R.id.sendFrameLayout).performClick();
        waitFor(activity::isFinishing);

        DesktopImageHistoryActivity history = Robolectric.setupActivity(DesktopImageHistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // the rows of the first page, and those of the next once the list is scrolled to its end
        waitFor(() -> {
            scrollTo(list, list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 11;
        });
        // The user's own row reads "我发送 · " plus the server's CREATETIME formatted by
        // Utils.formatTime.
        assertNotNull(rowWith(list, "我发送 · " + Utils.formatTime(newest(couple[0]))));
        String partners = couple[1].getNICKNAME() + "发送 · ";
        int theirs = 0;
        for (int i = 0; i < 11; i++) {
            // Each position is scrolled into view first, because findViewHolderForAdapterPosition
            // returns null for rows that have not been laid out.
            scrollTo(list, i);
            if (((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText().toString().startsWith(partners)) theirs++;
        }
        assertEquals(10, theirs);
    }
}
