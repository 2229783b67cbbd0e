/*
 * Searches whisper channels by keyword and keeps a local history of keywords that found something.
 * onCreate shows the saved history as clickable tags and wires both tag clicks and the keyboard's
 * search key to loadData. It also forces focus and the soft keyboard onto the search box so typing
 * can start at once. loadData replaces the result list with the returned channels and stores the
 * keyword in history only when at least one channel came back and the keyword is not already
 * stored. Both the cancel text and the back key close the screen with the exit transition on API
 * 21 and above, and with a plain finish below that.
 */
package com.dorvevia.loversign.controller.whisper;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.whisper.adapter.WhisperAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.mapping.footprintmapping.FootprintMapping;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.custom.TagGroup;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.WhisperData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@FootprintMapping(mapping = R.string.search_whisper_activity_string)
@LayoutMapping(autoFullScreen = true,mapping = R.layout.activity_search_whisper,statusBarColor = R.color.white)
public class WhisperSearchActivity extends BaseActivity {


    private EditText editText;
    private LinearLayout contentLinearLayout;
    private WhisperAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        this.editText = this.findViewById(R.id.editText);
        this.contentLinearLayout = findViewById(R.id.contentLinearLayout);


        Utils.typefaceStroke(this.findViewById(R.id.hotTopic),0.8f);
        Utils.typefaceStroke(this.findViewById(R.id.history),0.8f);

        LinearLayout historyLinearLayout = findViewById(R.id.historyLinearLayout);
        TagGroup tagGroup = findViewById(R.id.tagGroup);
        // A null or empty history hides both the history header and the tag group.
        List<String> mHistoryWhisperSearch = AppSetting.getHistoryWhisperSearch();
        if(mHistoryWhisperSearch == null || mHistoryWhisperSearch.size() == 0){
            historyLinearLayout.setVisibility(View.GONE);
            tagGroup.setVisibility(View.GONE);
        }else{
            historyLinearLayout.setVisibility(View.VISIBLE);
            tagGroup.setVisibility(View.VISIBLE);
            for (int i=0; i<mHistoryWhisperSearch.size(); i++){
                tagGroup.setTags(mHistoryWhisperSearch);
            }
        }

        // A tag click puts the tag into the box and runs the same search as the keyboard search
        // key. It then drops focus and hides the keyboard so the results are visible.
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                editText.setText(tag);
                loadData(editText.getText().toString());
                editText.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hiding is attempted only while the input method reports itself active.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });


        ImageView deleteImageView = findViewById(R.id.deleteImageView);
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history and hides the history section; the tags stay in the
                // hidden group until the next launch rebuilds it.
                AppSetting.clearHistoryWhisperSearch();
                historyLinearLayout.setVisibility(View.GONE);
                tagGroup.setVisibility(View.GONE);
            }
        });



        RecyclerView mRecyclerView = this.findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        this.mAdapter = new WhisperAdapter();
        mAdapter.setHideMenu(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);


        TextView cancelTextView = this.findViewById(R.id.cancelTextView);
        Utils.typefaceStroke(cancelTextView,0.8f);
        cancelTextView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                // finishAfterTransition exists only from API 21 (LOLLIPOP), so older versions use
                // a plain finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        });

        //搜索框的键盘搜索键点击回调
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action triggers a search. Other editor actions fall through.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadData(editText.getText().toString());
                editText.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the action unconsumed, so the system's default handling still
            // runs after the search is started.
            return false;
        });

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Focus is requested again 600 ms later. The null check guards the delayed run.
        editText.postDelayed(new Runnable() {
            public void run() {
                if(editText != null){
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                }
            }
        }, 600);
        // Asks for the keyboard to be shown whenever this window gets focus. The toggle below
        // opens it right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager m = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void loadData(String msg){
        Map<String,String> map = new HashMap<>();
        // The keyword goes through Utils.encode before being sent, while history keeps the raw
        // msg.
        map.put("CHANNEL", Utils.encode(msg));
        new LoverLoad<WhisperData>()
                .setInterface("/location/searchWhisperChannel")
                .setListener(WhisperData.class, new LoverLoad.IListener<WhisperData>() {
                    @Override
                    public void onCallBack(XModel<WhisperData> aT) {
                        // The content area is revealed on the first response, whether the search
                        // succeeded or failed.
                        contentLinearLayout.setVisibility(View.VISIBLE);
                        if(aT.isSuccess()){
                            // Each search replaces the results rather than appending to them.
                            mAdapter.setNewData(aT.getData().getDATAS());
                            if(aT.getData().getDATAS() != null && aT.getData().getDATAS().size() > 0){
                                List<String> mList = AppSetting.getHistoryWhisperSearch();
                                boolean isHave = false;
                                // The duplicate check uses exact, case-sensitive equals. For
                                // example, "Cat" and "cat" are stored as two entries, while
                                // repeating "cat" adds nothing.
                                if(mList != null && mList.size()>0){
                                    for(int i=0; i<mList.size(); i++){
                                        if(mList.get(i).equals(msg)){
                                            isHave = true;
                                        }
                                    }
                                }
                                if(!isHave){
                                    AppSetting.addHistoryWhisperSearch(msg);
                                }
                            }
                        }else{
                            XToast.confusing(aT.getDesc());
                        }
                    }
                }).get(map,true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here so it closes the screen the same way as the cancel button.
        // Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
