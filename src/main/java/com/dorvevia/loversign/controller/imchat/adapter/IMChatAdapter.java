/*
 * Binds each TbChatMessage to one shared row layout, choosing the side, state label and body from
 * the message's sender, SEND_STATE, IS_READ, IS_RECALL and CONTENT_TYPE. The host screen should
 * call the setters before rows are bound. setChatUserId decides which side a row goes on.
 * setHeadProtrait and setNickname fill the partner's avatar. setPlayer supplies the one
 * MediaPlayer that every voice row uses. Quiz option lists are kept in a map keyed by quiz ID, so
 * they survive rebinding.
 */
package com.dorvevia.loversign.controller.imchat.adapter;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.imchat.library.adapter.base.BaseQuickAdapter;
import com.dorvevia.loversign.core.base.imchat.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.core.config.crash.XLog;
import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.view.emojiview.EmojiUtils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.ShowTacitAnswerData;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat's messages, oldest first: the user's own on the right with their state (发送中 until the
 * server has them, then 未读 or 已读), the partner's on the left with the partner's picture. Text
 * shows its emoji and quote; a couple quiz shows its options, and the partner of its author picks
 * one; rock-paper-scissors shows the throw; a voice clip plays on a tap; a picture (a photo or a
 * sticker) shows itself and an animated emoji plays; other kinds show their kind. A long press on
 * a message hands it to the long-press listener.
 */
public class IMChatAdapter extends BaseQuickAdapter<TbChatMessage, BaseViewHolder> {
    /**
     * Indexed by ROCK_PAPER_SCISSORS modulo 3 in convert, so a stored throw of 0, 1 or 2 maps to
     * 石头, 剪刀 or 布.
     */
    private static final String[] THROWS = {"石头", "剪刀", "布"};
    /**
     * Shared by all voice rows; each play call resets it, so starting one clip stops the one
     * playing. It stays null until setPlayer, and play does nothing then.
     */
    private MediaPlayer mPlayer;
    private String mHeadProtrait;
    private String mNickname;
    /**
     * The partner's user id; a message whose SEND_USERID differs from it counts as the user's own.
     * While it is null, equals(null) is false, so every row is shown as the user's own.
     */
    private String mChatUserId;
    private IMessageLongClick mLongClick;

    public interface IMessageLongClick {
        void onLongClick(TbChatMessage aMessage);
    }

    public IMChatAdapter(RecyclerView aRecyclerView) {
        super(R.layout.im_chat_item_layout);
    }

    public void setPlayer(MediaPlayer aPlayer) {
        mPlayer = aPlayer;
    }

    public void setHeadProtrait(String aHeadProtrait) {
        mHeadProtrait = aHeadProtrait;
    }

    public void setNickname(String aNickname) {
        mNickname = aNickname;
    }

    public void setChatUserId(String aChatUserId) {
        mChatUserId = aChatUserId;
    }

    public void setLongClick(IMessageLongClick aLongClick) {
        mLongClick = aLongClick;
    }

    /** What a message shows in a quote: its text, or its kind. */
    public static String summary(TbChatMessage aMessage) {
        // Types 1, 2, 3, 4 and 10 each have a label; any other value, 7 or 8 included, falls to
        // [消息].
        switch (aMessage.getCONTENT_TYPE()) {
            case 1: return aMessage.getCHARACTERS();
            case 2: return "[图片]";
            case 3: return "[语音]";
            case 4: return "[视频]";
            case 10: return "[动画表情]";
            default: return "[消息]";
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TbChatMessage item) {
        // Compares the sender with the partner's id rather than the user's own, so a message from
        // any id other than the partner's lands on the right. SEND_USERID must not be null or this
        // line throws.
        boolean mine = !item.getSEND_USERID().equals(mChatUserId);
        LinearLayout row = helper.getView(R.id.rowLinearLayout);
        row.setGravity(mine ? Gravity.END : Gravity.START);
        ImageView avatar = helper.getView(R.id.avatarImageView);
        avatar.setVisibility(mine ? View.GONE : View.VISIBLE);
        // Only the partner's rows load a picture; the user's own keep the avatar hidden.
        if (!mine) ImageLoad.loadUserRoundImage(mContext, mHeadProtrait, avatar);
        avatar.setContentDescription(mNickname);
        helper.setText(R.id.timeTextView, item.getCREATETIME());
        TextView state = helper.getView(R.id.stateTextView);
        state.setVisibility(mine ? View.VISIBLE : View.GONE);
        // SEND_STATE is checked before IS_READ, so a message still "G" reads 发送中 even when IS_READ
        // is "Y". Otherwise "Y" gives 已读, and anything else, null included, gives 未读.
        state.setText("G".equals(item.getSEND_STATE()) ? "发送中" : "Y".equals(item.getIS_READ()) ? "已读" : "未读");
        TextView quote = helper.getView(R.id.quoteTextView);
        // A null QUOTE_CHARACTERS hides the quote; an empty string still shows an empty quote box.
        quote.setVisibility(item.getQUOTE_CHARACTERS() == null ? View.GONE : View.VISIBLE);
        quote.setText(item.getQUOTE_CHARACTERS());
        TextView content = helper.getView(R.id.contentTextView);
        RecyclerView options = helper.getView(R.id.tacitRecyclerView);
        // Rows are recycled, so each optional view and listener is reset here before the branches
        // below turn on only what this message needs. Without this, a text row could keep a
        // previous quiz's options or a voice row's tap handler.
        options.setVisibility(View.GONE);
        content.setOnClickListener(null);
        // One listener serves the text, the whole row and, for pictures, the image, so a long
        // press anywhere on the message reaches mLongClick. Returning true consumes the press even
        // when no listener is set.
        View.OnLongClickListener longClick = v -> {
            if (mLongClick != null) mLongClick.onLongClick(item);
            return true;
        };
        content.setOnLongClickListener(longClick);
        helper.itemView.setOnLongClickListener(longClick);
        ImageView picture = helper.getView(R.id.pictureImageView);
        picture.setVisibility(View.GONE);
        LottieAnimationView lottie = helper.getView(R.id.lottieAnimationView);
        lottie.setVisibility(View.GONE);
        // This check comes first, so a recalled message shows only the recall notice whatever its
        // type.
        if ("Y".equals(item.getIS_RECALL())) {
            content.setText("消息已撤回");
        } else if (item.getCONTENT_TYPE() == 1) {
            content.setText(EmojiUtils.formatEmoji(content, item.getCHARACTERS()));
        } else if (item.getCONTENT_TYPE() == 7) {
            content.setText("[默契问答] " + item.getTACIT_ANSWER_TITLE());
            showOptions(options, item);
        } else if (item.getCONTENT_TYPE() == 8) {
            // floorMod keeps the index in 0..2 for any int, negatives included: -1 gives 2 (布) and
            // 4 gives 1 (剪刀).
            content.setText("[猜拳] " + THROWS[Math.floorMod(item.getROCK_PAPER_SCISSORS(), 3)]);
        } else if (item.getCONTENT_TYPE() == 3) {
            content.setText("[语音]");
            // Plays CHARACTERS of the item bound here, taking it as the clip's address.
            content.setOnClickListener(v -> play(item.getCHARACTERS()));
        } else {
            // Types 2 and 10 also get the summary label above their picture or animation; any
            // other type shows only the label.
            content.setText(summary(item));
            if (item.getCONTENT_TYPE() == 2) {
                picture.setVisibility(View.VISIBLE);
                picture.setOnLongClickListener(longClick);
                ImageLoad.load(mContext, item.getCHARACTERS(), picture);
            } else if (item.getCONTENT_TYPE() == 10) {
                lottie.setVisibility(View.VISIBLE);
                // CHARACTERS holds an asset path here, such as lottie_emoji/name, and setAnimation
                // loads it from the app's assets.
                lottie.setAnimation(item.getCHARACTERS());
                lottie.playAnimation();
            }
        }
    }

    /**
     * Keyed by TACIT_ANSWER_ID, so each quiz fetches its options once per adapter. A rebound row
     * reuses the cached adapter together with its answered state.
     */
    private final Map<String, ShowTacitAnswerAdapter> quizzes = new HashMap<>();

    /** The quiz's options, loaded once per quiz; a tap on one by the author's partner answers it. */
    private void showOptions(RecyclerView aList, TbChatMessage aItem) {
        aList.setVisibility(View.VISIBLE);
        if (aList.getLayoutManager() == null) aList.setLayoutManager(new LinearLayoutManager(mContext));
        ShowTacitAnswerAdapter adapter = quizzes.get(aItem.getTACIT_ANSWER_ID());
        if (adapter == null) {
            ShowTacitAnswerAdapter created = new ShowTacitAnswerAdapter();
            // Stored before the request returns, so a rebind during loading finds it and does not
            // fetch again; the response later fills this same adapter.
            quizzes.put(aItem.getTACIT_ANSWER_ID(), created);
            Map<String, String> params = new HashMap<>();
            params.put("ID", aItem.getTACIT_ANSWER_ID());
            new LoverLoad<ShowTacitAnswerData>().setInterface("/imchat/getTacitAnswer")
                    .setListener(ShowTacitAnswerData.class, aT -> {
                        if (aT.isSuccess()) created.setNewData(aT.getData().getDATAS());
                    }).get(params, false);
            // The listener keeps the aItem from the bind that created the adapter; later binds of
            // the same quiz reuse it.
            created.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter a, View view, int position) {
                    // The quiz's author cannot answer their own quiz; only the other user's tap
                    // goes through.
                    if (UserManager.getManager().getUser().getUSERID().equals(aItem.getCREATE_TACIT_ANSWER_USERID())) return;
                    Map<String, String> reply = new HashMap<>();
                    reply.put("ID", aItem.getTACIT_ANSWER_ID());
                    // Sends the tapped option's tag. showDesc runs on any reply, and on success
                    // the server's option list replaces the one shown.
                    reply.put("REPLY_ANSWER", created.getData().get(position).getOPTIONS_TAG());
                    new LoverLoad<ShowTacitAnswerData>().setInterface("/imchat/replyTacitAnswer")
                            .setListener(ShowTacitAnswerData.class, aT -> {
                                aT.showDesc();
                                if (aT.isSuccess()) created.setNewData(aT.getData().getDATAS());
                            }).post(reply, true);
                }
            });
            adapter = created;
        }
        // Swaps adapters only when the recycled list holds another quiz's adapter, and skips the
        // call when it already holds this one.
        if (aList.getAdapter() != adapter) aList.setAdapter(adapter);
    }

    private void play(String aUrl) {
        // With no player set or no address, the tap does nothing.
        if (mPlayer == null || aUrl == null) return;
        try {
            // reset returns the shared player to idle, so a new source can be set even during
            // playback. start runs only after the asynchronous prepare finishes, which keeps the
            // main thread free while the clip loads.
            mPlayer.reset();
            mPlayer.setDataSource(aUrl);
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            XLog.e(e);
        }
    }
}
