/*
 * Lets the user search leave messages by keyword and page through the results. A keyboard search
 * or a tap on a history tag resets PAGE to 0 and calls loadData, and the adapter's load-more
 * callback raises PAGE and calls it again. loadData sends the page and the encoded keyword to
 * /mood/searchLeaveMessage. Its callback replaces the list for page 0, appends later pages, or
 * rolls PAGE back when a later page fails. Search history lives in AppSetting under the key
 * "SearchLeaveMessageActivity": it is read once on create, grows on keyboard searches and is
 * cleared by the delete icon.
 */
package com.dorvevia.loversign.controller.leavemessage;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.leavemessage.adapter.LeaveMessageAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.custom.TagGroup;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.LeaveMessageData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.view.WindowManager;

@LayoutMapping(mapping = R.layout.leave_message_activity_search, autoFullScreen = true, statusBarColor = R.color.white)
public class SearchLeaveMessageActivity extends BaseActivity{

    private EditText editText;
    private RecyclerView aRecyclerViewPost;
    private LeaveMessageAdapter aNewestPostsAdapter;
    /**
     * Passed as the second argument of get in loadData. It is set true before each new search and
     * false in every response callback, so only the request that starts a search carries true;
     * load-more requests carry false.
     */
    private boolean isInit = true;
    /**
     * Page index of the latest request, where 0 starts a fresh search. loadData's callback reads
     * it to drop stale page responses and lowers it again when a later page fails.
     */
    private int PAGE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordFootprint("进入搜索留言页面");
        totalState();
        editText = findViewById(R.id.editText);
        ImageView image = findViewById(R.id.image);
        LinearLayout searchLinearLayou = findViewById(R.id.searchLinearLayou);
        // Transition names are set only on API 21+, where shared-element transitions exist; the
        // launching screen has to use the same names for the views to be paired.
        if(Build.VERSION.SDK_INT >= 21){
            searchLinearLayou.setTransitionName("search");
            image.setTransitionName("image");
            editText.setTransitionName("editText");
        }

        TextView cancelTextView = findViewById(R.id.cancelTextView);
        Utils.typefaceStroke(cancelTextView,0.8f);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 21+ finishAfterTransition plays the shared-element return animation;
                // older versions just finish.
                if(Build.VERSION.SDK_INT >= 21){
                    SearchLeaveMessageActivity.this.finishAfterTransition();
                }else{
                    SearchLeaveMessageActivity.this.finish();
                }
            }
        });
        LinearLayout history_linearLayout = findViewById(R.id.historyLinearLayout);
        TagGroup tagGroup = findViewById(R.id.tagGroup);
        List<String> list = AppSetting.getHistorySearch("SearchLeaveMessageActivity");
        // A null or empty history hides both the header row and the tag group.
        if(list == null || list.size() == 0){
            history_linearLayout.setVisibility(View.GONE);
            tagGroup.setVisibility(View.GONE);
        }else{
            history_linearLayout.setVisibility(View.VISIBLE);
            tagGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                tagGroup.setTags(list);
            }
        }
        tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // Runs the same reset as a keyboard search, with isInit true and PAGE 0, but the
                // tapped tag is not added to the history again.
                isInit = true;
                editText.setText(tag);
                PAGE = 0;
                loadData();
                editText.clearFocus();
                // The topic area is hidden once any search has run; nothing in this class shows it
                // again.
                findViewById(R.id.topicLinearLayout).setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 2);
                }
            }
        });

        ImageView deleteImageView = findViewById(R.id.deleteImageView);
        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSetting.clearHistorySearch("SearchLeaveMessageActivity");
                history_linearLayout.setVisibility(View.GONE);
                tagGroup.setVisibility(View.GONE);
            }
        });

        editText.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                // Only action id 3 starts a search. Every path returns false, so the event is
                // never marked as consumed. An empty box shows a toast and returns before PAGE or
                // the list changes.
                if(actionId == 3){
                    if(TextUtils.isEmpty(editText.getText().toString())){
                        XToast.show("搜索内容不能为空");
                        return false;
                    }
                    isInit = true;
                    PAGE = 0;
                    loadData();
                    editText.clearFocus();
                    findViewById(R.id.topicLinearLayout).setVisibility(View.GONE);
                    // Only keyboard searches add to the history.
                    AppSetting.addHistorySearch("SearchLeaveMessageActivity",editText.getText().toString());
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 2);
                    }
                }
            return false;
        });

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Requests focus again 600 ms after creation. The null check guards the field in case it
        // is gone by then.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(editText != null) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                }
            }
        },600);

        aRecyclerViewPost = findViewById(R.id.recyclerview);
        LinearLayoutManager mAhotPostsLinearLayoutManager = new LinearLayoutManager(SearchLeaveMessageActivity.this);
        aRecyclerViewPost.setLayoutManager(mAhotPostsLinearLayoutManager);
        aNewestPostsAdapter = new LeaveMessageAdapter();
        aRecyclerViewPost.setAdapter(aNewestPostsAdapter);
        // Each load-more raises PAGE before the request. If that page fails, loadData's callback
        // lowers it again, so the next attempt asks for the same page.
        aNewestPostsAdapter.setOnLoadMoreListener( () -> {
            PAGE++;
            loadData();
        },aRecyclerViewPost);
        // The keyboard opens together with the forced toggle below.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
    }

    /**
     * Captures PAGE in a local before the request so the callback can compare it with PAGE when
     * the response arrives. For example, if page 2 is loading and a new search resets PAGE to 0,
     * the late page-2 response sees 2 != 0 and is dropped. Responses for page 0 skip this check.
     */
    private void loadData(){
        final int page = PAGE;
        Map<String,String> map = new HashMap<>();
        map.put("PAGE",String.valueOf(page));
        map.put("KEYWORD",Utils.encode(editText.getText().toString()));
        new LoverLoad<LeaveMessageData>().setInterface("/mood/searchLeaveMessage")
                .setListener(LeaveMessageData.class, new LoverLoad.IListener<LeaveMessageData>() {
                    @Override
                    public void onCallBack(XModel<LeaveMessageData> response) {
                        // Reset on every response, including dropped ones.
                        isInit = false;
                        if(page > 0 && page != PAGE){
                            return;
                        }
                        if(response.isSuccess()){
                            // The keyword is read from the box when the response arrives, so the
                            // adapter gets whatever the box holds at that moment.
                            aNewestPostsAdapter.setKeyword(editText.getText().toString());
                            if(page == 0){
                                aNewestPostsAdapter.setNewData(response.getData().getDATAS());
                            }else{
                                aNewestPostsAdapter.addData(response.getData().getDATAS());
                            }
                        }else if(page > 0){
                            PAGE--;
                            aNewestPostsAdapter.loadMoreFail();
                        }
                    }
                }).get(map,isInit);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls finish directly rather than finishAfterTransition, so unlike the cancel
        // button it plays no return transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
