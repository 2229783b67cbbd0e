/*
 * Robolectric tests for user feedback, the manager console that answers it, the path from the menu
 * into that console, and the settings and third-party screens. Users are logged in through
 * `Serving`. State is seeded with direct requests and read back through `server().profileArea()`.
 * Access to manager screens depends on both the server's manager list and the static
 * `ConfigConstant.IS_MANAGER` flag, which the tests set themselves. A feedback test runs in order:
 * the author sends, a manager logs in and replies in the console, and the author logs back in to
 * read the notices.
 */
package com.dorvevia.loversign.controller.manager;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.loginTourist;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.touristOnServer;
import static com.dorvevia.loversign.Serving.waitFor;
import static com.dorvevia.loversign.controller.userinfo.ProfileTest.items;
import static com.dorvevia.loversign.controller.userinfo.ProfileTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.about.ThirdPartyActivity;
import com.dorvevia.loversign.controller.feedback.FeedbackActivity;
import com.dorvevia.loversign.controller.main.MainActivity;
import com.dorvevia.loversign.controller.setting.SettingActivity;
import com.dorvevia.loversign.controller.systemnotify.SystemNotifyActivity;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.log.LogManager;
import com.dorvevia.loversign.core.manager.log.Logs;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackConsoleTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    private static void send(String aText) {
        // Each call opens a new `FeedbackActivity`, enters the text and presses the confirm view.
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.editText)).setText(aText);
        feedback.findViewById(R.id.sureTextView).performClick();
        // Blank text keeps the activity open and shows a toast, so the wait for it to finish
        // applies only to real content.
        if (!aText.trim().isEmpty()) waitFor(feedback::isFinishing);
    }

    @Test
    public void feedbackIsPagedInTheConsoleAndTheReplyReachesItsAuthor() throws Exception {
        UserEntity author = loginTourist("feedback-author");
        send(" ");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Ten questions are sent directly, and the eleventh comes through the screen, so the
        // console has 11 entries.
        for (int i = 1; i <= 10; i++) get("/config/commitQuestion?QUESTION_CONTENT=q" + i, author);
        send("打卡页面打不开");
        UserEntity manager = loginTourist("feedback-manager");
        // The user is made a manager both on the server and through the app's static flag. The
        // flag is not reset after the test.
        server().profileArea().addManager(manager.getUSERID());
        ConfigConstant.IS_MANAGER = true;

        ManagerSettingActivity settings = Robolectric.setupActivity(ManagerSettingActivity.class);
        settings.findViewById(R.id.desktopLinearLayout).performClick();
        ReplyFeedbackActivity console = Robolectric.buildActivity(ReplyFeedbackActivity.class,
                nextStarted(settings, ReplyFeedbackActivity.class)).setup().get();
        RecyclerView list = console.findViewById(R.id.recyclerView);
        // The first load shows 10 rows. Scrolling to the end loads the eleventh, and only a
        // further scroll brings "q1" into view.
        waitFor(() -> items(list) == 10);
        scrollToEnd(list);
        waitFor(() -> items(list) == 11);
        scrollToEnd(list);
        waitFor(() -> rowWith(list, "q1") != null);

        list.scrollToPosition(0);
        // Scrolling back to the top is needed before the row for the screen-sent feedback can be
        // found and clicked.
        waitFor(() -> rowWith(list, "打卡页面打不开") != null);
        rowWith(list, "打卡页面打不开").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) find(reply.getWindow().getDecorView())).setText("已修复，请更新");
        ((AlertDialog) reply).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button stores the typed reply as `ANSWER_CONTENT` on the matching question.
        waitFor(() -> "已修复，请更新".equals(question("打卡页面打不开").get("ANSWER_CONTENT")));
        // The other ten questions are answered directly as the manager, so the author ends up with
        // 11 replies to page through.
        for (int i = 1; i <= 10; i++) {
            get("/config/replyQuestion?ID=" + question("q" + i).get("ID") + "&ANSWER_CONTENT=" + URLEncoder.encode("收到", "UTF-8"), manager);
        }

        // Logs back in as the author so that the notice list belongs to them.
        loginTourist("feedback-author");
        SystemNotifyActivity notices = Robolectric.setupActivity(SystemNotifyActivity.class);
        RecyclerView noticeList = notices.findViewById(R.id.recyclerview);
        waitFor(() -> items(noticeList) == 10);
        scrollToEnd(noticeList);
        waitFor(() -> items(noticeList) == 11);
        scrollToEnd(noticeList);
        // The notice text combines the feedback content with the reply the manager typed.
        assertNotNull(rowWith(noticeList, "你的反馈「打卡页面打不开」已回复：已修复，请更新"));
    }

    @Test
    public void theConsoleOpensFromTheMenuOnceTheManagerFlagIsSet() {
        loginCouple("menu-manager");
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        RecyclerView life = home.findViewById(R.id.lifeRecyclerView);
        waitFor(() -> rowWith(life, "管理后台") != null);
        // The menu entry checks the static flag when it is clicked, so the same row gives a toast
        // first and then, with the flag set, opens `ManagerSettingActivity`.
        ConfigConstant.IS_MANAGER = false;
        rowWith(life, "管理后台").performClick();
        assertEquals("仅管理员可用", ShadowToast.getTextOfLatestToast());
        ConfigConstant.IS_MANAGER = true;
        rowWith(life, "管理后台").performClick();
        nextStarted(home, ManagerSettingActivity.class);
    }

    @Test
    public void onlyAManagerSeesTheFeedback() {
        loginTourist("feedback-not-manager");
        // A tourist who is not in the server's manager list gets a toast instead of the feedback
        // list.
        Robolectric.setupActivity(ReplyFeedbackActivity.class);
        waitFor(() -> "没有管理权限".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSettingsLoadTheVersionAndUploadTheLog() {
        UserEntity me = loginTourist("settings-log");
        LogManager.init(LogManager.LOG_PATH);
        Logs.d("settings log line");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // The hidden progress bar marks the end of the version load, and the hidden version image
        // means no newer version is reported.
        waitFor(() -> settings.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.GONE, settings.findViewById(R.id.versionImageView).getVisibility());
        settings.findViewById(R.id.checkUpdateLinearlayout).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // The log entry is clicked only after five taps on `R.id.view`, and its SweetAlert
        // confirmation is then accepted.
        for (int i = 0; i < 5; i++) settings.findViewById(R.id.view).performClick();
        settings.findViewById(R.id.logTextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The upload must create a server log row that has this user's `USERID` and a non-null
        // `LOG_URL`.
        waitFor(() -> server().profileArea().logs().stream().anyMatch(l -> me.getUSERID().equals(l.get("USERID")) && l.get("LOG_URL") != null));
        waitFor(() -> "日志已上传".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOfficialAccountsAreListed() {
        ThirdPartyActivity activity = Robolectric.setupActivity(ThirdPartyActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> items(list) == 3);
        assertNotNull(rowWith(list, "微信公众号：loversign_official"));
    }

    private static Map<String, Object> question(String aContent) {
        List<Map<String, Object>> questions = server().profileArea().questions();
        // Returns the first question whose content matches, and throws NoSuchElementException if
        // there is none.
        return questions.stream().filter(q -> aContent.equals(q.get("QUESTION_CONTENT"))).findFirst().orElseThrow();
    }

    /**
     * Searches depth-first and returns the first EditText found under `aView`, or null if the tree
     * has none.
     */
    private static View find(View aView) {
        if (aView instanceof EditText) return aView;
        if (!(aView instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) aView).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) aView).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
