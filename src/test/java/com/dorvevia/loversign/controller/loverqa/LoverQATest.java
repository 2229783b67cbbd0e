/*
 * Exercises the daily question for a couple, mixing clicks in LoverQAActivity with direct server
 * calls made as the partner. The first test answers, urges and comments through the screen while
 * the partner answers and comments over HTTP. It then checks which rows the list shows and which
 * comment can be deleted, and reopens the screen to find the question among the records. The
 * second test checks the server's rules on their own: urging only after answering and only once,
 * the partner's answer hidden, comments deletable only by their author, and no replies once the
 * question is abandoned.
 */
package com.dorvevia.loversign.controller.loverqa;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class LoverQATest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /**
     * Reads DATA.QA_INFO.ID from the day's question as fetched by that user; the tests then pass
     * this id to calls made by either partner.
     */
    private static String today(UserEntity aUser) throws Exception {
        return new JSONObject(get("/souvenir/gainLoverDayQAInfo", aUser)).getJSONObject("DATA").getJSONObject("QA_INFO").getString("ID");
    }

    private static DialogFragment dialog(Fragment aHost, String aTag) {
        // The dialog may be added to the host's parent or child fragment manager, so this waits
        // until the tag turns up in either and returns the parent's match first.
        waitFor(() -> aHost.getParentFragmentManager().findFragmentByTag(aTag) != null || aHost.getChildFragmentManager().findFragmentByTag(aTag) != null);
        Fragment found = aHost.getParentFragmentManager().findFragmentByTag(aTag);
        return (DialogFragment) (found != null ? found : aHost.getChildFragmentManager().findFragmentByTag(aTag));
    }

    @Test
    public void theDaysQuestionIsAnsweredByBothCommentedOnAndAOwnCommentDeleted() throws Exception {
        UserEntity[] couple = loginCouple("qa");
        LoverQAActivity qa = Robolectric.setupActivity(LoverQAActivity.class);
        // The current question fragment sits in fragmentLayout, and its recyclerView holds the
        // question, the answers and the comments as rows.
        Fragment current = qa.getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
        RecyclerView rows = current.getView().findViewById(R.id.recyclerView);
        waitFor(() -> rowWith(rows, "我们第一次见面时，你对我的印象是什么？") != null);
        // Before the partner answers, their slot shows the not-yet-answered row.
        assertNotNull(rowWith(rows, "Ta还没有回答"));

        rowWith(rows, "写下我的回答").findViewById(R.id.editLinearLayout).performClick();
        DialogFragment reply = dialog(current, "LoverQAReplyDialog");
        // Sending with an empty field must only raise the enter-content toast.
        reply.getView().findViewById(R.id.sendTextView).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.getView().findViewById(R.id.editText)).setText("你笑起来很好看");
        reply.getView().findViewById(R.id.sendTextView).performClick();
        waitFor(() -> rowWith(rows, "你笑起来很好看") != null);
        // The urge button is clicked after our own answer is in, and its row then changes to the
        // already-urged label.
        rowWith(rows, "催Ta回答").findViewById(R.id.rushTextView).performClick();
        waitFor(() -> rowWith(rows, "已催Ta") != null);

        // The partner's answer and comment go straight to the server as couple[1], with the text
        // URL-encoded, so the screen can only learn of them from the server.
        String id = today(couple[1]);
        get("/souvenir/replyLoverDayQAInfo?LOVER_DAY_QA_ID=" + id + "&ANSWER=" + URLEncoder.encode("你很安静", "UTF-8"), couple[1]);
        get("/souvenir/addLoverDayQAComment?LOVER_DAY_QA_ID=" + id + "&CONTENT=" + URLEncoder.encode("原来如此", "UTF-8"), couple[1]);
        current.getView().findViewById(R.id.commentTextView).performClick();
        DialogFragment comment = dialog(current, "CommentXDialog");
        ((EditText) comment.getView().findViewById(R.id.editText)).setText("哈哈");
        comment.getView().findViewById(R.id.sendTextView).performClick();
        waitFor(() -> rowWith(rows, "哈哈") != null);
        assertNotNull(rowWith(rows, "你很安静"));
        assertNotNull(rowWith(rows, "* 已完成"));
        // The partner's comment row hides its delete control, while our own comment's control is
        // used below.
        assertEquals(View.GONE, rowWith(rows, "原来如此").findViewById(R.id.deleteComment).getVisibility());

        // Counting before the delete lets the wait check that exactly one row went away, for
        // example 7 rows becoming 6.
        int before = rows.getAdapter().getItemCount();
        rowWith(rows, "哈哈").findViewById(R.id.deleteComment).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == before - 1);
        assertNull(rowWith(rows, "哈哈"));
        // The server must still hold the partner's comment and no longer hold ours.
        assertTrue(get("/souvenir/gainLoverDayQAInfo?ID=" + id, couple[0]).contains("原来如此"));
        assertTrue(!get("/souvenir/gainLoverDayQAInfo?ID=" + id, couple[0]).contains("哈哈"));

        // the question among the past ones, when the screen opens again
        LoverQAActivity again = Robolectric.setupActivity(LoverQAActivity.class);
        RecyclerView records = again.findViewById(R.id.recordRecyclerView);
        waitFor(() -> rowWith(records, "我们第一次见面时，你对我的印象是什么？") != null);
        // The completed record opens LoverQAInfoActivity, carrying the question id as the ID
        // extra.
        rowWith(records, "* 已完成").performClick();
        assertEquals(id, nextStarted(again, LoverQAInfoActivity.class).getStringExtra("ID"));
    }

    @Test
    public void aQuestionIsUrgedOnceOnlyOpenQuestionsAreAnsweredAndOnlyOwnCommentsDeleted() throws Exception {
        UserEntity[] couple = loginCouple("qa-rules");
        String id = today(couple[0]);
        // Urging before answering is refused with its own message.
        assertTrue(get("/souvenir/rushReplyLoverDayQAInfo?LOVER_DAY_QA_ID=" + id, couple[0]).contains("先回答问题再催Ta吧"));
        get("/souvenir/replyLoverDayQAInfo?LOVER_DAY_QA_ID=" + id + "&ANSWER=a", couple[0]);
        assertTrue(get("/loveruser/appInfo", couple[0]).contains("等待Ta回答今日问答"));
        // the partner's view hides the answer until they answer
        assertTrue(get("/souvenir/gainLoverDayQAInfo", couple[1]).contains("\"TA_ANSWER\":{\"ANSWER\":\"\""));
        get("/souvenir/rushReplyLoverDayQAInfo?LOVER_DAY_QA_ID=" + id, couple[0]);
        // The first urge goes through, and a second urge on the same question is refused.
        assertTrue(get("/souvenir/rushReplyLoverDayQAInfo?LOVER_DAY_QA_ID=" + id, couple[0]).contains("已经催过Ta了"));
        get("/souvenir/addLoverDayQAComment?LOVER_DAY_QA_ID=" + id + "&CONTENT=c", couple[0]);
        // The comment id is read as a long from the first COMMENTS entry and sent as text.
        String commentId = String.valueOf(new JSONObject(get("/souvenir/gainLoverDayQAInfo", couple[0])).getJSONObject("DATA").getJSONArray("COMMENTS").getJSONObject(0).getLong("ID"));
        assertTrue(get("/souvenir/deleteLoverDayQAComment?ID=" + commentId, couple[1]).contains("只能删除自己的评论"));
        get("/souvenir/abandonLoverDayQAInfo?LOVER_DAY_QA_ID=" + id, couple[1]);
        // Once couple[1] abandons the question, replying to it is refused, and couple[1]'s app
        // info reports it as abandoned.
        assertTrue(get("/souvenir/replyLoverDayQAInfo?LOVER_DAY_QA_ID=" + id + "&ANSWER=b", couple[1]).contains("这个问答已经结束了"));
        assertTrue(get("/loveruser/appInfo", couple[1]).contains("今日问答已废弃"));
    }
}
