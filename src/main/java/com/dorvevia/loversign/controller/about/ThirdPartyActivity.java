package com.dorvevia.loversign.controller.about;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.about.adapter.ThirdPartyAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.ThirdPartyModel;

@LayoutMapping(
        mapping = R.layout.third_party_layout,
        autoFullScreen = true,
        statusBarColor = R.color.layout_bg)
public class ThirdPartyActivity extends BaseActivity {

    RecyclerView recyclerView;
    ThirdPartyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalState();
        initToolbar(findViewById(R.id.toolbar),"关注官方账号");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ThirdPartyAdapter();
        // The adapter is attached empty before loading, so the list fills as soon as setNewData is
        // called.
        recyclerView.setAdapter(adapter);

        loadData();
    }

    private void loadData(){
        new LoverLoad<ThirdPartyModel>().setInterface("/config/getThirdParty").setListener(ThirdPartyModel.class, new LoverLoad.IListener<ThirdPartyModel>() {
            @Override
            public void onCallBack(XModel<ThirdPartyModel> response) {
                // On success the list is replaced with getDATAS(). On failure the server's
                // description is shown and the list stays as it was.
                if(response.isSuccess()) adapter.setNewData(response.getData().getDATAS());
                else response.showDesc();
            }
        }).get(true);
    }
}
