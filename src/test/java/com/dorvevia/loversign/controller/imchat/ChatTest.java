/*
 * Robolectric tests that drive the chat screen against the shared test server, with a second
 * websocket client acting as the partner's phone. couple() logs a pair in, saves the app info
 * fetched for the first user, and waits until that user is online. PartnerPhone then binds the
 * second user and keeps every frame it receives. The activity is created only after both ends are
 * online. Checks poll with waitFor, either for frames on the partner's socket or for rows in the
 * activity's lists, because delivery happens on the socket's thread rather than the test thread.
 */
package com.dorvevia.loversign.controller.imchat;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.core.manager.db.DBManager;
import com.dorvevia.loversign.service.entity.AppInfoEntity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Runs before any test so the server exists before couple() or PartnerPhone asks it for a URL
     * or for online state.
     */
    @BeforeClass
    public static void startServer() {
        server();
    }

    /** The partner's phone: its socket, bound as the partner, and the frames it got. */
    public static final class PartnerPhone extends WebSocketClient {
        /**
         * onMessage runs on the socket library's own thread while the test thread iterates this
         * list in frame(), so a copy-on-write list lets both run without a
         * ConcurrentModificationException.
         */
        final List<JSONObject> frames = new CopyOnWriteArrayList<>();
        private final UserEntity user;

        /**
         * The order matters: connectBlocking must finish before send, because the library refuses
         * to send on a socket that is not open. Waiting for the server to report the user online
         * means frames addressed to the partner are routed here as soon as the constructor
         * returns.
         */
        public PartnerPhone(UserEntity aUser) throws Exception {
            super(new URI(server().socketUrl()));
            user = aUser;
            connectBlocking();
            send(new JSONObject().put("TYPE", 66).put("MESSAGE", new JSONObject().put("USERID", aUser.getUSERID()).put("TOKEN", aUser.getTOKEN())).toString());
            waitFor(() -> server().online(aUser.getUSERID()));
        }

        /**
         * Returns the first frame whose TYPE is aType and which has a MESSAGE object, additionally
         * requiring MESSAGE[aKey] to equal aValue when aKey is non-null. It returns null while
         * nothing matches, so callers poll it inside waitFor. For example, frame(10010,
         * "CHARACTERS", "x") matches {"TYPE":10010,"MESSAGE":{"CHARACTERS":"x"}}.
         */
        public JSONObject frame(int aType, String aKey, String aValue) {
            for (JSONObject f : frames) {
                JSONObject m = f.optJSONObject("MESSAGE");
                if (f.optInt("TYPE") == aType && m != null && (aKey == null || aValue.equals(m.optString(aKey)))) return f;
            }
            return null;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            try {
                frames.add(new JSONObject(message));
            } catch (Exception e) {
                // onMessage cannot throw checked exceptions, so a frame that is not JSON is
                // rethrown unchecked on the socket thread.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    /**
     * The app info is parsed with the app's own Gson setup and stored through AppSetting before
     * any activity starts, so the screens find it. The wait is for couple[0] coming online, which
     * is the app's connection, not the partner's.
     */
    public static UserEntity[] couple(String aName) throws Exception {
        UserEntity[] couple = loginCouple(aName);
        AppSetting.saveAppInfo(ConfigConstant.buildGson().fromJson(
                new JSONObject(get("/loveruser/appInfo", couple[0])).getJSONObject("DATA").toString(), AppInfoEntity.class));
        waitFor(() -> server().online(couple[0].getUSERID()));
        return couple;
    }

    /**
     * Returns null until a row showing aText is bound, which is why callers test for null before
     * reading its text.
     */
    private static TextView state(RecyclerView aList, String aText) {
        View row = rowWith(aList, aText);
        return row == null ? null : row.findViewById(R.id.stateTextView);
    }

    @Test
    public void partnersChatWithReadStatesAndTyping() throws Exception {
        UserEntity[] couple = couple("chat");
        String me = couple[0].getUSERID();
        PartnerPhone partner = new PartnerPhone(couple[1]);
        IMChatActivity activity = Robolectric.setupActivity(IMChatActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        ((EditText) activity.findViewById(R.id.edit_text)).setText("晚上一起吃饭");
        // Typing alone, before send is pressed, already delivers a type-10100 frame carrying the
        // text as im_text and a type-10099 frame from me.
        waitFor(() -> partner.frame(10100, "im_text", "晚上一起吃饭") != null && partner.frame(10099, "from", me) != null);
        activity.findViewById(R.id.send).performClick();
        waitFor(() -> partner.frame(10010, "CHARACTERS", "晚上一起吃饭") != null);
        // The sent row's state reads "未读" until the partner reports the message.
        waitFor(() -> state(list, "晚上一起吃饭") != null && "未读".equals(state(list, "晚上一起吃饭").getText().toString()));

        // the partner's chat shows it and reports it read
        String sentId = partner.frame(10010, "CHARACTERS", "晚上一起吃饭").getJSONObject("MESSAGE").getString("CHAT_ID");
        // The partner answers with type 10012, naming the CHAT_ID taken from the delivered frame,
        // and the sender's row turns "已读".
        partner.send(new JSONObject().put("TYPE", 10012).put("MESSAGE", new JSONObject().put("to", me).put("CHAT_IDS", new JSONArray().put(sentId))).toString());
        waitFor(() -> "已读".equals(state(list, "晚上一起吃饭").getText().toString()));

        // The partner's own type-10100 frame shows its im_text in the notice view and makes the
        // notice background visible.
        partner.send(new JSONObject().put("TYPE", 10100).put("MESSAGE", new JSONObject().put("from", couple[1].getUSERID()).put("to", me).put("im_text", "好")).toString());
        waitFor(() -> "好".equals(((TextView) activity.findViewById(R.id.textChangeNoticeTextView)).getText().toString())
                && activity.findViewById(R.id.textChangeNoticeBgLinearLayout).getVisibility() == View.VISIBLE);

        // The partner posts this message over HTTP rather than the socket; the open chat then
        // shows it and stores it in DBManager under CHAT_ID partner-1.
        JSONObject message = new JSONObject().put("CHAT_ID", "partner-1").put("CONTENT_TYPE", 1).put("CHARACTERS", "好呀");
        get("/imchat/sendMessage?MESSAGE=" + URLEncoder.encode(message.toString(), "UTF-8"), couple[1]);
        waitFor(() -> rowWith(list, "好呀") != null);
        assertEquals("好呀", DBManager.findByChatId("partner-1").getCHARACTERS());
        // Because the chat is open, the app sends a type-10012 frame from me, and the stored
        // record reads IS_READ "Y" once that frame has arrived.
        waitFor(() -> partner.frame(10012, "from", me) != null);
        assertEquals("Y", DBManager.findByChatId("partner-1").getIS_READ());
        partner.close();
    }

    @Test
    public void aCoupleQuizIsCreatedSentAndShown() throws Exception {
        UserEntity[] couple = couple("quiz");
        PartnerPhone partner = new PartnerPhone(couple[1]);
        IMChatActivity activity = Robolectric.setupActivity(IMChatActivity.class);
        RecyclerView menu = activity.findViewById(R.id.menuRecyclerView);
        // The menu is given an explicit size because RecyclerView binds no rows until it is laid
        // out, and rowWith needs a bound row to click.
        menu.layout(0, 0, 1080, 1200);
        rowWith(menu, "默契问答").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Pressing submit with an empty question is refused with a toast; the same button later
        // submits the finished quiz.
        dialog.findViewById(R.id.empty_linearlayout).performClick();
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.questionEditText)).setText("我们在哪里认识的？");
        // Trying to confirm options while they are empty is refused; after both are filled, the
        // same click passes.
        dialog.findViewById(R.id.optionsATextView).performClick();
        assertEquals("答案的内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.optionsAEditText)).setText("图书馆");
        ((EditText) dialog.findViewById(R.id.optionsBEditText)).setText("咖啡店");
        dialog.findViewById(R.id.optionsATextView).performClick();
        dialog.findViewById(R.id.empty_linearlayout).performClick();
        waitFor(() -> !dialog.isShowing());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> rowWith(list, "[默契问答] 我们在哪里认识的？") != null);
        waitFor(() -> partner.frame(10010, "TACIT_ANSWER_TITLE", "我们在哪里认识的？") != null);
        // The partner's type-10010 frame carries the quiz's TACIT_ANSWER_ID, which is then used to
        // fetch its options as the partner.
        String quizId = partner.frame(10010, "TACIT_ANSWER_TITLE", "我们在哪里认识的？").getJSONObject("MESSAGE").getString("TACIT_ANSWER_ID");
        JSONArray options = new JSONObject(get("/imchat/getTacitAnswer?ID=" + quizId, couple[1])).getJSONObject("DATA").getJSONArray("DATAS");
        // Both filled options are stored, and the first reads "OPTIONS_A".
        assertEquals(2, options.length());
        assertEquals("OPTIONS_A", options.getJSONObject(0).getString("ANSWER"));
        // The quiz row holds its own nested list of options, which is searched for both answers.
        RecyclerView shown = rowWith(list, "[默契问答] 我们在哪里认识的？").findViewById(R.id.tacitRecyclerView);
        waitFor(() -> rowWith(shown, "咖啡店") != null);
        assertNotNull(rowWith(shown, "图书馆"));
        partner.close();
    }
}
