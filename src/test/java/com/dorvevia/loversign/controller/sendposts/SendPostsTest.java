/*
 * Exercises the post composer end to end against the test server. coupleWithPhone logs a couple
 * in, binds a phone through the sendCode and bind endpoints, and saves the app info. send taps the
 * send button and waits until the server's post list grows. The first test picks three pictures,
 * removes one, adds a topic through CreateTopicActivity and a place through MapActivity, then
 * checks the partner's feed and the details screen. The second checks that an anonymous post is
 * stored with its TYPE and that its details hide the author.
 */
package com.dorvevia.loversign.controller.sendposts;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.Pictures;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.createtopic.CreateTopicActivity;
import com.dorvevia.loversign.controller.main.dialog.SelectPhotoFragmentDialog;
import com.dorvevia.loversign.controller.map.MapActivity;
import com.dorvevia.loversign.controller.postsdetails.PostsDetailsActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.UserEntity;
import com.tencent.map.geolocation.TencentLocationManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SendPostsTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Before
    public void grant() {
        // Granted before each test, so the picture and location steps go ahead as if the user had
        // allowed them.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The couple's first, with a phone bound (posting asks for one) and the app's info loaded. */
    private static UserEntity[] coupleWithPhone(String aName, String aPhone) throws Exception {
        UserEntity[] couple = loginCouple(aName);
        // SIGN is the MD5 of the phone followed by "loversign", written as hex; %032x pads to 32
        // digits, so a digest whose first byte is 0x0a still yields 32 characters, where
        // BigInteger alone would drop the leading zero.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest((aPhone + "loversign").getBytes("UTF-8"))));
        get("/loveruser/sendCode?AREA=86&PHONE=" + aPhone + "&SIGN=" + sign, couple[0]);
        get("/loveruser/securitySwitchBindPhone?NEW_PHONE=" + aPhone + "&CODE=" + server().lastCode(aPhone), couple[0]);
        // The DATA object is parsed with ConfigConstant's Gson into AppInfoEntity and saved
        // through AppSetting before any screen opens.
        AppSetting.saveAppInfo(ConfigConstant.buildGson().fromJson(new JSONObject(get("/loveruser/appInfo", couple[0])).getJSONObject("DATA").toString(), AppInfoEntity.class));
        return couple;
    }

    private static String text(Activity aActivity, int aId) {
        return ((TextView) aActivity.findViewById(aId)).getText().toString();
    }

    /** Sends the post and waits for the server to store it; the post as stored. */
    private static Map<String, Object> send(SendPostsActivity aActivity, UserEntity aUser) {
        // Counting before the click lets the wait notice the new post. The last entry is then
        // taken as this post, which assumes the server appends posts in order and nothing else
        // posts meanwhile.
        int before = server().posts().size();
        aActivity.findViewById(R.id.sendTextView).performClick();
        waitFor(() -> server().posts().size() > before);
        List<Map<String, Object>> posts = server().posts();
        Map<String, Object> post = posts.get(posts.size() - 1);
        // Checking the author guards against picking up some other post as this one.
        assertEquals(aUser.getUSERID(), post.get("USERID"));
        return post;
    }

    @Test
    public void aPostWithPhotosATopicAndAPlaceIsSavedAndShownInTheFeedAndItsDetails() throws Exception {
        UserEntity[] couple = coupleWithPhone("poster", "13800000016");
        get("/posts/focus?FOCUSID=" + couple[0].getUSERID(), couple[1]);
        // A fixed last location and fixed POI names make the map's list of places predictable, so
        // the test can look for "图书馆".
        TencentLocationManager.setLastLocation(31.2, 121.4, 10, System.currentTimeMillis());
        TencentLocationManager.setPoiNames("图书馆", "咖啡馆");
        SendPostsActivity activity = Robolectric.buildActivity(SendPostsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendPostsActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText("周末去看书");

        Pictures.allow();
        activity.findViewById(R.id.select_photo).performClick();
        Pictures.answer(activity, Pictures.picture(), Pictures.picture(), Pictures.picture());
        // The counter updates only after the pictures are processed, so the test waits for it to
        // read "3".
        waitFor(() -> "3".equals(text(activity, R.id.imageIndexTextView)));
        // one of the three is taken off again in the pictures sheet
        activity.findViewById(R.id.select_photo).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SelectPhotoFragmentDialog") != null
                && activity.getSupportFragmentManager().findFragmentByTag("SelectPhotoFragmentDialog").getView() != null);
        SelectPhotoFragmentDialog sheet = (SelectPhotoFragmentDialog) activity.getSupportFragmentManager().findFragmentByTag("SelectPhotoFragmentDialog");
        ((ViewGroup) sheet.getView().findViewById(R.id.container)).getChildAt(2).findViewById(R.id.deleteTextView).performClick();
        waitFor(() -> "2".equals(text(activity, R.id.imageIndexTextView)));
        assertEquals("已选择2张图片", ((TextView) sheet.getView().findViewById(R.id.title)).getText().toString());
        sheet.dismiss();

        activity.findViewById(R.id.topicLinearLayout).performClick();
        // Building the topic screen from the intent the composer started keeps whatever extras the
        // composer passed.
        CreateTopicActivity topic = Robolectric.buildActivity(CreateTopicActivity.class, nextStarted(activity, CreateTopicActivity.class)).setup().get();
        ((EditText) topic.findViewById(R.id.editText)).setText("读书");
        Toolbar toolbar = topic.findViewById(R.id.toolbar);
        // The toolbar menu is inflated after setup, so the test waits for the sure item before
        // triggering it the way a tap would.
        waitFor(() -> toolbar.getMenu().findItem(R.id.sure) != null);
        toolbar.getMenu().performIdentifierAction(R.id.sure, 0);
        // The topic text reaches the composer only once the topic screen returns, so the test
        // waits for topicTextView.
        waitFor(() -> "读书".equals(text(activity, R.id.topicTextView)));

        activity.findViewById(R.id.locationLinearLayout).performClick();
        // The map is started for a result, so the chosen place is handed back by hand through
        // receiveResult, using the map's own result code and intent.
        Intent toMap = shadowOf(activity).getNextStartedActivityForResult().intent;
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
        RecyclerView places = map.findViewById(R.id.recyclerview);
        waitFor(() -> rowWith(places, "图书馆") != null);
        rowWith(places, "图书馆").performClick();
        shadowOf(activity).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("图书馆", text(activity, R.id.locationTextView));

        String id = (String) send(activity, couple[0]).get("ID");
        // The first entry on page 0 of the partner's followed feed must be the new post, with only
        // the two pictures left after the deletion.
        JSONObject feed = new JSONObject(get("/posts/gainFocusPosts?PAGE=0", couple[1])).getJSONObject("DATA").getJSONArray("DATAS").getJSONObject(0);
        assertEquals(id, feed.getString("ID"));
        assertEquals(2, feed.getJSONArray("IMAGES").length());

        PostsDetailsActivity details = Robolectric.buildActivity(PostsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostsDetailsActivity.class).putExtra("ID", id)).setup().get();
        waitFor(() -> "周末去看书".equals(text(details, R.id.content)));
        assertEquals(couple[0].getNICKNAME(), text(details, R.id.nickname));
        // The details screen shows the topic wrapped in '#' signs.
        assertEquals("#读书#", text(details, R.id.topicTextView));
        assertEquals("图书馆", text(details, R.id.locationTextView));
    }

    @Test
    public void anAnonymousPostHidesItsAuthor() throws Exception {
        UserEntity[] couple = coupleWithPhone("anonymous", "13800000061");
        // The extra's key is written out in full here, so if it is renamed in SendPostsActivity
        // this test would silently build a composer that is not anonymous.
        SendPostsActivity activity = Robolectric.buildActivity(SendPostsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendPostsActivity.class)
                .putExtra("com.dorvevia.loversign.controller.sendposts.IS_ANONYMOUS_KEY", true)).setup().get();
        assertEquals("匿名贴", text(activity, R.id.title));
        ((EditText) activity.findViewById(R.id.editText)).setText("说给树洞听");
        Map<String, Object> post = send(activity, couple[0]);
        // The server stores this anonymous post with TYPE "2".
        assertEquals("2", post.get("TYPE"));
        String id = (String) post.get("ID");

        PostsDetailsActivity details = Robolectric.buildActivity(PostsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostsDetailsActivity.class).putExtra("ID", id)).setup().get();
        waitFor(() -> "说给树洞听".equals(text(details, R.id.content)));
        assertEquals("匿名用户", text(details, R.id.nickname));
        // The partner's raw details response must not contain the author's USERID anywhere, not
        // only in the nickname shown on screen.
        assertTrue(!get("/posts/getPostsDetails?ID=" + id, couple[1]).contains(couple[0].getUSERID()));
    }
}
