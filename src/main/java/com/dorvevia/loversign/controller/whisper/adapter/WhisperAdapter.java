/*
 * Binds whisper channel rows. Each row shows the channel name, with a search keyword highlighted
 * when one is set, plus a lock-state icon, an optional avatar, the creation time and the whisper
 * count, and it opens WhisperContentActivity for that channel. The three setters only change flags
 * that are read during binding, so callers must refresh the list before rows already on screen
 * show the change. showDialog builds a one-line delete prompt; tapping it sends the delete
 * request, and DeleteChannelListener then removes the channel and dismisses the dialog held in
 * aAlertDialog.
 */
package com.dorvevia.loversign.controller.whisper.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.whisper.WhisperContentActivity;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.WhisperEntity;

import java.util.HashMap;
import java.util.Map;

public class WhisperAdapter extends XSingleAdapter<WhisperEntity>{
    /**
     * When false, which is the default, every row's menu view is visible.
     */
    private boolean isHideMenu = false;
    private String keyword;
    /**
     * When true, which is the default, each row shows and loads the avatar; false hides the image
     * view and skips loading.
     */
    private boolean isShow = true;

    public WhisperAdapter(){
        super(R.layout.whisper_itemx_layout);
    }

    public void setHideMenu(boolean hide){
        isHideMenu = hide;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public void setShow(boolean show){
        isShow = show;
    }

    /**
     * Holds the latest dialog built by showDialog and is package-visible so DeleteChannelListener
     * can dismiss it; a second showDialog call replaces it, so a response dismisses whichever
     * dialog is held at that moment.
     */
    AlertDialog aAlertDialog;

    @Override
    protected void convert(BaseViewHolder helper, final WhisperEntity item) {
        View menuView = helper.getView(R.id.minemessage);
        if(isHideMenu){
            menuView.setVisibility(View.GONE);
        }else{
            menuView.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind because row views are recycled; keeping the old
        // one would act on the item this view showed before.
        menuView.setOnClickListener(new WhisperMenuClickListener(this, menuView, item, helper));
        ImageView lockImageView = helper.getView(R.id.lockImageView);
        // Only the exact value "Y" picks the first icon; null or any other value picks the second,
        // and the icon is visible either way.
        if ("Y".equals(item.getIS_OPEN())){
            lockImageView.setVisibility(View.VISIBLE);
            lockImageView.setImageResource(R.drawable.jiesuo);
        }else {
            lockImageView.setVisibility(View.VISIBLE);
            lockImageView.setImageResource(R.drawable.haoyou);
        }
        ImageView imageView = helper.getView(R.id.imageView);
        if(isShow){
            imageView.setVisibility(View.VISIBLE);
            ImageLoad.loadUserRoundImage(mContext, item.getIMAGEPATH(), imageView);
        }else{
            imageView.setVisibility(View.GONE);
        }
        ((TextView)helper.getView(R.id.time)).setText(Utils.formatTime(item.getCREATETIME())+"");
        ((TextView)helper.getView(R.id.countTextView)).setText(item.getCOUNT_CONTENT()+"条耳语");
        helper.getView(R.id.linear_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhisperContentActivity.launch(mContext, item.getID(), item.getCHANNEL());
            }
        });
        TextView titleTextView = helper.getView(R.id.title);
        Utils.typefaceStroke(titleTextView);
        // A null or empty keyword shows the channel name unchanged.
        if (TextUtils.isEmpty(keyword)){
            titleTextView.setText(item.getCHANNEL());
        }else {
            // highlight the search keyword inside the channel name
            titleTextView.setText(Utils.keywordChangeColor(keyword, item.getCHANNEL(), helper.itemView.getContext()));
        }
        TextView whisperTextView = helper.getView(R.id.signTextView);
        Utils.typefaceStroke(whisperTextView);
        whisperTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhisperContentActivity.launch(mContext, item.getID(), item.getCHANNEL());
            }
        });
    }

    /**
     * The helper argument is not read here; only the entity's ID is sent with the delete request.
     */
    void showDialog(BaseViewHolder helper, WhisperEntity aDiaryEntity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_let_item_layout, null);
        TextView copyTextView = view.findViewById(R.id.copy_text);
        copyTextView.setText("删除此频道？");
        copyTextView.setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("ID", aDiaryEntity.getID());
            // Each tap sends a new request; the prompt stays open until a successful response
            // dismisses it, and a failure shows the server's description as a toast.
            new LoverLoad<>().setInterface("/location/deleteWhisperChannel").setListener(new DeleteChannelListener(this, aDiaryEntity)).get(map, true);
        });
        builder.setView(view);
        aAlertDialog = builder.create();
        aAlertDialog.show();
    }
}
