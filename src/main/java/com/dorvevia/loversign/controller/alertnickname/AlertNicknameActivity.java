/*
 * Lets the user edit a nickname and passes it on, either at once or after the server accepts it.
 * launch puts the current name and a save flag into the Intent. onCreate fills the EditText from
 * it, keeps a length counter in step with typing, and wires the toolbar's sure item. With the flag
 * set, the typed text is posted as event 7 and the screen closes; otherwise it is first sent to
 * /loveruser/alertNickname and posted only on success.
 */
package com.dorvevia.loversign.controller.alertnickname;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

import java.util.HashMap;
import java.util.Map;

@FootprintMapping(mapping = R.string.alert_nickname_activity_string)
@LayoutMapping(mapping = R.layout.activity_alert_nickname, autoFullScreen = true, statusBarColor = R.color.white)
public class AlertNicknameActivity extends BaseActivity {
    /**
     * Extra key for the isSave boolean; when true, confirming skips the network request entirely.
     */
    public static final String KEY="com.dorvevia.loversign.controller.alertnickname.AlertNicknameActivity.NICKNAME";
    public static final String ALERT_NICKNAME = "com.dorvevia.loversign.controller.alertnickname.ALERT_NICKNAME";
    /**
     * Read with a default of true when the event is posted; launch never puts this extra or
     * ALERT_USERID, so callers started through launch get the default and a null user id.
     */
    public static final String ALERT_ISMINE = "com.dorvevia.loversign.controller.alertnickname.ALERT_KEY";
    public static final String ALERT_USERID = "com.dorvevia.loversign.controller.alertnickname.ALERT_USERID";
    private EditText editText;
    public static void launch(Context context,String name,boolean isSave){
        Intent intent=new Intent(context,AlertNicknameActivity.class);
        intent.putExtra(KEY,isSave);
        intent.putExtra(ALERT_NICKNAME,name);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        Toolbar toolbar=findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar,"修改昵称");
        TextView index_text=findViewById(R.id.index_text);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if(item.getItemId()==R.id.sure){
                    // Local path: the edited text goes out through EventManager without contacting
                    // the server.
                    if(getIntent()!=null &&getIntent().getBooleanExtra(KEY,false)){
                        EventManager.post(7,getIntent().getBooleanExtra(AlertNicknameActivity.ALERT_ISMINE,true),editText.getText().toString());
                        finish();
                    }else {
                        Map<String,String> map=new HashMap<>();
                        map.put("ALERT_USERID",getIntent().getStringExtra(ALERT_USERID));
                        // Only the request carries the Utils.encode form; the event posted on
                        // success still uses the raw EditText text.
                        map.put("ALERT_NICKNAME", Utils.encode(editText.getText().toString()));
                        new LoverLoad<>().setInterface("/loveruser/alertNickname")
                                .setListener(new LoverLoad.IListener<Object>() {
                                    @Override
                                    public void onCallBack(XModel<Object> result) {
                                        // On failure the description is shown as a warning and the
                                        // screen stays open, so the user can confirm again.
                                        if(result.isSuccess()){
                                            EventManager.post(7,getIntent().getBooleanExtra(AlertNicknameActivity.ALERT_ISMINE,true),editText.getText().toString());
                                            finish();
                                        }else {
                                            XToast.warning(result.getDesc());
                                        }
                                    }
                                }).get(map,true);
                    }
                }
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });
        editText=findViewById(R.id.editText);
        editText.setText(getIntent().getStringExtra(ALERT_NICKNAME));
        // The watcher is attached below, after setText, so the prefill does not fire it and the
        // counter is set once by hand. For example, a two-character name gives "2/8". Length
        // counts UTF-16 units, so one emoji outside the basic plane adds 2, and nothing in this
        // code stops input past 8.
        index_text.setText(editText.getText().length()+"/8");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                index_text.setText(s.toString().length()+"/8");
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning true shows the menu; clicks on its item with id sure are handled by the
        // toolbar listener above.
        getMenuInflater().inflate(R.menu.create_match_question, menu);
        return true;
    }
}
