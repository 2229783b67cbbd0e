/*
 * Screen for writing and sending a broadcast message, with a live character counter under the text
 * field. The toolbar menu either submits the text or opens the broadcast history. Submitting
 * rejects empty input with a warning, encodes the text under the MESSAGE key and sends it to
 * /match/sendBroadcast. On success it posts event 22 and closes; on failure it shows the server's
 * description and stays open.
 */
package com.dorvevia.loversign.controller.sendbroadcast;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.broadcast.BroadcastActivity;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.filter.LaunchManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

import java.util.HashMap;
import java.util.Map;

@FootprintMapping(mapping = R.string.send_broadcast_activity_string)
@LayoutMapping(mapping = R.layout.activity_send_broadcast,autoFullScreen = true,statusBarColor = R.color.white)
public class SendBroadcastActivity extends BaseActivity {

    private EditText editText;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        mTextView = findViewById(R.id.index_text);
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar);
        // The listener reads editText, which is only assigned further down. This works because
        // menu clicks can only arrive after onCreate has returned.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem aMenuItem) {
                if(aMenuItem.getItemId() == R.id.sure){
                    // TextUtils.isEmpty only catches zero length, so text made only of spaces
                    // passes this check and is sent.
                    if(TextUtils.isEmpty(editText.getText().toString())){
                        XToast.warning("输入不能为空");
                        return true ;
                    }
                    Map<String,String> map = new HashMap<>();
                    // The text goes through Utils.encode before it is put in the request map.
                    map.put("MESSAGE", Utils.encode(editText.getText().toString()));
                    new LoverLoad<>()
                            .setInterface("/match/sendBroadcast")
                            .setListener(new LoverLoad.IListener<Object>() {
                                @Override
                                public void onCallBack(XModel<Object> aT) {
                                    // Event code 22 is posted before finish, so subscribers hear
                                    // of the new broadcast even though this screen closes right
                                    // after.
                                    if(aT.isSuccess()){
                                        EventManager.post(22);
                                        finish();
                                    }else{
                                        // On failure the screen stays open with the typed text, so
                                        // the user can tap send again.
                                        XToast.confusing(aT.getDesc());
                                    }
                                }
                            })
                            .get(map, true);
                }
                else if(aMenuItem.getItemId() == R.id.barrageHistory){
                    LaunchManager.filterLogin(SendBroadcastActivity.this, BroadcastActivity.class);
                }
                // Both handled items fall through to return false. Only the empty-input branch
                // returns true.
                return false;
            }
        });
        editText = findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputes the counter after every edit as length/32. For example, 5 characters
                // shows "5/32". It only displays the count and does not trim the text.
                mTextView.setText(String.format("%d/32", editText.getText().toString().length()));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the menu whose sure and barrageHistory items the toolbar listener handles;
        // returning true makes it show.
        getMenuInflater().inflate(R.menu.create_match_question2,menu);
        return true;
    }
}
