/*
 * Robolectric tests drive the couple album screens against a test server that the class starts
 * once, and check both the rendered views and the server's records fetched through get. Each test
 * logs in a couple under its own name and seeds photos or videos over HTTP. It then opens each
 * screen by clicking, and builds the activity from the intent the previous screen started, so
 * every step relies on the one before it. waitFor holds a step until asynchronous loading makes
 * its condition true. privatePhotos and desc read the server's first private page, view opens the
 * photo viewer, and touch aims at cells of the pattern lock's 3×3 grid.
 */
package com.dorvevia.loversign.controller.clouddisk;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.scrollTo;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.Pictures;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.clouddisk.photocloud.PhotoAlbumActivity;
import com.dorvevia.loversign.controller.clouddisk.photocloud.PrivacyPhotoActivity;
import com.dorvevia.loversign.controller.clouddisk.photocloud.SettingPhotoLockActivity;
import com.dorvevia.loversign.controller.clouddisk.photocloud.adapter.PrivacyPhotoAdapter;
import com.dorvevia.loversign.controller.clouddisk.photocloud.service.UpdatePrivacyPhotoService;
import com.dorvevia.loversign.controller.clouddisk.videocloud.VideoCloudActivity;
import com.dorvevia.loversign.controller.clouddisk.videocloud.VideoRecordActivity;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.controller.recyclebin.PhotoRecyclerActivity;
import com.dorvevia.loversign.controller.showimage.ShowImageActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.view.patternlockview.PatternLockView;
import com.dorvevia.loversign.service.entity.UserEntity;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;

import org.json.JSONArray;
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

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CloudDiskTest {

    /**
     * Runs once for the class, so all tests share one server; each test keeps to its own data by
     * passing its own name to loginCouple.
     */
    @BeforeClass
    public static void startServer() {
        server();
    }

    @Before
    public void grantPictures() {
        // Runs before every test, so screens that take or pick pictures are not held up by a
        // runtime permission check.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static String text(Activity aActivity, int aId) {
        return ((TextView) aActivity.findViewById(aId)).getText().toString();
    }

    /** The first page of the user's private photos, newest first, on the server. */
    private static JSONArray privatePhotos(UserEntity aUser) {
        try {
            // PAGE=0 asks for the first page only. Checked exceptions are rethrown unchecked so
            // this call can sit inside waitFor lambdas.
            return new JSONObject(get("/photo/showPrivacyPhotos?PAGE=0", aUser)).getJSONObject("DATA").getJSONArray("PHOTOS");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String desc(JSONArray aPhotos, int aIndex) {
        // An index past the array's end yields a null object and then a NullPointerException,
        // while a photo with no DESC reads as the empty string.
        return aPhotos.optJSONObject(aIndex).optString("DESC");
    }

    @Test
    public void theAlbumOpensFromTheMenuWithItsQuotasAndTheVideoLogPages() throws Exception {
        UserEntity[] couple = loginCouple("album");
        get("/photo/addPrivacyPhoto?IMAGEURL=" + server().baseUrl() + "/cos/files/a.png", couple[0]);
        // Videos alternate between the partners through i % 2, six for couple[0] and five for
        // couple[1], so the 11/50 count asserted below covers the couple's videos together.
        for (int i = 0; i < 11; i++) server().uploadedVideo(couple[i % 2].getUSERID(), "视频" + i + ".mp4", "2MB");
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        RecyclerView media = home.findViewById(R.id.mediaRecyclerView);
        // The click waits for both the album row and stored app info carrying TAINFO, so it
        // happens only after the home screen has loaded both.
        waitFor(() -> rowWith(media, "情侣相册") != null && AppSetting.extractAppInfo() != null && AppSetting.extractAppInfo().getTAINFO() != null);
        rowWith(media, "情侣相册").performClick();
        // Robolectric records started activities without launching them, so the album is built and
        // set up from the intent the home screen started.
        CloudDiskActivity album = Robolectric.buildActivity(CloudDiskActivity.class, nextStarted(home, CloudDiskActivity.class)).setup().get();
        // The single private photo seeded above makes the photo count 1 of 200.
        waitFor(() -> text(album, R.id.numberTextView).equals("1/200张"));
        assertEquals("11/50部", text(album, R.id.videoTextView));
        assertEquals(View.GONE, album.findViewById(R.id.musicLinearLayout).getVisibility());

        album.findViewById(R.id.videoLinearLayout).performClick();
        VideoCloudActivity videos = Robolectric.buildActivity(VideoCloudActivity.class, nextStarted(album, VideoCloudActivity.class)).setup().get();
        videos.findViewById(R.id.recordLinearLayout).performClick();
        VideoRecordActivity log = Robolectric.buildActivity(VideoRecordActivity.class, nextStarted(videos, VideoRecordActivity.class)).setup().get();
        RecyclerView list = log.findViewById(R.id.recyclerview);
        // Scrolling to the last row on each check lets the log load its further rows until all 11
        // videos are listed.
        waitFor(() -> {
            scrollTo(list, list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 11;
        });
        assertTrue(rowWith(list, "视频0.mp4") != null && rowWith(list, "视频10.mp4") != null);
    }

    @Test
    public void privatePhotosAreUploadedPagedTaggedDeletedAndShowInTheRecycleBin() throws Exception {
        UserEntity me = loginCouple("private")[0];
        for (int i = 0; i < 10; i++) get("/photo/addPrivacyPhoto?IMAGEURL=" + server().baseUrl() + "/cos/files/" + i + ".png", me);
        PhotoAlbumActivity hub = Robolectric.setupActivity(PhotoAlbumActivity.class);
        hub.findViewById(R.id.privacyLinearLayout).performClick();
        PrivacyPhotoActivity album = Robolectric.buildActivity(PrivacyPhotoActivity.class, nextStarted(hub, PrivacyPhotoActivity.class)).setup().get();
        RecyclerView grid = album.findViewById(R.id.recyclerview);
        // The ten seeded photos must be in the grid before a new one is added, so the later counts
        // start from 10.
        waitFor(() -> grid.getAdapter().getItemCount() == 10);

        // a photo picked is uploaded by the background service, and the album reloads
        Pictures.allow();
        album.findViewById(R.id.addWish).performClick();
        // the picker, past the screens started before it
        waitFor(() -> {
            // Activities started for a result ahead of the picker are taken off the queue one by
            // one, until the picker is at its head or the queue is empty; the check succeeds once
            // the picker is queued.
            while (shadowOf(album).peekNextStartedActivityForResult() != null && !shadowOf(album).peekNextStartedActivityForResult().intent.getComponent().getClassName().equals(PictureSelectorTransparentActivity.class.getName())) {
                shadowOf(album).getNextStartedActivityForResult();
            }
            return shadowOf(album).peekNextStartedActivityForResult() != null;
        });
        File file = Pictures.picture();
        Pictures.answer(album, file);
        // Answering the picker only records a service start, so the test takes that intent and
        // checks that it targets the upload service.
        Intent upload = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdatePrivacyPhotoService.class.getName(), upload.getComponent().getClassName());
        // The recorded service is built and given one start command, with flags 0 and start id 1;
        // without this the upload never runs.
        Robolectric.buildService(UpdatePrivacyPhotoService.class, upload).create().startCommand(0, 1);
        // the album reloads from its first page, which the new photo heads (the next page may follow)
        waitFor(() -> text(album, R.id.toolbar_title).equals("私密相册")
                && ((PrivacyPhotoAdapter) grid.getAdapter()).getData().get(0).getIMAGEURL().contains(file.getName()));
        // The server's first page is newest first, so its first entry must be the upload, matching
        // the grid's head.
        String newest = privatePhotos(me).getJSONObject(0).getString("IMAGEURL");
        assertTrue(newest.contains(file.getName()));
        // the next page holds the oldest
        waitFor(() -> {
            scrollTo(grid, grid.getAdapter().getItemCount() - 1);
            // 10 seeded photos plus 1 upload give 11 rows, the last of which appears only after
            // scrolling loads the next page.
            return grid.getAdapter().getItemCount() == 11;
        });

        // the photo viewer tags a photo and deletes another
        view(album, grid, 0).findViewById(R.id.tagTextView).performClick();
        // The tag dialog's custom area holds the text field as its first child.
        AlertDialog tag = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) tag.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("海边");
        tag.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Grid position 0 and server index 0 are both the newest photo, so the tag shows up as the
        // DESC of entry 0.
        waitFor(() -> desc(privatePhotos(me), 0).equals("海边"));
        // Position 10 of the 11 rows is the oldest seeded photo. Deleting it in the viewer closes
        // the viewer and drops the grid to 10 rows.
        ShowImageActivity oldest = view(album, grid, 10);
        oldest.findViewById(R.id.deleteTextView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(oldest::isFinishing);
        assertEquals(10, grid.getAdapter().getItemCount());

        // batch deletion: none picked is refused, two picked are deleted once confirmed
        album.findViewById(R.id.menuShowLinearLayout).performClick();
        album.findViewById(R.id.deleteLinearLayout).performClick();
        assertEquals("至少选择一张图片哦", ShadowToast.getTextOfLatestToast());
        scrollTo(grid, 0);
        // Positions 0 and 1 are picked, the tagged photo among them, so confirming leaves 10 − 2 =
        // 8 photos in both the grid and the server.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        album.findViewById(R.id.deleteLinearLayout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 8);
        waitFor(() -> privatePhotos(me).length() == 8);

        hub.findViewById(R.id.recyclerLinearLayout).performClick();
        PhotoRecyclerActivity bin = Robolectric.buildActivity(PhotoRecyclerActivity.class, nextStarted(hub, PhotoRecyclerActivity.class)).setup().get();
        RecyclerView deleted = bin.findViewById(R.id.recyclerview);
        // The bin holds 3 photos: the oldest deleted in the viewer plus the two deleted in the
        // batch. The tagged photo is found there by its description.
        waitFor(() -> deleted.getAdapter().getItemCount() == 3);
        assertTrue(rowWith(deleted, "海边") != null);
    }

    @Test
    public void aDeletedPhotoTappedInTheRecycleBinGoesBackToTheAlbum() throws Exception {
        UserEntity me = loginCouple("restore")[0];
        String url = server().baseUrl() + "/mood/images/1.png";
        // The URL is encoded so that its slashes and colon stay inside the IMAGEURL value. The
        // returned ID is then used to delete the photo, putting it in the bin.
        String id = new JSONObject(get("/photo/addPrivacyPhoto?IMAGEURL=" + java.net.URLEncoder.encode(url, "UTF-8"), me)).getJSONObject("DATA").getString("ID");
        get("/photo/deletePrivacyPhoto?ID=" + id, me);
        PhotoRecyclerActivity bin = Robolectric.setupActivity(PhotoRecyclerActivity.class);
        RecyclerView deleted = bin.findViewById(R.id.recyclerview);
        waitFor(() -> deleted.getAdapter().getItemCount() == 1);
        scrollTo(deleted, 0);
        // Tapping a bin row asks to restore the photo. Once confirmed, the bin empties and the
        // photo heads the album's first page with its original URL.
        deleted.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> deleted.getAdapter().getItemCount() == 0);
        assertEquals(url, privatePhotos(me).getJSONObject(0).getString("IMAGEURL"));
    }

    /** The photo viewer opened from the private album's photo at aPosition. */
    private static ShowImageActivity view(PrivacyPhotoActivity aAlbum, RecyclerView aGrid, int aPosition) {
        // Scrolling comes first because findViewHolderForAdapterPosition returns null for a row
        // that is not laid out.
        scrollTo(aGrid, aPosition);
        aGrid.findViewHolderForAdapterPosition(aPosition).itemView.performClick();
        return Robolectric.buildActivity(ShowImageActivity.class, nextStarted(aAlbum, ShowImageActivity.class)).setup().get();
    }

    private static void touch(View aView, int aAction, int aRow, int aColumn) {
        // Aims at the centre of a cell in a 3×3 grid. On a 300-pixel view, columns 0, 1 and 2 give
        // x = 50, 150 and 250, and rows give y the same way.
        float x = aView.getWidth() * (aColumn + 0.5f) / 3;
        float y = aView.getHeight() * (aRow + 0.5f) / 3;
        long now = SystemClock.uptimeMillis();
        aView.dispatchTouchEvent(MotionEvent.obtain(now, now, aAction, x, y, 0));
    }

    @Test
    public void aPatternOfTwoDotsOrMoreIsSavedAsThePrivateAlbumsLock() {
        UserEntity me = loginCouple("lock")[0];
        PhotoAlbumActivity hub = Robolectric.setupActivity(PhotoAlbumActivity.class);
        hub.findViewById(R.id.lockLinearLayout).performClick();
        SettingPhotoLockActivity lock = Robolectric.buildActivity(SettingPhotoLockActivity.class, nextStarted(hub, SettingPhotoLockActivity.class)).setup().visible().get();
        PatternLockView pattern = lock.findViewById(R.id.patter_lock_view);
        // Layout gives the view a 300×300 size. Without it, width and height are zero and every
        // touch would land at 0,0.
        pattern.layout(0, 0, 300, 300);
        View button = lock.findViewById(R.id.button);
        // A pattern of a single dot, pressed and released in one cell, leaves the save button
        // hidden.
        touch(pattern, MotionEvent.ACTION_DOWN, 0, 0);
        touch(pattern, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(View.GONE, button.getVisibility());

        // The diagonal cells (0,0), (1,1) and (2,2) make a three-dot pattern. It is saved as the
        // PHOTO_LOCK value 048 asserted below, which is row × 3 + column for each cell.
        touch(pattern, MotionEvent.ACTION_DOWN, 0, 0);
        touch(pattern, MotionEvent.ACTION_MOVE, 1, 1);
        touch(pattern, MotionEvent.ACTION_MOVE, 2, 2);
        touch(pattern, MotionEvent.ACTION_UP, 2, 2);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        waitFor(lock::isFinishing);
        assertEquals("隐私图案已设置", ShadowToast.getTextOfLatestToast());
        assertEquals("048", server().user(me.getUSERID()).get("PHOTO_LOCK"));
    }
}
