package com.dorvevia.loversign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.server.AppServer;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the app server stand-in in this process (the app pointed at it), waiting for the
 * app's requests, and users made on the server as the app's tourist login makes them.
 */
public final class Serving {
    private static AppServer sServer;

    public static synchronized AppServer server() {
        if (sServer == null) {
            try {
                sServer = AppServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("loversign.server", sServer.baseUrl());
        }
        return sServer;
    }

    /**
     * Runs the main looper until the condition holds (the app's answers arrive on other threads);
     * a condition that throws, as on a list being refilled, does not hold yet.
     */
    public static void waitFor(BooleanSupplier aCondition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            RuntimeException last = null;
            try {
                if (aCondition.getAsBoolean()) return;
            } catch (RuntimeException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out", last);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper, its clock and its redraws, for about a second, for what is not to happen meanwhile. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /**
     * Waits for aActivity to start another screen and checks it is aExpected.
     */
    public static Intent nextStarted(Activity aActivity, Class<? extends Activity> aExpected) {
        waitFor(() -> shadowOf(aActivity).peekNextStartedActivity() != null);
        Intent next = shadowOf(aActivity).getNextStartedActivity();
        assertEquals(aExpected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The row of aList, scrolled to, that holds a text view showing aText, or null.
     */
    public static View rowWith(RecyclerView aList, String aText) {
        View root = aList.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        for (int p = 0; aList.getAdapter() != null && p < aList.getAdapter().getItemCount(); p++) {
            scrollTo(aList, p);
            RecyclerView.ViewHolder row = aList.findViewHolderForAdapterPosition(p);
            if (row != null && holds(row.itemView, aText)) return row.itemView;
        }
        return null;
    }

    /** Scrolls aList to aPosition and lays it out, so that its row there is bound. */
    public static void scrollTo(RecyclerView aList, int aPosition) {
        aList.scrollToPosition(aPosition);
        aList.measure(View.MeasureSpec.makeMeasureSpec(aList.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(aList.getHeight(), View.MeasureSpec.EXACTLY));
        aList.layout(aList.getLeft(), aList.getTop(), aList.getRight(), aList.getBottom());
    }

    private static boolean holds(View aView, String aText) {
        if (aView instanceof TextView) return aText.equals(((TextView) aView).getText().toString());
        if (!(aView instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
            if (holds(((ViewGroup) aView).getChildAt(i), aText)) return true;
        }
        return false;
    }

    /**
     * A user made on the server by a tourist login, logged in in the app.
     */
    public static UserEntity loginTourist(String aAccount) {
        UserEntity user = touristOnServer(aAccount);
        UserManager.getManager().login(user);
        return user;
    }

    public static UserEntity touristOnServer(String aAccount) {
        try {
            String json = get("/loveruser/touristLogin?ACCOUNT=" + URLEncoder.encode(aAccount, "UTF-8"), null);
            return ConfigConstant.buildGson().fromJson(new JSONObject(json).getJSONObject("DATA").toString(), UserEntity.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Two users made on the server and bound as a couple; the first is returned, logged in in the
     * app, the second is its partner.
     */
    public static UserEntity[] loginCouple(String aName) {
        UserEntity partner = touristOnServer(aName + "-partner");
        UserEntity me = touristOnServer(aName);
        try {
            get("/match/bindMatchCode?INDEX=" + server().user(partner.getUSERID()).get("MATCHCODE"), me);
            me = ConfigConstant.buildGson().fromJson(new JSONObject(get("/loveruser/tokenLogin", me)).getJSONObject("DATA").toString(), UserEntity.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        UserManager.getManager().login(me);
        return new UserEntity[]{me, partner};
    }

    /**
     * A GET to the server as the given user (or anonymous), returning the body.
     */
    public static String get(String aPathAndQuery, UserEntity aUser) throws IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(server().baseUrl() + aPathAndQuery).openConnection();
        if (aUser != null) {
            c.setRequestProperty("USERID", aUser.getUSERID());
            c.setRequestProperty("TOKEN", aUser.getTOKEN());
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
