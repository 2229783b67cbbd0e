/*
 * Lists the files under the lottie_emoji asset folder in a four-column grid. A tap sends that
 * animation the same way IMChatProxy.send does for type 10: it builds the message, stores it,
 * sends it to the server and posts event 165.
 */
package com.dorvevia.loversign.controller.imchat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.controller.imchat.IMChatProxy;
import com.dorvevia.loversign.controller.imchat.adapter.LottieEmojiAdapter;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.db.DBManager;
import com.dorvevia.loversign.core.manager.db.table.TbChatMessage;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.entity.ImLottieModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The emoji panel's third page: the animated emoji the app carries in its assets (lottie_emoji/);
 * a tap sends one (CONTENT_TYPE 10, the animation's path as its content).
 */
public class IMLottieEmojiChatFragment extends Fragment {
    private static final String FOLDER = "lottie_emoji";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        LottieEmojiAdapter adapter = new LottieEmojiAdapter();
        List<ImLottieModel> models = new ArrayList<>();
        try {
            // list gives bare file names, so FOLDER is put in front to form a path from the assets
            // root. That path is what the chat row later plays.
            String[] names = inflater.getContext().getAssets().list(FOLDER);
            // A null result from list is treated as an empty folder.
            for (String name : names == null ? new String[0] : names) models.add(new ImLottieModel(FOLDER + "/" + name));
        } catch (IOException e) {
            // no animated emoji
        }
        // After an IOException, models stays empty and the grid shows nothing.
        adapter.setNewData(models);
        adapter.setIClick(aModel -> {
            // The id joins a random UUID with the current time in milliseconds.
            TbChatMessage message = Utils.switchModelByCharacters(UUID.randomUUID().toString() + System.currentTimeMillis(),
                    AppSetting.extractAppInfo().getTAINFO().getUSERID(), aModel.getLottiePath(), null);
            message.setCONTENT_TYPE(10);
            // Stored before commitServer, so the row exists when a successful send marks it sent
            // by CHAT_ID. Event 165 then hands the message to the chat.
            DBManager.insertChatMessage(message);
            IMChatProxy.commitServer(message);
            EventManager.post(165, message);
        });
        list.setAdapter(adapter);
        return list;
    }
}
