/*
 * Account cancellation screen that makes the user wait and then type a confirmation phrase before
 * the final request is sent. A java.util.Timer runs once a second on its own thread and posts the
 * shrinking countdown to the cancel button through runOnUiThread. When the countdown ends it
 * reveals the phrase input. A text watcher enables the button only while the input equals the
 * phrase exactly. Clicking the button opens a warning dialog, and confirming it sends the
 * cancellation request and calls close on success.
 */
package com.dorvevia.loversign.controller.logout;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

import java.util.Timer;
import java.util.TimerTask;

import mrpig.qinglvqian.catandroid.R;

public class LogoutActivity extends BaseActivity {
    EditText code;
    private TextView unBindTextView;
    int countdownTime = 10; // 设置倒计时时间为10秒
    /**
     * Seconds still to show. onCreate sets it from countdownTime, and the timer task decrements
     * it.
     */
    int remainingTime ;
    private Timer timer;
    @Override
    protected int getLayoutId() {
        return com.dorvevia.loversign.R.layout.activity_logout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initView();
        loadData();
        timer = new Timer();
        remainingTime = countdownTime;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // With countdownTime at 10, the first ten runs show 10, 9, down to 1. The eleventh
                // run, about ten seconds after start, cancels the timer and switches to the final
                // label.
                if (remainingTime > 0) {
                    // The copy is taken before the decrement because the posted runnable runs
                    // later on the UI thread and would otherwise read the lowered value.
                    final int shownTime = remainingTime;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            unBindTextView.setText("已了解，继续注销（" + shownTime + "s）");
                        }
                    });
                    remainingTime--;
                } else {
                    // Cancelling from inside the task stops further runs, while the label change
                    // and the input reveal are still posted to the UI thread.
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            unBindTextView.setText("立即注销");
                            code.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };
        timer.scheduleAtFixedRate(timerTask, 0, 1000); // 每秒执行一次
    }
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar,"注销账号");
        topReservedSpace(findViewById(com.dorvevia.loversign.R.id.topView));
        TextView desc1 = findViewById(com.dorvevia.loversign.R.id.desc1);
        unBindTextView = findViewById(com.dorvevia.loversign.R.id.unBindTextView);
        Utils.typefaceDinBold(desc1);
        code = findViewById(com.dorvevia.loversign.R.id.code);
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is an exact match with no trimming, so surrounding spaces keep the button
                // disabled. The background switches between the enabled and disabled drawables.
                if ("我要注销".equals(s.toString())) {
                    unBindTextView.setBackgroundResource(com.dorvevia.loversign.R.drawable.relieve_bg3);
                    unBindTextView.setEnabled(true);
                } else {
                    unBindTextView.setBackgroundResource(com.dorvevia.loversign.R.drawable.relieve_bg2);
                    unBindTextView.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts disabled so it cannot be used during the countdown; only the text watcher enables
        // it.
        unBindTextView.setEnabled(false);
        unBindTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog pDialog = new SweetAlertDialog(LogoutActivity.this, SweetAlertDialog.WARNING_TYPE);
                pDialog.setCancelText("取消");
                pDialog.setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
                pDialog.setConfirmText("立即注销");
                pDialog.setTitleText("重要提示\ufe0f");
                pDialog.setContentText("账户注销后，将永久删除所有关联数据，数据将从服务器中彻底清除，且无法恢复。如果您确定要继续注销，请确认操作。");
                // The request goes out only after the dialog is confirmed, and the server
                // description is shown for either outcome.
                pDialog.setConfirmClickListener(sweetAlertDialog -> {
                    sweetAlertDialog.dismiss();
                    new LoverLoad<>().setInterface("/config/cancellationUserSure").setListener(new LoverLoad.IListener<Object>() {
                        @Override
                        public void onCallBack(XModel<Object> result) {
                            result.showDesc();
                            if(result.isSuccess()){
                                close();
                            }
                        }
                    }).get(true);
                });
                pDialog.show();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the task does not keep posting updates after the screen is
        // destroyed.
        if(timer!= null){
            timer.cancel();
        }
    }
    private void loadData() {
    }
}
