/*
 * A bottom-sheet feedback form for one feature, whose name also titles the questions and is sent
 * back with the answers. initView fills the texts from funcName, then wires six score buttons that
 * share one selected index. It also wires a submit area that posts the score and both text answers
 * to "/config/commitFunctionalFeedback". setFuncName has to be called before the view is built,
 * because the title and question texts read funcName only once, in initView. The server's
 * description is shown after every reply, and the dialog closes itself only on success.
 */
package com.dorvevia.loversign.controller.main.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;

import java.util.HashMap;
import java.util.Map;

public class UserSurveyDialog extends BaseBottomSheetFragmentDialog{
    private EditText evaluateEditText,suggestEditText;
    private TextView indexTextView0,indexTextView1,indexTextView2,indexTextView3,indexTextView4,indexTextView5;
    /**
     * Selected score from 0 to 5. It starts at 0, so submitting without tapping any button sends
     * "0".
     */
    private int index = 0;
    /**
     * Used in three places: the dialog title, the question texts and the FUNCTIONAL_TITLE field of
     * the request. If it is null, Java string concatenation shows the word "null" in the texts.
     */
    private String funcName;

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_survey_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        evaluateEditText = view.findViewById(R.id.evaluateEditText);
        suggestEditText = view.findViewById(R.id.suggestEditText);
        TextView title = view.findViewById(R.id.title);
        title.setText(funcName+"功能反馈");
        TextView oneTextView = view.findViewById(R.id.oneTextView);
        oneTextView.setText("1.您向朋友推荐"+funcName+"的可能性有多大？");
        TextView twoTextView = view.findViewById(R.id.twoTextView);
        TextView threeTextView = view.findViewById(R.id.threeTextView);
        threeTextView.setText("3.请问您对"+funcName+"有什么建议吗？");

        indexTextView0 = view.findViewById(R.id.indexTextView0);
        indexTextView1 = view.findViewById(R.id.indexTextView1);
        indexTextView2 = view.findViewById(R.id.indexTextView2);
        indexTextView3 = view.findViewById(R.id.indexTextView3);
        indexTextView4 = view.findViewById(R.id.indexTextView4);
        indexTextView5 = view.findViewById(R.id.indexTextView5);
        // Every score handler first resets all six buttons, then highlights its own and sets
        // index. The reset must come first, or it would clear the new highlight as well, and
        // exactly one button would no longer appear selected.
        indexTextView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initIndexArrayView();
                index = 0;
                indexTextView0.setBackgroundResource(R.drawable.survey_select_bg);
                indexTextView0.setTextColor(Color.parseColor("#FC106F"));
            }
        });
        indexTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initIndexArrayView();
                index = 1;
                indexTextView1.setBackgroundResource(R.drawable.survey_select_bg);
                indexTextView1.setTextColor(Color.parseColor("#FC106F"));
            }
        });
        indexTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initIndexArrayView();
                index = 2;
                indexTextView2.setBackgroundResource(R.drawable.survey_select_bg);
                indexTextView2.setTextColor(Color.parseColor("#FC106F"));
            }
        });
        indexTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initIndexArrayView();
                index = 3;
                indexTextView3.setBackgroundResource(R.drawable.survey_select_bg);
                indexTextView3.setTextColor(Color.parseColor("#FC106F"));
            }
        });
        indexTextView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initIndexArrayView();
                index = 4;
                indexTextView4.setBackgroundResource(R.drawable.survey_select_bg);
                indexTextView4.setTextColor(Color.parseColor("#FC106F"));
            }
        });
        indexTextView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initIndexArrayView();
                index = 5;
                indexTextView5.setBackgroundResource(R.drawable.survey_select_bg);
                indexTextView5.setTextColor(Color.parseColor("#FC106F"));
            }
        });
        view.findViewById(R.id.payLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is read only at tap time, so the latest edits are sent. Empty boxes
                // go out as empty strings, and EVALUATE carries index as text: tapping
                // indexTextView3 sends "3". SUGGESTION comes from suggestEditText and FEEDBACK
                // from evaluateEditText.
                Map<String, String> map = new HashMap<>();
                map.put("FUNCTIONAL_TITLE",funcName);
                map.put("SUGGESTION",suggestEditText.getText().toString());
                map.put("FEEDBACK",evaluateEditText.getText().toString());
                map.put("EVALUATE",String.valueOf(index));

                new LoverLoad<>().setInterface("/config/commitFunctionalFeedback")
                        .setListener(new LoverLoad.IListener<Object>() {
                            @Override
                            public void onCallBack(XModel<Object> result) {
                                // On failure the dialog stays open with all inputs kept, so the
                                // user can tap submit again without re-entering anything.
                                if (result.isSuccess()){
                                    result.showDesc();
                                    UserSurveyDialog.this.dismiss();
                                }else {
                                    result.showDesc();
                                }
                            }
                        }).post(map, true);
            }
        });
    }

    /**
     * Only restores the look of all six buttons (unselected background, black text). It leaves
     * index unchanged, so each caller sets index itself afterwards.
     */
    private void initIndexArrayView() {
        indexTextView0.setBackgroundResource(R.drawable.survey_unselect_bg);
        indexTextView0.setTextColor(Color.parseColor("#000000"));
        indexTextView1.setBackgroundResource(R.drawable.survey_unselect_bg);
        indexTextView1.setTextColor(Color.parseColor("#000000"));
        indexTextView2.setBackgroundResource(R.drawable.survey_unselect_bg);
        indexTextView2.setTextColor(Color.parseColor("#000000"));
        indexTextView3.setBackgroundResource(R.drawable.survey_unselect_bg);
        indexTextView3.setTextColor(Color.parseColor("#000000"));
        indexTextView4.setBackgroundResource(R.drawable.survey_unselect_bg);
        indexTextView4.setTextColor(Color.parseColor("#000000"));
        indexTextView5.setBackgroundResource(R.drawable.survey_unselect_bg);
        indexTextView5.setTextColor(Color.parseColor("#000000"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static class UserSurveyManager{
        public static void proxy(FragmentManager supportFragmentManager, String funcTitle) {
        }
    }
}
