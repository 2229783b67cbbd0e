/*
 * Builds and shows a dialog in which the user writes a quiz question with up to four answer
 * options, marks one option as correct, and submits it to the server. Tapping an option's label
 * stores its tag in options, and proxyOption repaints every option from the current texts and that
 * tag; the text watcher also calls it on every edit. Submission posts the question, the four
 * trimmed options and the chosen tag, then hands the created model to the listener and closes the
 * dialog. The view fields are filled in show, so proxyOption must not run before show.
 */
package com.dorvevia.loversign.controller.imchat.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.dialog.DialogManager;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.manager.activity.ActivityManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.CreateTacitAnswerModel;

import java.util.HashMap;
import java.util.Map;

public class CreateTacitAnswerDialog {
    /**
     * Kept as a field so the submit callback and the return button can dismiss the dialog built by
     * the latest show call.
     */
    private AlertDialog aAlertDialog = null;

    EditText optionsAEditText;
    EditText optionsBEditText;
    EditText optionsCEditText;
    EditText optionsDEditText;
    TextView optionsATextView,optionsAIndex;
    TextView optionsBTextView,optionsBIndex;
    TextView optionsCTextView,optionsCIndex;
    TextView optionsDTextView,optionsDIndex;

    ImageView optionsAImageView;
    ImageView optionsBImageView;
    ImageView optionsCImageView;
    ImageView optionsDImageView;

    /**
     * Tag of the option marked as correct, such as OPTIONS_B; it stays null until an option is
     * picked, and it is sent as ANSWER on submit.
     */
    String options;

    /**
     * Receives the server's created model after a successful submit.
     */
    private TacitAnswerListener listener;
    public void setListener(TacitAnswerListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null without showing anything when the context is null, or when it is an Activity
     * that is finishing or destroyed; otherwise it returns the shown dialog. Each call inflates a
     * new layout and rebinds every field, so the fields refer to the most recent dialog.
     */
    public AlertDialog show(Context aContext){
        if(aContext == null) return null;

        if(aContext!=null && aContext instanceof Activity){
            try{
                // If checking the activity state throws, the error is logged and the dialog is
                // still built.
                if(((Activity)aContext).isDestroyed() || ((Activity)aContext).isFinishing() ){
                    return null ;
                }
            }catch (Exception e){
                XLog.e(e);
            }
        }

        // Given a non-null root, inflate attaches the layout to the new RelativeLayout and returns
        // that wrapper, which becomes the dialog content; the findViewById calls below search
        // through it.
        View view = LayoutInflater.from(aContext).inflate(R.layout.select_tacit_answer_dialog_layout, new RelativeLayout(aContext));
        aAlertDialog = DialogManager.build(aContext, view);
        EditText questionEditText = view.findViewById(R.id.questionEditText);
        optionsAIndex = view.findViewById(R.id.optionsAIndex);
        optionsBIndex = view.findViewById(R.id.optionsBIndex);
        optionsCIndex = view.findViewById(R.id.optionsCIndex);
        optionsDIndex = view.findViewById(R.id.optionsDIndex);
        optionsAEditText = view.findViewById(R.id.optionsAEditText);
        optionsBEditText = view.findViewById(R.id.optionsBEditText);
        optionsCEditText = view.findViewById(R.id.optionsCEditText);
        optionsDEditText = view.findViewById(R.id.optionsDEditText);
        optionsATextView = view.findViewById(R.id.optionsATextView);
        optionsBTextView = view.findViewById(R.id.optionsBTextView);
        optionsCTextView = view.findViewById(R.id.optionsCTextView);
        optionsDTextView = view.findViewById(R.id.optionsDTextView);
        optionsAImageView = view.findViewById(R.id.optionsAImageView);
        optionsBImageView = view.findViewById(R.id.optionsBImageView);
        optionsCImageView = view.findViewById(R.id.optionsCImageView);
        optionsDImageView = view.findViewById(R.id.optionsDImageView);

        // An option can be marked correct only if its text is non-empty. A valid tap sets options,
        // vibrates through the current activity and repaints all four options, so the previous
        // choice loses its highlight.
        optionsATextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(optionsAEditText.getText().toString())){
                    XToast.show("答案的内容不能为空");
                }else {
                    options = "OPTIONS_A";
                    Utils.vibrator(ActivityManager.getInstance().currentActivity());
                    proxyOption();
                }
            }
        });
        optionsBTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(optionsBEditText.getText().toString())){
                    XToast.show("答案的内容不能为空");
                }else {
                    options = "OPTIONS_B";
                    Utils.vibrator(ActivityManager.getInstance().currentActivity());
                    proxyOption();
                }
            }
        });
        optionsCTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(optionsCEditText.getText().toString())){
                    XToast.show("答案的内容不能为空");
                }else {
                    options = "OPTIONS_C";
                    Utils.vibrator(ActivityManager.getInstance().currentActivity());
                    proxyOption();
                }
            }
        });
        optionsDTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(optionsDEditText.getText().toString())){
                    XToast.show("答案的内容不能为空");
                }else {
                    options = "OPTIONS_D";
                    Utils.vibrator(ActivityManager.getInstance().currentActivity());
                    proxyOption();
                }
            }
        });
        // All four fields share one watcher, so an edit in any of them repaints every option
        // through proxyOption.
        optionsAEditText.addTextChangedListener(watcher);
        optionsBEditText.addTextChangedListener(watcher);
        optionsCEditText.addTextChangedListener(watcher);
        optionsDEditText.addTextChangedListener(watcher);

        ((LinearLayout) view.findViewById(R.id.empty_linearlayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question and a chosen answer are required at submit. Empty option texts are
                // sent as empty strings.
                if(TextUtils.isEmpty(questionEditText.getText().toString())){
                    XToast.warning("请输入您的问题");
                }else if(TextUtils.isEmpty(options)){
                    XToast.warning("请选择正确答案");
                }else{
                    // Keys match the tags stored in options, so ANSWER names one of the four
                    // option keys sent with it; for example, ANSWER=OPTIONS_C with OPTIONS_C
                    // holding that option's text.
                    Map<String, String> param = new HashMap<>();
                    param.put("QUESTION",  questionEditText.getText().toString().trim());
                    param.put("OPTIONS_A", optionsAEditText.getText().toString().trim());
                    param.put("OPTIONS_B", optionsBEditText.getText().toString().trim());
                    param.put("OPTIONS_C", optionsCEditText.getText().toString().trim());
                    param.put("OPTIONS_D", optionsDEditText.getText().toString().trim());
                    param.put("ANSWER", options);
                    new LoverLoad<CreateTacitAnswerModel>().setInterface("/imchat/createTacitAnswer")
                            .setListener(CreateTacitAnswerModel.class, new LoverLoad.IListener<CreateTacitAnswerModel>() {
                                @Override
                                public void onCallBack(XModel<CreateTacitAnswerModel> aT) {
                                    // On success the created model goes to the listener, if one is
                                    // set, and the dialog then closes. On failure the response
                                    // shows its own description and the dialog stays open so the
                                    // user can retry.
                                    if(aT.isSuccess()){
                                        if(listener!=null){
                                            listener.onListener(aT.getData());
                                            aAlertDialog.dismiss();
                                        }
                                    }else{
                                        aT.showDesc();
                                    }
                                }
                            }).post(param,true);
                }
            }
        });

        // Focuses the question field and asks the input method to show the keyboard, so typing can
        // start at once.
        questionEditText.setFocusable(true);
        questionEditText.setFocusableInTouchMode(true);
        questionEditText.requestFocus();
        ((InputMethodManager)aContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(questionEditText,0);
        // Paints the labels and selection state for the current texts and options before the
        // dialog appears.
        proxyOption();

        // Not cancelable, so back presses and outside taps do not close it; within this class it
        // closes through the return button or a successful submit.
        aAlertDialog.setCancelable(false);
        aAlertDialog.show();
        view.findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aAlertDialog.dismiss();
            }
        });
        return aAlertDialog ;
    }


    /**
     * Created with the instance, before show runs; it touches the view fields only through
     * proxyOption, after the watcher is attached in show.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            proxyOption();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Recomputes every option's look from scratch. Each label is coloured by whether its text is
     * empty, and C and D also recolour their index letters. The option matching options, if any,
     * gets the selected background and a visible check image, while the others are reset. Example:
     * with options = OPTIONS_B, B shows the selected drawable and its image, and A, C and D show
     * the plain drawable with their images gone.
     */
    private void proxyOption(){

        if(TextUtils.isEmpty(optionsAEditText.getText().toString())){
            optionsATextView.setTextColor(Color.parseColor("#CAC8C8"));
        }else {
            optionsATextView.setTextColor(Color.parseColor("#75A0FF"));
        }
        if(TextUtils.isEmpty(optionsBEditText.getText().toString())){
            optionsBTextView.setTextColor(Color.parseColor("#CAC8C8"));
        }else {
            optionsBTextView.setTextColor(Color.parseColor("#75A0FF"));
        }
        if(TextUtils.isEmpty(optionsCEditText.getText().toString())){
            optionsCTextView.setTextColor(Color.parseColor("#CAC8C8"));
            optionsCIndex.setTextColor(Color.parseColor("#CAC8C8"));
        }else {
            optionsCTextView.setTextColor(Color.parseColor("#75A0FF"));
            optionsCIndex.setTextColor(Color.parseColor("#000000"));
        }
        if(TextUtils.isEmpty(optionsDEditText.getText().toString())){
            optionsDTextView.setTextColor(Color.parseColor("#CAC8C8"));
            optionsDIndex.setTextColor(Color.parseColor("#CAC8C8"));
        }else {
            optionsDTextView.setTextColor(Color.parseColor("#75A0FF"));
            optionsDIndex.setTextColor(Color.parseColor("#000000"));
        }
        if("OPTIONS_A".equals(options)){
            optionsAEditText.setBackgroundResource(R.drawable.cat_alert_name_layout3);
            optionsAImageView.setVisibility(View.VISIBLE);
        }else {
            optionsAEditText.setBackgroundResource(R.drawable.cat_alert_name_layout2);
            optionsAImageView.setVisibility(View.GONE);
        }
        if("OPTIONS_B".equals(options)){
            optionsBEditText.setBackgroundResource(R.drawable.cat_alert_name_layout3);
            optionsBImageView.setVisibility(View.VISIBLE);
        }else {
            optionsBEditText.setBackgroundResource(R.drawable.cat_alert_name_layout2);
            optionsBImageView.setVisibility(View.GONE);
        }
        if("OPTIONS_C".equals(options)){
            optionsCEditText.setBackgroundResource(R.drawable.cat_alert_name_layout3);
            optionsCImageView.setVisibility(View.VISIBLE);
        }else {
            optionsCEditText.setBackgroundResource(R.drawable.cat_alert_name_layout2);
            optionsCImageView.setVisibility(View.GONE);
        }
        if("OPTIONS_D".equals(options)){
            optionsDEditText.setBackgroundResource(R.drawable.cat_alert_name_layout3);
            optionsDImageView.setVisibility(View.VISIBLE);
        }else {
            optionsDEditText.setBackgroundResource(R.drawable.cat_alert_name_layout2);
            optionsDImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for the model returned by a successful create request.
     */
    public interface TacitAnswerListener{
        void onListener(CreateTacitAnswerModel aModel);
    }
}
