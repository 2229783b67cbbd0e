/*
 * Lets the user edit a signature and confirms it through AlertSignViewModel. The toolbar's sure
 * item sends the encoded text to alertSign. The observer on the view model's data decides the
 * outcome: success posts event 29 with the raw text and closes the screen, while failure shows the
 * reply's description and leaves it open. A counter beside the field tracks the length against 32.
 */
package com.dorvevia.loversign.controller.alertsign;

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
import com.dorvevia.loversign.controller.alertsign.viewmodel.AlertSignViewModel;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.base.controller.mvvm.XObserver;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.model.XModel;

@LayoutMapping(mapping = R.layout.activity_alert_sign, autoFullScreen = true, statusBarColor = R.color.white)
public class AlertSignActivity extends BaseActivity<AlertSignViewModel> {
    public final static String ALERT_SIGN="com.dorvevia.loversign.controller.alertnickname.ALERT_SIGN";
    private EditText editText;
    public static void launch(Context context, String sign){
        Intent intent=new Intent(context,AlertSignActivity.class);
        intent.putExtra(ALERT_SIGN,sign);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        Toolbar toolbar=findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        initToolbar(toolbar);
        TextView index_text=findViewById(R.id.index_text);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId()==R.id.sure){
                    // Each tap issues a new request; its result arrives through getData(),
                    // observed at the end of onCreate, not here.
                    getViewModel().alertSign(Utils.encode(editText.getText().toString()));
                }
                return false;
            }
        });
        editText=findViewById(R.id.editText);
        // The watcher is added after this prefill, so the counter is initialised by hand; for
        // example, a 10-character signature shows "10/32".
        editText.setText(getIntent().getStringExtra(ALERT_SIGN));
        index_text.setText(editText.getText().length()+"/32");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only displays the length; this code sets no limit at 32.
                index_text.setText(s.toString().length()+"/32");
            }
        });
        // Registered with this activity as owner, so results of alertSign are handled here.
        getViewModel().getData().observeSafe(this, new XObserver<XModel<Object>>() {
            @Override
            public void onChanged(XModel<Object> result) {
                if(result.isSuccess()){
                    // The event carries the unencoded text, while the request used Utils.encode.
                    EventManager.post(29,editText.getText().toString());
                    finish();
                }else {
                    XToast.confusing(result.getDesc());
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.alert_sign_menu, menu);
        return true;
    }
}
