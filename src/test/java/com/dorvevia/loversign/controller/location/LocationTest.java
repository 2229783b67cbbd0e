/*
 * Robolectric tests of location features run against a local server started once: the couple map,
 * location requests between two phones, online status, the paged and day-filtered history, a day's
 * track, the permission guide, and refusal of another user's history. Before each test, location
 * permissions are granted and the location service's last fix is set, so this phone reports one
 * fixed point. Records are seeded through upload. ChatTest.PartnerPhone plays couple[1]'s phone,
 * with send used to write messages and frame to look up messages received. The dialog helpers
 * confirm AlertDialogs, and pick searches a dialog's view tree for its DatePicker.
 */
package com.dorvevia.loversign.controller.location;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.controller.imchat.ChatTest;
import com.dorvevia.loversign.controller.map.OnlyReadMapActivity;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.UserEntity;
import com.tencent.map.geolocation.TencentLocationManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Before
    public void grantLocation() {
        // Fine and coarse location are granted, but background location is not, which is why the
        // permission checker below reports background location as off.
        shadowOf(XApplication.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // this phone is in Shanghai (GCJ-02, as the location service reports it)
        TencentLocationManager.setLastLocation(31.2304, 121.4737, 10, System.currentTimeMillis());
    }

    private static JSONArray records(UserEntity aUser, String aShow) throws Exception {
        // Reads page 0 of the records of user aShow, as fetched by aUser.
        return new JSONObject(get("/location/getLocationRecord?PAGE=0&SHOW_USERID=" + aShow, aUser)).getJSONObject("DATA").getJSONArray("DATAS");
    }

    private static void upload(UserEntity aUser, double aLat, double aLng, String aAddress) throws Exception {
        get("/location/uploadLocation?LATITUDE=" + aLat + "&LONGITUDE=" + aLng + "&ADDRESS=" + java.net.URLEncoder.encode(aAddress, "UTF-8") + "&LOCATIONDETAIL=gcj02", aUser);
    }

    private static void confirm() {
        // Clicks the positive button of the newest dialog once it is a showing AlertDialog;
        // dialogs of other types never satisfy the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks aDay in the date dialog showing, and confirms it. */
    private static void pick(Calendar aDay) {
        // The wait also requires a DatePicker somewhere in the dialog's view tree, so the lookup
        // below cannot return null.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && datePicker(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, like DatePicker's month, so it passes through unchanged.
        datePicker(dialog.getWindow().getDecorView()).updateDate(aDay.get(Calendar.YEAR), aDay.get(Calendar.MONTH), aDay.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * A depth-first search of the view tree that returns the first DatePicker found, or null when
     * there is none.
     */
    private static DatePicker datePicker(View aView) {
        if (aView instanceof DatePicker) return (DatePicker) aView;
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                DatePicker found = datePicker(((ViewGroup) aView).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theCoupleMapShowsBothPlacesTheirDistanceAndUploads() throws Exception {
        UserEntity[] couple = ChatTest.couple("map");
        upload(couple[1], 31.2397, 121.4998, "外滩");
        ChatTest.PartnerPhone partner = new ChatTest.PartnerPhone(couple[1]);
        LocationRecordMapActivity activity = Robolectric.setupActivity(LocationRecordMapActivity.class);
        TextView ta = activity.findViewById(R.id.it_location);
        TextView mine = activity.findViewById(R.id.mine_location);
        TextView distance = activity.findViewById(R.id.distance_text);
        waitFor(() -> "外滩".equals(ta.getText().toString()) && mine.getText().toString().startsWith("北纬"));
        waitFor(() -> distance.getText().toString().startsWith("相距"));
        // The distance is between this phone's fix (31.2304, 121.4737) and couple[1]'s upload
        // (31.2397, 121.4998), shown in km to two decimals.
        assertEquals("相距2.69km", distance.getText().toString());

        activity.findViewById(R.id.uploadLocationCardView).performClick();
        confirm();
        waitFor(() -> "定位成功，位置已上传".equals(ShadowToast.getTextOfLatestToast()));
        // couple[1] reads couple[0]'s records. The first entry is expected to carry
        // IS_ACTIVE_RENEWAL Y after this phone's upload.
        JSONObject mineNow = records(couple[1], couple[0].getUSERID()).getJSONObject(0);
        assertEquals("Y", mineNow.getString("IS_ACTIVE_RENEWAL"));

        // the partner asks this phone for a fresh position: it locates and uploads, the partner hears 16 and 1003
        partner.send(new JSONObject().put("TYPE", 1001).put("MESSAGE", new JSONObject().put("USERID", couple[1].getUSERID())).toString());
        // frame returns non-null once a message of that type with that field value has reached the
        // partner, so the wait needs both messages.
        waitFor(() -> partner.frame(16, "REQUEST_MESSAGE", "对方位置已更新") != null && partner.frame(1003, "USERID", couple[0].getUSERID()) != null);

        // this phone asks the partner, whose phone answers by uploading
        activity.findViewById(R.id.locationCardView2).performClick();
        confirm();
        // A type-15 message carrying couple[0]'s id reaches the partner first; the partner's
        // upload then raises the toast on this phone.
        waitFor(() -> partner.frame(15, "USERID", couple[0].getUSERID()) != null);
        upload(couple[1], 31.2200, 121.4400, "徐家汇");
        waitFor(() -> "对方位置已更新".equals(ShadowToast.getTextOfLatestToast()));
        partner.close();
    }

    @Test
    public void theMapShowsThePartnerOnLineWhileTheirPhoneIsConnected() throws Exception {
        UserEntity[] couple = ChatTest.couple("on-line");
        LocationRecordMapActivity activity = Robolectric.setupActivity(LocationRecordMapActivity.class);
        ImageView onLine = activity.findViewById(R.id.onLineImageView);
        // The partner connects only after the map is up, so the icon is seen going to online and
        // then, after closeBlocking, to offline.
        ChatTest.PartnerPhone partner = new ChatTest.PartnerPhone(couple[1]);
        waitFor(() -> shadowOf(onLine.getDrawable()).getCreatedFromResId() == R.drawable.user_online_bg);
        partner.closeBlocking();
        waitFor(() -> shadowOf(onLine.getDrawable()).getCreatedFromResId() == R.drawable.user_un_online_bg);
    }

    @Test
    public void theLocationHistoryPagesAndFiltersByDay() throws Exception {
        UserEntity[] couple = ChatTest.couple("history");
        // Latitudes run from 31.21 to 31.32 (31.2 + i/100), so 地点12 sits at 31.32.
        for (int i = 1; i <= 12; i++) upload(couple[1], 31.2 + i / 100.0, 121.4, "地点" + i);
        LocationRecordActivity activity = Robolectric.buildActivity(LocationRecordActivity.class,
                LocationRecordActivity.getLaunchIntent(XApplication.getApplication(), couple[1].getUSERID())).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to row 9, the last of the first 10, and laying the list out at 1080 x 1920
        // makes it load the next page, bringing the count to 12.
        list.scrollToPosition(9);
        list.layout(0, 0, 1080, 1920);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(rowWith(list, "地点12") != null);

        // a place of the history opens on a map
        rowWith(list, "地点12").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bottomLinearLayout) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomLinearLayout).performClick();
        android.content.Intent map = nextStarted(activity, OnlyReadMapActivity.class);
        OnlyReadMapActivity shown = Robolectric.buildActivity(OnlyReadMapActivity.class, map).setup().get();
        assertEquals("地点12", ((TextView) shown.findViewById(R.id.addressTextView)).getText().toString());
        // The marker sits at 地点12's uploaded latitude: 31.2 + 12/100 = 31.32.
        assertEquals(31.32, ((com.tencent.tencentmap.mapsdk.maps.MapView) shown.findViewById(R.id.mapview)).getMap().getMarkers().get(0).getPosition().latitude, 1e-9);

        activity.findViewById(R.id.titleLinearLayout).performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Every upload was made during the test, so yesterday has no records.
        pick(yesterday);
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        activity.findViewById(R.id.titleLinearLayout).performClick();
        pick(Calendar.getInstance());
        // Picking today again shows the first page, 10 of the 12 records, and the title changes to
        // 今天.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("今天", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theKeepAliveGuideLeadsToThePermissionChecker() {
        com.dorvevia.loversign.controller.checkpermission.SafeProtectionActivity guide =
                Robolectric.setupActivity(com.dorvevia.loversign.controller.checkpermission.SafeProtectionActivity.class);
        guide.findViewById(R.id.bt_go).performClick();
        android.content.Intent next = nextStarted(guide, com.dorvevia.loversign.controller.checkpermission.CheckPermissionActivity.class);
        // The guide finishes itself when it moves on to the checker.
        assertTrue(guide.isFinishing());
        com.dorvevia.loversign.controller.checkpermission.CheckPermissionActivity checker =
                Robolectric.buildActivity(com.dorvevia.loversign.controller.checkpermission.CheckPermissionActivity.class, next).setup().get();
        assertEquals("定位权限：已开启", ((TextView) checker.findViewById(R.id.locationTextView)).getText().toString());
        assertEquals("后台定位：未开启", ((TextView) checker.findViewById(R.id.backgroundTextView)).getText().toString());
    }

    @Test
    public void aDaysTrackJoinsItsPlaces() throws Exception {
        UserEntity[] couple = ChatTest.couple("track");
        upload(couple[1], 31.20, 121.40, "家");
        upload(couple[1], 31.21, 121.41, "公司");
        upload(couple[1], 31.22, 121.42, "餐厅");
        LocationRecordMapActivity map = Robolectric.setupActivity(LocationRecordMapActivity.class);
        map.findViewById(R.id.taTrackLinearLayout).performClick();
        android.content.Intent next = nextStarted(map, PositionTrackActivity.class);
        PositionTrackActivity track = Robolectric.buildActivity(PositionTrackActivity.class, next).setup().get();
        // Three uploads give 共3个位置. Marker 0 is expected at the last upload, 餐厅, at latitude
        // 31.22.
        waitFor(() -> "共3个位置".equals(((TextView) track.findViewById(R.id.countTextView)).getText().toString()));
        com.tencent.tencentmap.mapsdk.maps.TencentMap shown = ((com.tencent.tencentmap.mapsdk.maps.MapView) track.findViewById(R.id.mapview)).getMap();
        assertEquals(31.22, shown.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void anotherUsersHistoryIsRefused() throws Exception {
        UserEntity[] couple = ChatTest.couple("history-stranger");
        // A user outside the couple. Its id is passed as the history to show, and the activity
        // answers with the refusal toast.
        UserEntity stranger = com.dorvevia.loversign.Serving.touristOnServer("history-someone");
        LocationRecordActivity activity = Robolectric.buildActivity(LocationRecordActivity.class,
                LocationRecordActivity.getLaunchIntent(XApplication.getApplication(), stranger.getUSERID())).setup().get();
        waitFor(() -> "只能查看自己和另一半的位置".equals(ShadowToast.getTextOfLatestToast()));
    }
}
