/*
 * Drives the AI chat screen against the shared server from Serving. A send with an empty input is
 * refused with a toast; then a typed question shows up as a list row and the input is emptied.
 */
package com.dorvevia.loversign.controller.ai;

import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AiActivityTest {

    @BeforeClass
    public static void startServer() {
        // Starts the server once before any activity exists and records its base URL in the
        // loversign.server property.
        server();
    }

    @Test
    public void aQuestionGetsTheServicesAnswer() {
        loginTourist("ai-user");
        AiActivity activity = Robolectric.setupActivity(AiActivity.class);
        activity.findViewById(R.id.send).performClick();
        assertEquals("请输入你的问题", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_text)).setText("周末去哪里约会？");
        activity.findViewById(R.id.send).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Polled with the main looper running, because rowWith finds the row only once the list
        // has been refilled and laid out.
        waitFor(() -> rowWith(list, "周末去哪里约会？") != null);
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_text)).getText().toString());
    }
}
