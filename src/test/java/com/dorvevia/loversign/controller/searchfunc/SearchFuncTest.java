/*
 * Logs a couple in, types one character into the function search box and checks that the menu is
 * filtered by title while the text changes, with no search button pressed. Exactly one row is
 * expected, a row whose title lacks the character must be absent, and tapping the match must start
 * the diary screen.
 */
package com.dorvevia.loversign.controller.searchfunc;

import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.creatediary.DiaryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchFuncTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Test
    public void theMenuIsSearchedByTitleAndAResultOpensItsFunction() {
        loginCouple("search");
        SearchFuncActivity search = Robolectric.setupActivity(SearchFuncActivity.class);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.editText)).setText("日");
        // "日记" contains the typed character and "时光记录" does not, so a substring match on titles
        // leaves one row.
        assertEquals(1, results.getAdapter().getItemCount());
        assertNull(rowWith(results, "时光记录"));
        rowWith(results, "日记").performClick();
        nextStarted(search, DiaryActivity.class);
    }
}
