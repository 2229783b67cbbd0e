/*
 * Binds pending treaty change requests to rows. Each row shows the author's avatar and nickname,
 * the time, the kind of change with its old and new text, and a VIP badge. Rows by the current
 * user show a "mine" label and a menu for cancelling the change, while other users' rows show the
 * selection layout. Every action goes through loadData, which sends the change ID and a RESULT
 * code to handleTreatyChange. On success it posts event 147 and removes the row.
 */
package com.dorvevia.loversign.controller.pact.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.main.dialog.ActionSheetFragmentDialog;
import com.dorvevia.loversign.controller.main.dialog.SelectSexCallbackListener;
import com.dorvevia.loversign.controller.userinfo.UserInfoActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.TreatyUpdateEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@LayoutMapping
public class PactChangeAdapter extends XSingleAdapter<TreatyUpdateEntity> {
    public PactChangeAdapter() {
        super(R.layout.pact_changer_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TreatyUpdateEntity item) {
        ImageView mineImageView=helper.getView(R.id.mineImageView);
        // Tapping the avatar opens that user's profile by USERID.
        ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(),mineImageView);
        TextView nicknameTextView=helper.getView(R.id.nickname);
        nicknameTextView.setText(item.getNICKNAME());
        Utils.typefaceStroke(nicknameTextView);
        mineImageView.setOnClickListener(v -> UserInfoActivity.launch(mContext,item.getUSERID()));
        TextView timeTextView = helper.getView(R.id.time);
        timeTextView.setText(Utils.formatTime(item.getCREATETIME()));
        TextView focusTextView = helper.getView(R.id.focusTextView);
        TextView cancelTextView=helper.getView(R.id.cancelTextView);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel control sends RESULT 2, the same code used by the own-row menu.
                loadData(helper,item,2);
            }
        });
        TextView mineTextView=helper.getView(R.id.mineTextView);
        LinearLayout selectLinearLayout=helper.getView(R.id.selectLinearLayout);
        // USERID is dereferenced to compare with the logged-in user, so every item must carry one.
        if(item.getUSERID().equals(UserManager.getManager().getUser().getUSERID())){
            mineTextView.setVisibility(View.VISIBLE);
            selectLinearLayout.setVisibility(View.GONE);
            Utils.typefaceStroke(mineTextView);
        }else {
            mineTextView.setVisibility(View.GONE);
            selectLinearLayout.setVisibility(View.VISIBLE);
        }
        TextView sureTextView=helper.getView(R.id.sureTextView);
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sure control sends RESULT 1.
                loadData(helper,item,1);
            }
        });
        ImageView moreImageView=helper.getView(R.id.moreImageView);
        // Same own-row test: the menu appears only on the current user's changes.
        if(item.getUSERID().equals(UserManager.getManager().getUser().getUSERID())){
            moreImageView.setVisibility(View.VISIBLE);
        }else {
            moreImageView.setVisibility(View.GONE);
        }
        moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> arrayList=new ArrayList<>();
                arrayList.add("取消改变");
                ActionSheetFragmentDialog actionSheetFragmentDialog= ActionSheetFragmentDialog.newInstance(arrayList);
                // The list holds one entry, so any position leads to RESULT 2.
                actionSheetFragmentDialog.setItemListener(new SelectSexCallbackListener() {
                    @Override
                    public void onClickCallback(int position) {
                        loadData(helper,item,2);
                    }
                });
                actionSheetFragmentDialog.show(((BaseActivity)mContext).getSupportFragmentManager(),PactChangeAdapter.class.getSimpleName());
            }
        });
        TextView content2TextView=helper.getView(R.id.content2);
        ImageView switchImageView=helper.getView(R.id.switchImageView);
        LinearLayout contentLinearLayout1=helper.getView(R.id.contentLinearLayout1);
        TextView content1TextView=helper.getView(R.id.content1);
        // 1 = delete, 2 = modify, 3 = add
        switch (item.getUPDATE_TYPE()){
            // For a delete, only the old text is shown, in the second box; the first box and the
            // switch icon are hidden.
            case 1:
                focusTextView.setText("删除条约");
                switchImageView.setVisibility(View.GONE);
                contentLinearLayout1.setVisibility(View.GONE);
                content2TextView.setText(EmojiUtils.formatEmoji(content2TextView,item.getOLD_CONTENT()));
                break;
            // For a modify, the old text goes in the first box and the new text in the second,
            // with the switch icon between them.
            case 2:
                focusTextView.setText("修改条约");
                switchImageView.setVisibility(View.VISIBLE);
                contentLinearLayout1.setVisibility(View.VISIBLE);
                content1TextView.setText(EmojiUtils.formatEmoji(content1TextView,item.getOLD_CONTENT()));
                try {
                    // UPDATE_CONTENT is parsed as a JSON object whose CONTENT field holds the new
                    // text. If parsing fails or the key is missing, the exception is printed and
                    // content2 is not set.
                    content2TextView.setText(EmojiUtils.formatEmoji(content2TextView,new JSONObject(item.getUPDATE_CONTENT()).getString("CONTENT")));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 3:
                focusTextView.setText("新增条约");
                switchImageView.setVisibility(View.GONE);
                contentLinearLayout1.setVisibility(View.GONE);
                try {
                    content2TextView.setText(EmojiUtils.formatEmoji(content2TextView,new JSONObject(item.getUPDATE_CONTENT()).getString("CONTENT")));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Any other type clears the heading and leaves the visibility of the other views as
            // set by an earlier binding.
            default:
                focusTextView.setText("");
        }
        ImageView vipImageView=helper.getView(R.id.vipImageView);
        // Only "Y" shows the VIP badge.
        if("Y".equals(item.getVIP())){
            vipImageView.setVisibility(View.VISIBLE);
        }else {
            vipImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the change ID and RESULT (1 from sure, 2 from cancel or the menu) with get rather than
     * post.
     */
    private void loadData(BaseViewHolder helper,TreatyUpdateEntity item,int RESULT){
        Map<String ,String > map=new HashMap<>();
        map.put("ID",item.getID());
        map.put("RESULT",String.valueOf(RESULT));
        new LoverLoad<Object>().setInterface("/match/handleTreatyChange").setListener(new LoverLoad.IListener<Object>() {
            @Override
            public void onCallBack(XModel<Object> result) {
                if(result.isSuccess()){
                    EventManager.post(147);
                    // The row is looked up by its item when the response arrives, so rows removed
                    // or recycled in the meantime are taken into account.
                    int position=PactChangeAdapter.this.getData().indexOf(item);
                    if(position>=0){
                        PactChangeAdapter.this.remove(position);
                    }
                }
                // showDesc runs on both outcomes. On failure the row stays in place.
                result.showDesc();
            }
        }).get(map,true);
    }
}
