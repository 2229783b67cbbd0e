/*
 * Collects an answer, and for a custom entry also the question, then submits both to the
 * match-question endpoint. The string extra under KEY picks the mode: the custom marker leaves the
 * question field empty for the user, and any other value, including a missing extra, is written
 * into the question field. Submission is triggered only by the toolbar's sure item, which comes
 * from the menu that onCreateOptionsMenu inflates. On success the returned QuestionEntity is
 * posted as event 6 and the screen closes; on failure the server message is shown and the screen
 * stays open.
 */
package com.dorvevia.loversign.controller.creatematch;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.QuestionEntity;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_create_match_question,statusBarColor = R.color.white, autoFullScreen = true)
public class CreateMatchQuestionActivity extends BaseActivity {
    /**
     * Intent extra key whose value is either the custom-question marker or the question text to
     * pre-fill.
     */
    public static final String KEY = "com.dorvevia.loversign.controller.creatematch.CreateMatchQuestionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        totalState();
        Toolbar toolbar = findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar);
        final EditText answer = findViewById(R.id.answer);
        final EditText question = findViewById(R.id.question);
        // A missing extra yields null, which goes to the else branch: the answer-only title is
        // used and setText(null) leaves the question field empty.
        String lover = getIntent().getStringExtra(KEY);
        // The literal is on the left so a null extra is compared without throwing.
        if ("自定义问题".equals(lover)){
            initToolbar(toolbar,"设置问题与答案");
        }else {
            initToolbar(toolbar,"设置正确答案");
            question.setText(lover);
        }
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.sure){
                // Both fields are checked at click time, so a pre-filled question the user has
                // cleared is also rejected.
                if (!TextUtils.isEmpty(answer.getText().toString()) &&
                        !TextUtils.isEmpty(question.getText().toString())){
                    // QUESTION and ANSWER are the parameter names the commit endpoint receives.
                    Map<String,String> params = new HashMap<>();
                    params.put("QUESTION", question.getText().toString());
                    params.put("ANSWER", answer.getText().toString());
                    new LoverLoad<QuestionEntity>()
                            .setInterface("/match/commitQuestion")
                            .setListener(QuestionEntity.class, new LoverLoad.IListener<QuestionEntity>() {
                                AlertDialog alertDialog;
                                @Override
                                public void onCallBack(XModel<QuestionEntity> response) {
                                    // On failure the activity is not finished, so the user can
                                    // edit and resubmit.
                                    if (response.isSuccess()){
                                        // Subscribers to event 6 receive the server's entity
                                        // before this screen closes.
                                        EventManager.post(6, response.getData());
                                        finish();
                                    }else {
                                        XToast.confusing(response.getDesc());
                                    }
                                }
                            }).post(params);
                        } else { 
                            XToast.warning("输入不能为空");
                        }
            }
            // Returning false reports the menu click as not consumed, even after a submit.
            return false;
        });
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // This menu supplies the sure item the toolbar listener checks for; returning true makes
        // the menu display.
        getMenuInflater().inflate(R.menu.create_match_question, menu);
        return true;
    }
}
