/*
 * A Robolectric test of follow notices. Two other users follow the logged-in user, and a listener
 * registered with `EventManager` counts the notice events. The test checks that the server's
 * unread count from `/loveruser/appInfo` is "2" and that opening `MessageActivity` lists both
 * notices and resets the count to "0".
 */
package com.dorvevia.loversign.controller.message;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.touristOnServer;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** Hears the socket's notice event as the "me" tab does. */
    public static final class Listener {
        int notices;

        @EventType(type = 164)
        public void onNotice() {
            notices++;
        }
    }

    private static String count(UserEntity aUser) throws Exception {
        // Reads the unread count as a string from the `DATA` object of the app-info reply.
        return new JSONObject(get("/loveruser/appInfo", aUser)).getJSONObject("DATA").getString("NOTIFYCOUNT");
    }

    @Test
    public void theMessageCentreListsNoticesAndClearsTheCount() throws Exception {
        UserEntity me = loginTourist("notices-me");
        // The notices travel over the user's socket, so the test waits until the server sees the
        // user online.
        waitFor(() -> server().online(me.getUSERID()));
        Listener listener = new Listener();
        // The listener is registered before the follow requests, so both notice events are
        // counted. It is unregistered once both have arrived.
        EventManager.register(listener);
        UserEntity fan = touristOnServer("notices-fan");
        UserEntity other = touristOnServer("notices-other");
        get("/posts/focus?FOCUSID=" + me.getUSERID(), fan);
        get("/posts/focus?FOCUSID=" + me.getUSERID(), other);
        waitFor(() -> listener.notices == 2);
        EventManager.unRegister(listener);
        assertEquals("2", count(me));

        MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rowWith(list, fan.getNICKNAME() + "关注了你") != null && rowWith(list, other.getNICKNAME() + "关注了你") != null);
        // Opening the message centre must mark the notices read on the server.
        assertEquals("0", count(me));
    }
}
