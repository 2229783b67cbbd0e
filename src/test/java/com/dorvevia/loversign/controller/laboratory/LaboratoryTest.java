/*
 * Robolectric tests of two laboratory features, run against a local server started once for the
 * class through server(). The first test plays couple[1] over a raw socket on Config.PORT. It logs
 * that socket in with a JSON line and keeps sending a text until ScrawlActivity shows it as a
 * toast. It then draws one stroke on the board and reads the JSON frames the socket receives. The
 * second test saves a post as couple[1], opens the website from LaboratoryActivity, and downloads
 * the page its WebView loaded to check both nicknames and the post.
 */
package com.dorvevia.loversign.controller.laboratory;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.scrawl.ScrawlActivity;
import com.dorvevia.loversign.controller.website.LoverWebsiteActivity;
import com.dorvevia.loversign.core.view.drawguess.constants.Config;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LaboratoryTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Test
    public void aStrokeOnTheDoodleBoardReachesThePartnerAndTheirTextComesBack() throws Exception {
        UserEntity[] couple = loginCouple("scrawl");
        try (Socket partner = new Socket("127.0.0.1", Config.PORT)) {
            // A 10-second read timeout makes in.readLine() below throw rather than hang if a frame
            // never arrives.
            partner.setSoTimeout(10000);
            // Autoflush is on, so each println reaches the socket at once. Both streams use UTF-8,
            // so the Chinese text survives the round trip.
            PrintWriter out = new PrintWriter(new OutputStreamWriter(partner.getOutputStream(), StandardCharsets.UTF_8), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(partner.getInputStream(), StandardCharsets.UTF_8));
            // The first line sent logs the socket in as couple[1], using its id and token.
            out.println(new JSONObject().put("USERID", couple[1].getUSERID()).put("TOKEN", couple[1].getTOKEN()));

            ScrawlActivity activity = Robolectric.setupActivity(ScrawlActivity.class);
            // the partner's text comes back once both boards are joined
            for (long end = System.currentTimeMillis() + 10000; !"想你了".equals(ShadowToast.getTextOfLatestToast()); Thread.sleep(100)) {
                if (System.currentTimeMillis() > end) fail("the partner's text never came");
                // The frame is resent on each pass, so a copy that arrives after the boards are
                // joined produces the toast. The loop gives up through fail after 10 seconds.
                out.println("{\"command\":5,\"message\":\"想你了\"}");
                // Idling the main looper runs pending UI work, so the toast can appear before the
                // next check.
                shadowOf(Looper.getMainLooper()).idle();
            }

            View view = activity.findViewById(R.id.drawView);
            long now = SystemClock.uptimeMillis();
            // Down, move and up share one timestamp. The assertions below check only each frame's
            // command and first point.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 30, 40, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30, 40, 0));
            // One expected frame per touch event, in order: down gives command 1 at (10,20), move
            // gives 2 at (30,40), and up gives 3 at (30,40), since ACTION_UP repeats the move's
            // position.
            int[] commands = {1, 2, 3};
            float[][] points = {{10, 20}, {30, 40}, {30, 40}};
            for (int i = 0; i < 3; i++) {
                JSONObject frame = new JSONObject(in.readLine());
                assertEquals(commands[i], frame.getInt("command"));
                JSONArray p = frame.getJSONArray("points");
                // Coordinates come back as JSON numbers, so they are compared as floats within
                // 0.01.
                assertEquals(points[i][0], (float) p.getJSONObject(0).getDouble("x"), 0.01);
                assertEquals(points[i][1], (float) p.getJSONObject(0).getDouble("y"), 0.01);
            }
        }
    }

    @Test
    public void theLabsWebsiteShowsTheCouplesPage() throws Exception {
        UserEntity[] couple = loginCouple("website");
        get("/posts/savePosts?TYPE=1&CONTENT=today", couple[1]);
        LaboratoryActivity lab = Robolectric.setupActivity(LaboratoryActivity.class);
        lab.findViewById(R.id.shadowView2).performClick();
        // nextStarted yields the intent LaboratoryActivity started for LoverWebsiteActivity, and
        // that intent builds the website activity so it gets the same extras.
        LoverWebsiteActivity website = Robolectric.buildActivity(LoverWebsiteActivity.class, nextStarted(lab, LoverWebsiteActivity.class)).setup().get();
        // The WebView is taken as the first child of the content view. Its shadow records the URL
        // it was asked to load.
        WebView page = (WebView) ((ViewGroup) website.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page is downloaded straight from that URL and decoded as UTF-8 so its text can be
        // searched.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The heading joins couple[0]'s nickname, then couple[1]'s, with " ❤ ". The whole HTML is
        // the failure message, so a failing run shows the page.
        assertTrue(html, html.contains(couple[0].getNICKNAME() + " ❤ " + couple[1].getNICKNAME()));
        assertTrue(html, html.contains("<li>today</li>"));
    }
}
