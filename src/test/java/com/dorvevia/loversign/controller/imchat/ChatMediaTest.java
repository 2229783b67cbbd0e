/*
 * Exercises sending pictures, a video, quoted replies, stickers and animated emoji from
 * IMChatActivity between a couple made by ChatTest.couple. A ChatTest.PartnerPhone for the second
 * member gathers the frames the partner receives. got counts those frames of TYPE 10010 by content
 * type and ending, while shown counts the local list's messages by type. Uploads run in services
 * the activity starts; Robolectric only records such starts, so runUpload takes the next recorded
 * intent, checks its service class and runs that service by hand. Each test closes its
 * PartnerPhone at the end.
 */
package com.dorvevia.loversign.controller.imchat;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.Pictures;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.adapter.ExpressionAdapter;
import com.dorvevia.loversign.controller.imchat.adapter.IMChatAdapter;
import com.dorvevia.loversign.controller.imchat.fragment.CollectExpressionPackageFragment;
import com.dorvevia.loversign.controller.imchat.service.IMUploadPhotoByLocalPathService;
import com.dorvevia.loversign.controller.imchat.service.IMUploadVoiceService;
import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

/** The chat's photos and videos, quotes, stickers and animated emoji. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** How many messages of that kind the partner's phone got whose content ends with aEnd. */
    private static int got(ChatTest.PartnerPhone aPartner, int aType, String aEnd) {
        // It counts rather than finds, so a message sent twice is caught; the content types used
        // are 2 for pictures and stickers, 4 for video and 10 for animated emoji, and the ending
        // is a file name, URL or suffix.
        int count = 0;
        for (JSONObject f : aPartner.frames) {
            JSONObject m = f.optJSONObject("MESSAGE");
            if (f.optInt("TYPE") == 10010 && m != null && m.optInt("CONTENT_TYPE") == aType && m.optString("CHARACTERS").endsWith(aEnd)) count++;
        }
        return count;
    }

    private static int shown(RecyclerView aList, int aType) {
        int count = 0;
        // Counts from the adapter's data, so rows that are not laid out count too.
        for (TbChatMessage m : ((IMChatAdapter) aList.getAdapter()).getData()) if (m.getCONTENT_TYPE() == aType) count++;
        return count;
    }

    /** The grid's cell at aPosition, laid out (the emoji panel is closed, a dialog unmeasured). */
    private static View cell(RecyclerView aGrid, int aPosition) {
        // Exact 1080 by 1600 specs give the grid a size to lay out in, so the holder at aPosition
        // gets bound; a position still not bound yields null, which the search wait relies on.
        aGrid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        aGrid.layout(0, 0, 1080, 1600);
        RecyclerView.ViewHolder holder = aGrid.findViewHolderForAdapterPosition(aPosition);
        return holder == null ? null : holder.itemView;
    }

    private static IMChatActivity chat() {
        IMChatActivity activity = Robolectric.setupActivity(IMChatActivity.class);
        // The menu grid is laid out by hand so that rowWith can find entries such as the picture
        // and video items.
        activity.findViewById(R.id.menuRecyclerView).layout(0, 0, 1080, 1200);
        return activity;
    }

    private static void runUpload(Class<? extends android.app.Service> aService) {
        // Takes the next service the application started and fails unless it is aService;
        // startCommand is then called with startId 1 on a freshly created instance.
        Intent upload = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(aService.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(aService, upload).create().startCommand(0, 1);
    }

    private static File file(String aSuffix) throws Exception {
        // createTempFile gives each call a distinct name, and messages are matched by that name at
        // their end, so the two pictures can be told apart; the three bytes give the file some
        // content.
        File file = File.createTempFile("picked", aSuffix);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    @Test
    public void picturesAndAVideoPickedAreUploadedAndSentToThePartner() throws Exception {
        UserEntity[] couple = ChatTest.couple("media");
        ChatTest.PartnerPhone partner = new ChatTest.PartnerPhone(couple[1]);
        Pictures.allow();
        IMChatActivity activity = chat();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        rowWith(activity.findViewById(R.id.menuRecyclerView), "图片").performClick();
        File first = file(".png");
        File second = file(".png");
        // The files given to Pictures.answer are the ones later expected at the partner, each
        // started as its own upload.
        Pictures.answer(activity, first, second);
        runUpload(IMUploadPhotoByLocalPathService.class);
        // Two pictures mean two service starts, each run separately.
        runUpload(IMUploadPhotoByLocalPathService.class);
        waitFor(() -> got(partner, 2, first.getName()) == 1 && got(partner, 2, second.getName()) == 1 && shown(list, 2) == 2);

        // allow is called again before the second pick.
        Pictures.allow();
        rowWith(activity.findViewById(R.id.menuRecyclerView), "视频").performClick();
        File video = file(".mp4");
        Pictures.answer(activity, video);
        // The video goes through IMUploadVoiceService, arrives as content type 4 and shows in the
        // list as the [视频] placeholder.
        runUpload(IMUploadVoiceService.class);
        waitFor(() -> got(partner, 4, video.getName()) == 1 && rowWith(list, "[视频]") != null);
        partner.close();
    }

    @Test
    public void aQuotedMessageIsCarriedByTheNextOneSent() throws Exception {
        UserEntity[] couple = ChatTest.couple("quote");
        ChatTest.PartnerPhone partner = new ChatTest.PartnerPhone(couple[1]);
        IMChatActivity activity = chat();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The partner sends this message by direct request to sendMessage, with CHAT_ID as its id
        // and CONTENT_TYPE 1.
        JSONObject message = new JSONObject().put("CHAT_ID", "quote-1").put("CONTENT_TYPE", 1).put("CHARACTERS", "周末去爬山");
        get("/imchat/sendMessage?MESSAGE=" + URLEncoder.encode(message.toString(), "UTF-8"), couple[1]);
        waitFor(() -> rowWith(list, "周末去爬山") != null);

        rowWith(list, "周末去爬山").findViewById(R.id.contentTextView).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Long-pressing the text of the partner's message offers a single item, and item 0 is the
        // one that quotes.
        assertEquals(1, menu.getListView().getAdapter().getCount());
        menu.getListView().performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.quoteBgLinearLayout).getVisibility());
        assertEquals("周末去爬山", activity.quoteTextView.getText().toString());
        // Removing the quote hides the bar again, so the send below has to quote anew first.
        activity.findViewById(R.id.quoteDeleteImageView).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.quoteBgLinearLayout).getVisibility());

        // This time the long press goes to the row itself, and the same first item quotes it
        // again.
        rowWith(list, "周末去爬山").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((EditText) activity.findViewById(R.id.edit_text)).setText("好呀");
        activity.findViewById(R.id.send).performClick();
        waitFor(() -> partner.frame(10010, "CHARACTERS", "好呀") != null);
        // The quote travels in the sent frame's QUOTE_CHARACTERS and shows inside the sent row,
        // and the bar closes after sending.
        assertEquals("周末去爬山", partner.frame(10010, "CHARACTERS", "好呀").getJSONObject("MESSAGE").getString("QUOTE_CHARACTERS"));
        assertEquals("周末去爬山", ((TextView) rowWith(list, "好呀").findViewById(R.id.quoteTextView)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.quoteBgLinearLayout).getVisibility());
        partner.close();
    }

    @Test
    public void stickersAreSentCollectedAndFound() throws Exception {
        UserEntity[] couple = ChatTest.couple("sticker");
        ChatTest.PartnerPhone partner = new ChatTest.PartnerPhone(couple[1]);
        IMChatActivity activity = chat();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // a pack's sticker is sent with a tap
        rowWith(activity.findViewById(R.id.menuRecyclerView), "表情包").performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ExpressionPackageDialog") != null);
        DialogFragment packs = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ExpressionPackageDialog");
        RecyclerView packGrid = packs.getDialog().findViewById(R.id.recyclerView);
        // The pack grid is used once it holds three stickers; the partner's content must end with
        // the first sticker's IMAGEURL.
        waitFor(() -> packGrid.getAdapter().getItemCount() == 3);
        String url = ((ExpressionAdapter) packGrid.getAdapter()).getData().get(0).getIMAGEURL();
        cell(packGrid, 0).performClick();
        waitFor(() -> got(partner, 2, url) == 1 && rowWith(list, "[图片]") != null);

        // collected from the chat, it shows on the collected page, where a tap sends it again
        rowWith(list, "[图片]").performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // On a sticker's menu, item 1 collects it, unlike the text menu above with its single
        // item.
        assertEquals("收藏", menu.getListView().getAdapter().getItem(1));
        menu.getListView().performItemClick(null, 1, 1);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.selectImageView).performClick();
        activity.findViewById(R.id.collectMenuFrameLayout).performClick();
        // A one-slot array lets the lambda store the collected page, whose fragment view is itself
        // the RecyclerView.
        RecyclerView[] collected = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CollectExpressionPackageFragment) collected[0] = (RecyclerView) f.getView();
            }
            return collected[0] != null && ((ExpressionAdapter) collected[0].getAdapter()).getData().size() == 1;
        });
        RecyclerView page = collected[0];
        assertEquals(url, ((ExpressionAdapter) page.getAdapter()).getData().get(0).getIMAGEURL());
        cell(page, 0).performClick();
        // Tapping the collected sticker sends the same URL again, so the partner's count reaches
        // 2.
        waitFor(() -> got(partner, 2, url) == 2);

        // search by name; a search that finds none says so
        activity.findViewById(R.id.searchFragmeLayout).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SearchExpressionPackageFragment") != null);
        android.app.Dialog search = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SearchExpressionPackageFragment")).getDialog();
        RecyclerView found = search.findViewById(R.id.recyclerView);
        ((EditText) search.findViewById(R.id.keyEditText)).setText("恐龙");
        search.findViewById(R.id.actionTextView).performClick();
        // A search with no match shows a single cell at position 0 holding emptyTextView instead
        // of results.
        waitFor(() -> cell(found, 0) != null && cell(found, 0).findViewById(R.id.emptyTextView) != null);
        ((EditText) search.findViewById(R.id.keyEditText)).setText("猫");
        search.findViewById(R.id.actionTextView).performClick();
        waitFor(() -> ((ExpressionAdapter) found.getAdapter()).getData().size() == 3);
        // The second search lists three stickers, and the third cell's name is checked.
        assertEquals("困困猫", ((TextView) cell(found, 2).findViewById(R.id.nameTextView)).getText().toString());
        partner.close();
    }

    @Test
    public void anAnimatedEmojiIsSentWithATap() throws Exception {
        UserEntity[] couple = ChatTest.couple("lottie");
        ChatTest.PartnerPhone partner = new ChatTest.PartnerPhone(couple[1]);
        IMChatActivity activity = chat();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        activity.findViewById(R.id.selectImageView).performClick();
        activity.findViewById(R.id.lottieMenuFrameLayout).performClick();
        // The emoji page is a fragment field of the activity; its view, the RecyclerView, exists
        // only once the panel has opened.
        waitFor(() -> activity.mIMLottieEmojiChatFragment.getView() != null);
        RecyclerView grid = (RecyclerView) activity.mIMLottieEmojiChatFragment.getView();
        assertEquals(4, grid.getAdapter().getItemCount());
        cell(grid, 0).performClick();
        waitFor(() -> got(partner, 10, ".json") == 1 && rowWith(list, "[动画表情]") != null);
        String sent = null;
        // The wait above allowed exactly one type-10 frame, so sent is that frame's CHARACTERS,
        // which must start with lottie_emoji/emoji_ and end with .json.
        for (JSONObject f : partner.frames) {
            if (f.optInt("TYPE") == 10010 && f.getJSONObject("MESSAGE").optInt("CONTENT_TYPE") == 10) sent = f.getJSONObject("MESSAGE").getString("CHARACTERS");
        }
        assertTrue(sent, sent.startsWith("lottie_emoji/emoji_"));
        partner.close();
    }
}
