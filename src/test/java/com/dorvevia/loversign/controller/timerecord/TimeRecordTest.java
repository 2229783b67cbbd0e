/*
 * Tests time records through the UI and the test server. menu opens the reader's popup from
 * updatePhotoImageView and clicks an item by position, and list finds the ListView anywhere inside
 * the popup's content. The first test writes a record from the main menu entry, reads it with
 * paged comments, comments on it and deletes it. The second saves a record as a PDF, checks the
 * PDF's text and the intent that shares it. The third checks on the server who may read a record
 * and who may delete it.
 */
package com.dorvevia.loversign.controller.timerecord;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.nextStarted;
import static com.dorvevia.loversign.Serving.rowWith;
import static com.dorvevia.loversign.Serving.scrollTo;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.Pictures;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.config.constant.ConfigConstant;
import com.dorvevia.loversign.service.entity.FunctionEntity;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TimeRecordTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /** Picks the item at aPosition of the reader's menu (评论, 编辑, 保存到本地, 删除). */
    private static void menu(ReadTimeRecordActivity aReader, int aPosition) {
        aReader.findViewById(R.id.updatePhotoImageView).performClick();
        // The popup shows asynchronously, so the test waits for the application's latest popup
        // window to be showing.
        waitFor(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null && shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ListView items = list(shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        shadowOf(items).performItemClick(aPosition);
    }

    /**
     * Searches depth-first and returns the first ListView found, or null when the tree holds none.
     */
    private static ListView list(View aView) {
        if (aView instanceof ListView) return (ListView) aView;
        if (aView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
                ListView found = list(((ViewGroup) aView).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aRecordIsWrittenReadWithItsCommentsPagedCommentedAndDeleted() throws Exception {
        UserEntity[] couple = loginCouple("time");
        // A bare Activity is enough to start from, because the menu entry's runnable only needs an
        // activity to launch the next screen.
        Activity from = Robolectric.setupActivity(Activity.class);
        for (FunctionEntity entry : ConfigConstant.mainMenu) {
            // Running the launch runnable of the entry titled "时光记录" opens the writer the same way
            // the menu would.
            if (entry.getTitle().equals("时光记录")) entry.getLaunchRunnable().onRun(from);
        }
        WriteTimeRecordActivity write = Robolectric.buildActivity(WriteTimeRecordActivity.class, nextStarted(from, WriteTimeRecordActivity.class)).setup().get();
        // Saving without a title is refused with a toast.
        write.findViewById(R.id.saveTextView).performClick();
        assertEquals("请输入时光记录的标题", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.titleEditText)).setText("第一次旅行");
        ((EditText) write.findViewById(R.id.descEditText)).setText("我们去了海边");
        Pictures.allow();
        write.findViewById(R.id.imagesTextView).performClick();
        Pictures.answer(write, Pictures.picture(), Pictures.picture());
        waitFor(() -> ((TextView) write.findViewById(R.id.imagesTextView)).getText().toString().equals("已添加2张图片"));
        write.findViewById(R.id.saveTextView).performClick();
        // The reader is only built, not set up, so its record id can be read from the intent; it
        // is rebuilt once the comments exist, so its first load includes them.
        ReadTimeRecordActivity reader = Robolectric.buildActivity(ReadTimeRecordActivity.class, nextStarted(write, ReadTimeRecordActivity.class)).get();
        String id = reader.getIntent().getStringExtra("com.dorvevia.loversign.controller.timerecord.ReadTimeRecordActivity.KEY");
        // The partner adds eleven comments, c0 to c10.
        for (int i = 0; i < 11; i++) get("/match/addTimeRecordComment?ID=" + id + "&CONTENT=c" + i, couple[1]);

        reader = Robolectric.buildActivity(ReadTimeRecordActivity.class, reader.getIntent()).setup().get();
        // The lambdas below need a variable that is effectively final, and reader is reassigned,
        // so a copy is taken.
        ReadTimeRecordActivity read = reader;
        waitFor(() -> ((TextView) read.findViewById(R.id.title)).getText().toString().equals("第一次旅行"));
        assertEquals("我们去了海边", ((TextView) read.findViewById(R.id.desc)).getText().toString());
        RecyclerView comments = read.findViewById(R.id.commentRecyclerView);
        // Scrolling to the end on each poll lets the paged list fetch more until all eleven
        // comments are present.
        waitFor(() -> {
            scrollTo(comments, comments.getAdapter().getItemCount() - 1);
            return comments.getAdapter().getItemCount() == 11;
        });
        assertEquals("11", ((TextView) read.findViewById(R.id.commentTextView)).getText().toString());
        assertNotNull(rowWith(comments, "c10"));

        menu(read, 0);
        waitFor(() -> read.getSupportFragmentManager().findFragmentByTag("SendCommentDialog") != null);
        DialogFragment dialog = (DialogFragment) read.getSupportFragmentManager().findFragmentByTag("SendCommentDialog");
        ((EditText) dialog.getView().findViewById(R.id.editText)).setText("真开心");
        dialog.getView().findViewById(R.id.sendTextView).performClick();
        // The count rising from 11 to 12 confirms that the comment sent from the dialog was
        // stored.
        waitFor(() -> ((TextView) read.findViewById(R.id.commentTextView)).getText().toString().equals("12"));

        menu(read, 3);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The confirmation quotes the record's title in angle brackets.
        assertEquals("确定删除<第一次旅行>时光记录吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(read::isFinishing);
        // After deletion the server answers that the record does not exist.
        assertTrue(get("/match/getTimeRecordById?ID=" + id, couple[0]).contains("时光记录不存在"));
    }

    @Test
    public void aRecordIsSavedAsAPdfHoldingItsTitleAndText() throws Exception {
        UserEntity[] couple = loginCouple("time-pdf");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The title and text are URL-encoded because they are Chinese, and the date is fixed so
        // the PDF's second line can be checked exactly.
        String saved = get("/match/saveTimeRecord?TITLE=" + java.net.URLEncoder.encode("海边日出", "UTF-8")
                + "&DESC=" + java.net.URLEncoder.encode("我们一起看了日出", "UTF-8") + "&TIME_RECORD_DATE=2026-01-02", couple[0]);
        String id = new org.json.JSONObject(saved).getJSONObject("DATA").getString("ID");
        ReadTimeRecordActivity read = Robolectric.buildActivity(ReadTimeRecordActivity.class, new android.content.Intent()
                .putExtra("com.dorvevia.loversign.controller.timerecord.ReadTimeRecordActivity.KEY", id)).setup().get();
        waitFor(() -> ((TextView) read.findViewById(R.id.title)).getText().toString().equals("海边日出"));
        menu(read, 2);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString().startsWith("文件已保存到本地"));
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
        // The three characters of "路径：" are skipped, and the path runs up to the "。\n" that
        // follows it.
        String path = message.substring(message.indexOf("路径：") + 3, message.indexOf("。\n"));

        // the page's strings, in the font's two-byte (UCS-2) encoding
        com.lowagie.text.pdf.PdfReader pdf = new com.lowagie.text.pdf.PdfReader(path);
        com.lowagie.text.pdf.PRTokeniser tokens = new com.lowagie.text.pdf.PRTokeniser(pdf.getPageContent(1));
        StringBuilder text = new StringBuilder();
        while (tokens.nextToken()) {
            if (tokens.getTokenType() == com.lowagie.text.pdf.PRTokeniser.TK_STRING) {
                // Each raw byte of a string token is held as one char, so ISO-8859-1 gives those
                // bytes back unchanged, and UTF-16BE then joins them in pairs; for example 0x6D
                // 0x77 becomes 海.
                text.append(new String(tokens.getStringValue().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), java.nio.charset.StandardCharsets.UTF_16BE)).append('\n');
            }
        }
        // Each string token adds one line: the title, then the date with the author's nickname,
        // then the text.
        assertEquals("海边日出\n2026-01-02 " + couple[0].getNICKNAME() + "\n我们一起看了日出\n", text.toString());

        // opening it shares the PDF through the app's file provider, readable by the chosen app
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The started intent carries the actual send intent in EXTRA_INTENT, as a chooser does.
        android.content.Intent send = shadowOf(read).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        android.net.Uri uri = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertTrue((send.getFlags() & android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A content stream the same length as the saved file shows that the provider's URI
        // resolves to that PDF.
        assertEquals(new java.io.File(path).length(), read.getContentResolver().openInputStream(uri).available());
    }

    @Test
    public void onlyTheAuthorDeletesARecordAndOnlyTheCoupleReadsIt() throws Exception {
        UserEntity[] couple = loginCouple("time-rules");
        // The first user of a second couple stands in for someone outside this couple.
        UserEntity stranger = loginCouple("time-stranger")[0];
        String saved = get("/match/saveTimeRecord?TITLE=t&TIME_RECORD_DATE=2026-01-02", couple[0]);
        String id = new org.json.JSONObject(saved).getJSONObject("DATA").getString("ID");
        assertTrue(get("/match/getTimeRecordById?ID=" + id, stranger).contains("只能查看你们的时光记录"));
        assertTrue(get("/match/deleteTimeRecordById?ID=" + id, couple[1]).contains("只能删除自己的时光记录"));
        // The partner can still read the record after the refused delete, which shows it was not
        // removed.
        assertTrue(get("/match/getTimeRecordById?ID=" + id, couple[1]).contains("\"TITLE\":\"t\""));
    }
}
