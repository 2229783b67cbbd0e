/*
 * Shows a screen for writing a new treaty clause or editing an existing one. The mode depends on
 * whether the launching intent carries a TreatyContentEntity under KEY_ID. onCreate sets up the
 * toolbar, restores a saved draft only when adding, fills the field from the entity when editing,
 * and keeps a character count against 520. It then calls loadData to label the clause number and
 * focuses the field with the keyboard. The confirm item sends the text to the save interface, and
 * onDestroy keeps non-empty text as a draft when adding, so a successful save clears the field
 * before finishing.
 */
package com.dorvevia.loversign.controller.pact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.SelectEmojiFragmentDialog;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.PactData;
import com.dorvevia.loversign.service.entity.SavePacContentData;
import com.dorvevia.loversign.service.entity.TreatyContentEntity;

import java.util.HashMap;
import java.util.Map;

@LayoutMapping(mapping = R.layout.activity_write_pact_message, autoFullScreen = false, statusBarColor = R.color.white)
@FootprintMapping(mapping = R.string.write_pact_message_activity_string)
public class WritePactActivity extends BaseActivity {
    /**
     * Extra key under which launch stores the Serializable entity. Its presence is the single test
     * for edit mode, repeated in onCreate, loadData, the save handler and onDestroy, so all of
     * them must agree on it.
     */
    private static final String KEY_ID="com.dorvevia.loversign.controller.pact.KEY_ID";
    Toolbar toolbar;
    private TextView pageTextView;
    private EditText editText;

    /**
     * Opens the screen in edit mode for the given clause. The toolbar title, the initial text, the
     * clause number and the save request all follow the edit path because the entity is present.
     * Starting the activity without this extra gives add mode.
     */
    public static void launch(Context context, TreatyContentEntity contentEntity){
        Intent intent=new Intent(context,WritePactActivity.class);
        intent.putExtra(KEY_ID,contentEntity);
        context.startActivity(intent);
    }

    /**
     * Fetches the clause list and writes "条约第 N 条" into pageTextView. A null or empty list gives N
     * = 1 in both modes. When editing, N is the SORT_INDEX of the listed item whose ID equals the
     * passed entity's ID, and the label is left untouched if none matches. When adding, N is the
     * list size plus one, so 3 existing clauses give "条约第 4 条". A failed result changes nothing.
     */
    public void loadData(){
        new LoverLoad<PactData>().setInterface("/match/getLoverSignatureListData").setListener(PactData.class, new LoverLoad.IListener<PactData>() {
            @Override
            public void onCallBack(XModel<PactData> result) {
                if(result.isSuccess()){
                    // The empty-list check comes before the mode check, so an empty list shows
                    // clause 1 even in edit mode.
                    if(result.getData().getTREATY_CONTENT_DATAS()==null||result.getData().getTREATY_CONTENT_DATAS().size()==0){
                        pageTextView.setText("条约第 1 条");
                    }else {
                        if(getIntent()!=null&&getIntent().getSerializableExtra(KEY_ID)!=null){
                            if(result.getData().getTREATY_CONTENT_DATAS()!=null){
                                TreatyContentEntity contentEntity= (TreatyContentEntity) getIntent().getSerializableExtra(KEY_ID);
                                for (int i = 0; i <result.getData().getTREATY_CONTENT_DATAS().size() ; i++) {
                                    if(contentEntity.getID().equals(result.getData().getTREATY_CONTENT_DATAS().get(i).getID())){
                                        pageTextView.setText("条约第 "+result.getData().getTREATY_CONTENT_DATAS().get(i).getSORT_INDEX()+" 条");
                                        // Returning stops at the first matching ID, so any later
                                        // item with the same ID is ignored.
                                        return;
                                    }
                                }
                            }
                        }else {
                            pageTextView.setText("条约第 "+(result.getData().getTREATY_CONTENT_DATAS().size()+1)+" 条");
                        }
                    }
                }
            }
        }).get(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        // pageTextView must be found here because loadData, called at the end of onCreate, writes
        // into it from its callback.
        pageTextView=findViewById(R.id.pageTextView);
        initToolbar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#878787"));
        topReservedSpace(findViewById(R.id.topView));
        LinearLayout skinLinearLayout= findViewById(R.id.skinLinearLayout);
        TextView title = findViewById(R.id.toolbar_title);
        // Same edit-mode test as elsewhere: "编辑条约" when an entity was passed, "添加条约" otherwise.
        if(getIntent()!=null&&getIntent().getSerializableExtra(KEY_ID)!=null){
            title.setText("编辑条约");
        }else {
            title.setText("添加条约");
        }
        totalState();
        TextView index_text = findViewById(R.id.index_text);
        // Handles the confirm item. Empty text shows a toast and consumes the click. Otherwise the
        // text goes into CONTENT, and the ID is added only in edit mode, so the same interface
        // serves both cases and a missing ID marks a new clause. After the request is sent the
        // listener returns false, as it does for any other item.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.sure) {
                    // TextUtils.isEmpty checks only length, so text of spaces alone passes and is
                    // sent.
                    if(TextUtils.isEmpty(editText.getText().toString())){
                        XToast.show("内容不能为空");
                        return true;
                    }
                    Map<String,String> map=new HashMap<>();
                    map.put("CONTENT",editText.getText().toString());
                    if(getIntent()!=null&&getIntent().getSerializableExtra(KEY_ID)!=null){
                        map.put("ID",((TreatyContentEntity) getIntent().getSerializableExtra(KEY_ID)).getID());
                    }
                    // The response arrives later in the callback. Until then the field keeps its
                    // text and the screen stays open.
                    new LoverLoad<SavePacContentData>().setInterface("/match/savePacContent").setListener(SavePacContentData.class, new LoverLoad.IListener<SavePacContentData>() {
                        @Override
                        public void onCallBack(XModel<SavePacContentData> result) {
                            if(result.isSuccess()){
                                EventManager.post(147);
                                // The field is cleared before finishing because onDestroy stores
                                // any non-empty text as a draft in add mode. Without this, the
                                // clause just saved would come back as a draft next time.
                                editText.setText("");
                                // Only "Y" keeps the screen open behind a dialog until its confirm
                                // button finishes the activity. Any other value, null included,
                                // shows SHOW_DESC as a toast and finishes at once.
                                if("Y".equals(result.getData().getIS_SHOW_ALERT())){
                                    SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(WritePactActivity.this, SweetAlertDialog.WARNING_TYPE);
                                    sweetAlertDialog.showCancelButton(false);
                                    sweetAlertDialog.setConfirmText("确定");
                                    sweetAlertDialog.setTitleText("温馨提示");
                                    sweetAlertDialog.setContentText(result.getData().getSHOW_DESC());
                                    sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                                        sweetAlertDialog1.dismiss();
                                        WritePactActivity.this.finish();
                                    });
                                    sweetAlertDialog.show();
                                }else {
                                    XToast.show(result.getData().getSHOW_DESC());
                                    WritePactActivity.this.finish();
                                }
                            }else {
                                // On failure the typed text stays in the field and the screen
                                // stays open for another try.
                                result.showDesc();
                            }
                        }
                    }).post(map,true);
                }
                return false;
            }
        });
        // editText is assigned after the toolbar listener is registered. This works because the
        // listener reads the field only when a menu item is clicked.
        editText = findViewById(R.id.editText);
        // When adding, restore the draft, then clear it so it is offered only once.
        String message = AppSetting.getMessage("WritePactActivity");
        if (!TextUtils.isEmpty(message)&&!(getIntent()!=null&&getIntent().getSerializableExtra(KEY_ID)!=null)) {
            editText.setText(EmojiUtils.formatEmoji(editText, message));
            // Puts the cursor after the restored draft so typing continues at its end.
            editText.setSelection(editText.getText().length());
            AppSetting.clearMessage("WritePactActivity");
        }
        // Sets the counter once for the initial text, since the watcher below is not attached yet.
        // For example, a restored 12-character draft shows "12/520".
        index_text.setText(editText.getText().length()+"/520");
        ImageView select_emoji = findViewById(R.id.select_emoji);
        select_emoji.setOnClickListener(v -> {
            SelectEmojiFragmentDialog selectEmojiFragmentDialog=new SelectEmojiFragmentDialog();
            selectEmojiFragmentDialog.setEditText(editText);
            selectEmojiFragmentDialog.show(getSupportFragmentManager(),"SelectEmojiFragmentDialog");
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the characters of the whole text on every change, so pasting or inserting
                // an emoji through the dialog updates it as well.
                index_text.setText(editable.toString().length()+"/520");
            }
        });
        // In edit mode the clause content fills the field and the stored draft is left untouched.
        if(getIntent()!=null&&getIntent().getSerializableExtra(KEY_ID)!=null){
            // The entity is read from the intent again rather than kept in a field. Every mode
            // check re-reads the same extra.
            TreatyContentEntity contentEntity= (TreatyContentEntity) getIntent().getSerializableExtra(KEY_ID);
            editText.setText(EmojiUtils.formatEmoji(editText,contentEntity.getCONTENT()));
            index_text.setText(editText.getText().length()+"/520");
        }
        loadData();
        // Focus and the soft keyboard are requested through Utils.idleHandlerEvent rather than
        // inline in onCreate. By then the field already holds its draft or edit text.
        Utils.idleHandlerEvent(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflates the menu that holds the sure item handled by the toolbar listener. Returning
        // true makes the menu show.
        getMenuInflater().inflate(R.menu.write_pact_menu, menu);
        return true;
    }

    /**
     * In edit mode nothing is stored, so the draft of a new clause is kept.
     */
    @Override
    protected void onDestroy() {
        // Keep the unsent draft so it can be restored next time
        if (!TextUtils.isEmpty(editText.getText().toString())&&!(getIntent()!=null&&getIntent().getSerializableExtra(KEY_ID)!=null)){
            // Saved under "WritePactActivity", the same key onCreate reads and then clears. Any
            // unsaved new-clause text therefore survives leaving the screen exactly once.
            AppSetting.saveMessage("WritePactActivity",editText.getText().toString());
        }
        super.onDestroy();
    }
}
