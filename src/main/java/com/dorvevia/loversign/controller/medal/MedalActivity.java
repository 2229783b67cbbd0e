/*
 * Lists the medals of the user whose id came in through launch, fetched from /medal/getMedalList
 * with that id as SHOW_USERID. onCreate decides once whether the list is the signed-in user's own,
 * and the row binder uses that to show or hide the adorn button. Adorning posts the medal id and,
 * on success, fetches the whole list again, so the labels come from the server rather than from
 * local changes.
 */
package com.dorvevia.loversign.controller.medal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.manager.user.manager.UserManager;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.MedalListEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's medals, picture and title; a tap shows one (MedalShowActivity), and the owner adorns one,
 * which the profile then shows in place of the medal count.
 */
@LayoutMapping(mapping = R.layout.activity_medal, autoFullScreen = true, statusBarColor = R.color.white)
public class MedalActivity extends BaseActivity {
    private XSingleAdapter<MedalListEntity.MedalEntity> mAdapter;

    /**
     * The id travels under the "USERID" extra, which onCreate and loadData both read back;
     * starting this screen without it makes the comparison in onCreate throw.
     */
    public static void launch(Context aContext, String aUserId) {
        aContext.startActivity(new Intent(aContext, MedalActivity.class).putExtra("USERID", aUserId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(findViewById(R.id.toolbar), "勋章");
        // Compares the shown user's id with the signed-in user's; only when they match are the
        // adorn buttons visible.
        boolean mine = getIntent().getStringExtra("USERID").equals(UserManager.getManager().getUser().getUSERID());
        mAdapter = new XSingleAdapter<MedalListEntity.MedalEntity>(R.layout.medal_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, MedalListEntity.MedalEntity item) {
                helper.setText(R.id.title, item.getTITLE());
                ImageLoad.load(mContext, item.getGAINIMAGE(), helper.getView(R.id.medalImageView));
                // IS_ADORN "Y" labels the row 已佩戴; any other value, null included, labels it 佩戴.
                helper.setText(R.id.adornTextView, "Y".equals(item.getIS_ADORN()) ? "已佩戴" : "佩戴");
                helper.getView(R.id.adornTextView).setVisibility(mine ? View.VISIBLE : View.GONE);
                // The click listener is set even when the button is hidden; adorn itself ignores
                // medals already adorned.
                helper.getView(R.id.adornTextView).setOnClickListener(v -> adorn(item));
                helper.itemView.setOnClickListener(v -> MedalShowActivity.launch(mContext, item));
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("SHOW_USERID", getIntent().getStringExtra("USERID"));
        new LoverLoad<MedalListEntity>().setInterface("/medal/getMedalList").setListener(MedalListEntity.class, aT -> {
            if (!aT.isSuccess()) {
                aT.showDesc();
                return;
            }
            // An empty or missing list falls to the empty-text view passed alongside.
            mAdapter.setNewData(aT.getData().getDATAS(), findViewById(R.id.emptyTextView));
        }).get(params, false);
    }

    private void adorn(MedalListEntity.MedalEntity aMedal) {
        // Tapping the label of the medal already worn sends nothing.
        if ("Y".equals(aMedal.getIS_ADORN())) return;
        Map<String, String> params = new HashMap<>();
        params.put("MEDAL_ID", aMedal.getID());
        new LoverLoad<>().setInterface("/medal/adornMedal").setListener(aT -> {
            aT.showDesc();
            if (aT.isSuccess()) loadData();
        }).post(params, true);
    }
}
