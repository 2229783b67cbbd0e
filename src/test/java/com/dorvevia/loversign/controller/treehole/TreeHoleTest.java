/*
 * Walks a logged-in tourist from the home screen's publish menu into writing a tree-hole entry.
 * The menu fragment tagged "ReleaseMessageDialog" is searched for the row labelled "树洞", and the
 * click on it leads to the CreateTreeHoleActivity that the test builds. Submitting with no text
 * must be refused with a toast. Submitting real text must close the writer and leave the entry
 * stored on the server under the user's id.
 */
package com.dorvevia.loversign.controller.treehole;

import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TreeHoleTest {

    @Test
    public void theTreeHoleFromThePublishMenuKeepsAnEntryAndRefusesAnEmptyOne() {
        server();
        UserEntity me = loginTourist("tree-hole-writer");
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.releaseTab).performClick();
        // The wait needs both the fragment and its view, because getView() is read right after;
        // with the fragment alone, findViewById would be called on null.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("ReleaseMessageDialog") != null
                && home.getSupportFragmentManager().findFragmentByTag("ReleaseMessageDialog").getView() != null);
        Fragment menu = home.getSupportFragmentManager().findFragmentByTag("ReleaseMessageDialog");
        ViewGroup items = menu.getView().findViewById(R.id.content);
        // Every child is tested and no loop exit is taken, so each matching row gets clicked. A
        // row counts only if it is a ViewGroup whose child at index 1 is a TextView reading "树洞".
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof ViewGroup && "树洞".equals(((TextView) ((ViewGroup) item).getChildAt(1)).getText().toString())) item.performClick();
        }
        // The click does not build an activity, so the writer is built from the Intent that
        // nextStarted gives back for home, which carries that click's extras.
        CreateTreeHoleActivity writer = Robolectric.buildActivity(CreateTreeHoleActivity.class, nextStarted(home, CreateTreeHoleActivity.class)).setup().get();
        writer.findViewById(R.id.sureTextView).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) writer.findViewById(R.id.editText)).setText("说不出口的话");
        writer.findViewById(R.id.sureTextView).performClick();
        // The toast and server checks below run only after the writer has finished, so the save
        // has gone through by then.
        waitFor(writer::isFinishing);
        assertEquals("已放进树洞", ShadowToast.getTextOfLatestToast());
        // get(0) holds because this user has written exactly one entry.
        assertEquals("说不出口的话", server().treeHoles(me.getUSERID()).get(0).get("CONTENT"));
    }
}
