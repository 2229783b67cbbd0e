package com.dorvevia.loversign;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.controller.laboratory.LaboratoryActivity;
import com.dorvevia.loversign.controller.login.PwLoginActivity;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.controller.welcome.WelcomeActivity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test (surefire's default patterns skip the name): the app's start under Robolectric, its
 * host here. Starts the app server stand-in, runs XApplication and the launcher WelcomeActivity as
 * a new user would, prints each screen (every view's id and text, and an open dialog's), taps 同意
 * on the consent dialog, then on the login screen ticks the terms and taps 游客登录, and follows
 * where the app goes (the cat home); then a partner binds with the user, and it opens the couple's
 * home with its function menu, and from it the lab.
 *   mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        System.out.println("=== app server stand-in at " + Serving.server().baseUrl());
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.setupActivity(WelcomeActivity.class);
        show(activity);
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            System.out.println(">>> tap 同意");
            consent.findViewById(R.id.sure).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null) {
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity);
            if (activity instanceof PwLoginActivity) {
                System.out.println(">>> tick the terms, tap 游客登录");
                ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
                activity.findViewById(R.id.youkeImageView).performClick();
                Activity login = activity;
                Serving.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println(">>> a partner, on the server, binds with this user's match code; tap 情侣空间");
        UserEntity me = UserManager.getManager().getUser();
        UserEntity partner = Serving.touristOnServer("partner-" + me.getUSERID());
        Serving.get("/match/bindMatchCode?INDEX=" + Serving.server().user(me.getUSERID()).get("MATCHCODE"), partner);
        UserManager.getManager().login(ConfigConstant.buildGson().fromJson(
                new JSONObject(Serving.get("/loveruser/tokenLogin", me)).getJSONObject("DATA").toString(), UserEntity.class));
        activity.findViewById(R.id.loverTextView).performClick();
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        show(activity);
        System.out.println(">>> tap the menu's 实验室");
        RecyclerView media = activity.findViewById(R.id.mediaRecyclerView);
        Serving.rowWith(media, "实验室").performClick();
        show(Robolectric.buildActivity(LaboratoryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent aIntent) {
        try {
            return (Class<? extends Activity>) Class.forName(aIntent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity aActivity) {
        settle();
        System.out.println("=== screen of " + aActivity.getClass().getName() + " ===");
        dump(aActivity.getWindow().getDecorView(), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog ---");
            dump(dialog.getWindow().getDecorView(), "");
        }
    }

    /**
     * Lets the screen's requests to the server come back (about a second) before it is printed.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void dump(View aView, String aIndent) {
        if (aView.getVisibility() != View.VISIBLE) return;
        String id = aView.getId() == View.NO_ID || aView.getId() >>> 24 == 0 ? "" : " #" + aView.getResources().getResourceEntryName(aView.getId());
        String text = aView instanceof TextView ? " \"" + ((TextView) aView).getText() + "\"" : "";
        System.out.println(aIndent + aView.getClass().getSimpleName() + id + text);
        if (aView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) aView;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), aIndent + "  ");
        }
    }
}
