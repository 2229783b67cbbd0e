/*
 * Checks the home screen's function menu against ConfigConstant.mainMenu, and the quick-function
 * picker. The first test waits for the media list to fill. It then checks that each of the three
 * group lists shows exactly the entries whose type names that group, and that an entry opens its
 * screen. The second test pads the shared mainMenu to five entries, fills the quick list to its
 * limit of four in QuickFuncActivity, removes one, saves, and checks the home quick bar.
 */
package com.dorvevia.loversign.controller.main;

import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.laboratory.LaboratoryActivity;
import com.dorvevia.loversign.controller.quickfunc.QuickFuncActivity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.service.entity.FunctionEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunctionMenuTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    @Test
    public void theMenuShowsItsGroupsAndAnEntryOpensItsScreen() {
        loginCouple("menu");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView media = activity.findViewById(R.id.mediaRecyclerView);
        // Waiting for one known media row gives the lists time to fill before any of them is
        // checked.
        waitFor(() -> rowWith(media, "实验室") != null);
        for (int group : new int[]{R.id.toolBoxRecyclerView, R.id.lifeRecyclerView, R.id.mediaRecyclerView}) {
            RecyclerView list = activity.findViewById(group);
            for (FunctionEntity entry : ConfigConstant.mainMenu) {
                // Maps each list to a type name. An entry must appear in the list for its own type
                // and be absent from the other two, with its title as the failure message.
                boolean inGroup = (group == R.id.toolBoxRecyclerView ? "情侣助手" : group == R.id.lifeRecyclerView ? "生活" : "多媒体").equals(entry.getType());
                assertEquals(entry.getTitle(), inGroup, rowWith(list, entry.getTitle()) != null);
            }
        }
        rowWith(media, "实验室").performClick();
        nextStarted(activity, LaboratoryActivity.class);
    }

    @Test
    public void quickFunctionsAreAddedAndRemovedUpToFourAndSavedToTheHomesQuickBar() {
        List<FunctionEntity> added = new ArrayList<>();
        // A fifth title is needed to try to go past four. For example, with 2 menu entries, the
        // loop adds three fillers named 功能0 to 功能2.
        while (ConfigConstant.mainMenu.size() + added.size() < 5) {
            added.add(new FunctionEntity("功能" + added.size(), "生活", R.drawable.func_laboratory_icon, LaboratoryActivity.class, null));
        }
        // mainMenu is static and shared with other tests, so the fillers are removed in the
        // finally block even when an assertion fails.
        ConfigConstant.mainMenu.addAll(added);
        try {
            loginCouple("quick");
            MainActivity home = Robolectric.setupActivity(MainActivity.class);
            RecyclerView quickBar = home.findViewById(R.id.quickRecyclerView);
            home.findViewById(R.id.quickFuncTextView).performClick();
            QuickFuncActivity picker = Robolectric.buildActivity(QuickFuncActivity.class, nextStarted(home, QuickFuncActivity.class)).setup().get();
            RecyclerView quick = picker.findViewById(R.id.recyclerView1);
            RecyclerView all = picker.findViewById(R.id.recyclerView2);
            List<String> titles = new ArrayList<>();
            for (FunctionEntity entry : ConfigConstant.mainMenu) titles.add(entry.getTitle());
            // Picking the first four titles fills the quick list, as the 4/4 counter shows.
            for (int i = 0; i < 4; i++) rowWith(all, titles.get(i)).performClick();
            assertEquals("快捷功能(4/4)", ((TextView) picker.findViewById(R.id.quickTextView)).getText().toString());
            // A fifth pick is refused with the limit toast and does not reach the quick list.
            rowWith(all, titles.get(4)).performClick();
            assertEquals("最多添加四个快捷功能", ShadowToast.getTextOfLatestToast());
            assertNull(rowWith(quick, titles.get(4)));

            // Removing the first title from the quick list drops the counter to 3/4 and brings
            // that title back into the full list.
            rowWith(quick, titles.get(0)).performClick();
            assertEquals("快捷功能(3/4)", ((TextView) picker.findViewById(R.id.quickTextView)).getText().toString());
            assertNotNull(rowWith(all, titles.get(0)));
            // Saving sends the three picks back to the home screen, whose quick bar must hold
            // titles 1 to 3 and not title 0.
            picker.findViewById(R.id.addLinearLayoUt).performClick();

            waitFor(() -> quickBar.getAdapter().getItemCount() == 3);
            assertNull(rowWith(quickBar, titles.get(0)));
            for (int i = 1; i < 4; i++) assertNotNull(rowWith(quickBar, titles.get(i)));
        } finally {
            ConfigConstant.mainMenu.removeAll(added);
        }
    }
}
