/*
 * Robolectric tests of the cloud-backup settings screen and the walkie-talkie record list, run
 * against the shared test server. The backup test flips the switches on CosImInfoActivity and
 * reads back what the server stored through chatCloudInfo. The walkie-talkie test sends twelve
 * clip frames over the app's own socket, then checks paging and clearing in
 * WalkieTalkieRecordActivity against /mood/getWalkieTalkieRecord.
 */
package com.dorvevia.loversign.controller.imchat;

import static com.dorvevia.loversign.Serving.get;
import static com.dorvevia.loversign.Serving.loginCouple;
import static com.dorvevia.loversign.Serving.server;
import static com.dorvevia.loversign.Serving.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.imchat.setting.CosImInfoActivity;
import com.dorvevia.loversign.controller.walkietalkie.WalkieTalkieRecordActivity;
import com.dorvevia.loversign.core.manager.websocket.WebSocketManager;
import com.dorvevia.loversign.core.view.switchbutton.SwitchButton;
import com.dorvevia.loversign.service.entity.UserEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CloudAndWalkieTalkieTest {

    @BeforeClass
    public static void startServer() {
        server();
    }

    /**
     * Returns the DATA object of chatCloudInfo for aUser. It is read as both partners, so
     * OPEN_STATE is read through the partner rather than the user who flipped the switch.
     */
    private static JSONObject cloudInfo(UserEntity aUser) throws Exception {
        return new JSONObject(get("/imchat/chatCloudInfo", aUser)).getJSONObject("DATA");
    }

    @Test
    public void backupTurnsOnAndALockIsSetThenRemoved() throws Exception {
        UserEntity[] couple = loginCouple("cloud");
        CosImInfoActivity activity = Robolectric.setupActivity(CosImInfoActivity.class);
        SwitchButton backup = activity.findViewById(R.id.modeSwitch);
        SwitchButton lock = activity.findViewById(R.id.lockSwitch);
        // Turning backup on waits for the server's answer, after which the cloud section appears.
        // The count reads zero because this fresh couple has no messages.
        backup.setChecked(true);
        waitFor(() -> activity.findViewById(R.id.cloudLinearLayout).getVisibility() == View.VISIBLE);
        assertEquals("已备份 0 条记录", ((TextView) activity.findViewById(R.id.chatCountTextView)).getText().toString());
        assertEquals(1, cloudInfo(couple[1]).getInt("OPEN_STATE"));

        // Checking the lock opens a dialog with two password fields. Mismatched entries (1234 and
        // 4321) keep the dialog open with a toast; matching entries close it and set IS_LOCK to
        // "Y".
        lock.setChecked(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("1234");
        ((EditText) dialog.findViewById(R.id.edit2Text)).setText("4321");
        dialog.findViewById(R.id.empty_linearlayout).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit2Text)).setText("1234");
        dialog.findViewById(R.id.empty_linearlayout).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Y", cloudInfo(couple[0]).getString("IS_LOCK"));

        // Unchecking removes the lock on the server, showing a toast, and the test then waits for
        // the switch to settle unchecked.
        lock.setChecked(false);
        waitFor(() -> "备份密码已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("N", cloudInfo(couple[0]).getString("IS_LOCK"));
        waitFor(() -> !lock.isChecked());
    }

    @Test
    public void walkieTalkieClipsPageAndClear() throws Exception {
        UserEntity[] couple = loginCouple("walkie");
        // The clips go through the app's WebSocketManager, so its connection must be bound as
        // couple[0] first.
        waitFor(() -> server().online(couple[0].getUSERID()));
        // Each of the twelve frames points at its own file under the server's /cos/files/ path,
        // with VOICE_TIME set to i, giving durations 1 to 12.
        for (int i = 1; i <= 12; i++) {
            JSONObject frame = new JSONObject().put("TYPE", 1006)
                    .put("MESSAGE", new JSONObject().put("VOICE_URL", server().baseUrl() + "/cos/files/clip" + i + ".amr").put("VOICE_TIME", i));
            WebSocketManager.getInstance().send(frame.toString());
        }
        // PAGE counts from 0 with ten records per page, so twelve stored clips leave 2 on page 1
        // (12 = 10 + 2). The loop keeps polling until all twelve are stored, and a failing request
        // counts as not yet.
        waitFor(() -> {
            try {
                return new JSONObject(get("/mood/getWalkieTalkieRecord?PAGE=1", couple[1])).getJSONObject("DATA").getJSONArray("DATAS").length() == 2;
            } catch (Exception e) {
                return false;
            }
        });

        WalkieTalkieRecordActivity activity = Robolectric.setupActivity(WalkieTalkieRecordActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The first load shows a single page of ten; scrolling to its last row and laying the list
        // out triggers the next page, bringing the count to 12.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        list.layout(0, 0, 1080, 1920);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Row 0 shows "12''", so the newest clip, the one with VOICE_TIME 12, comes first.
        assertEquals("12''", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voiceTextView)).getText().toString());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu is inflated after setup, so the test waits for the clear item. After
        // clearing and confirming, both the list and the server's first page are empty.
        waitFor(() -> toolbar.getMenu().findItem(R.id.clear) != null);
        toolbar.getMenu().performIdentifierAction(R.id.clear, 0);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, new JSONObject(get("/mood/getWalkieTalkieRecord?PAGE=0", couple[1])).getJSONObject("DATA").getJSONArray("DATAS").length());
    }
}
