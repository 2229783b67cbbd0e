package com.dorvevia.loversign.controller.flat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.appsetting.AppSetting;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.FlatTaEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pats the partner (拍一拍Ta), who gets a notice in the message centre; lists the pats between the
 * two, newest first, a page at a time, the first page shown from the cache until the server answers.
 */
@LayoutMapping(mapping = R.layout.activity_flat_ta, autoFullScreen = true, statusBarColor = R.color.white)
public class FlatTaActivity extends BaseActivity {
    private String USERID;
    private int PAGE = 0;
    private final XSingleAdapter<FlatTaEntity.FlatEntity> adapter = new XSingleAdapter<FlatTaEntity.FlatEntity>(R.layout.cloud_chat_item_layout) {
        @Override
        protected void convert(BaseViewHolder helper, FlatTaEntity.FlatEntity item) {
            helper.setText(R.id.nicknameTextView, item.getNICKNAME());
            helper.setText(R.id.contentTextView, USERID.equals(item.getUSERID()) ? "拍了拍我" : "拍了拍Ta");
            helper.setText(R.id.timeTextView, Utils.formatTime(item.getCREATETIME()));
        }
    };

    public static void launch(Context aContext, String aUserId) {
        aContext.startActivity(new Intent(aContext, FlatTaActivity.class).putExtra("USERID", aUserId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(findViewById(R.id.toolbar), "拍一拍");
        USERID = getIntent().getStringExtra("USERID");
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            PAGE++;
            load();
        }, list);
        FlatTaEntity cached = AppSetting.gainFlatTaData(USERID);
        if (cached != null) adapter.setNewData(cached.getDATAS(), false);
        findViewById(R.id.flatTextView).setOnClickListener(v -> {
            Map<String, String> params = new HashMap<>();
            params.put("FLAT_USERID", USERID);
            new LoverLoad<>().setInterface("/flat/flatTa").setListener(aT -> {
                aT.showDesc();
                if (!aT.isSuccess()) return;
                PAGE = 0;
                load();
            }).post(params, true);
        });
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(PAGE));
        params.put("FLAT_USERID", USERID);
        new LoverLoad<FlatTaEntity>().setInterface("/flat/getFlatTaList").setListener(FlatTaEntity.class, aT -> {
            if (!aT.isSuccess()) {
                aT.showDesc();
                if (PAGE > 0) {
                    PAGE--;
                    adapter.loadMoreFail();
                }
                return;
            }
            if (PAGE == 0) {
                adapter.setNewData(aT.getData().getDATAS(), findViewById(R.id.emptyTextView));
                AppSetting.saveFlatTaData(USERID, aT.getData());
            } else {
                adapter.addData(aT.getData().getDATAS());
            }
            if (aT.getData().getDATAS() == null || aT.getData().getDATAS().isEmpty()) adapter.loadMoreEnd();
            else adapter.loadMoreComplete();
        }).get(params, false);
    }
}
