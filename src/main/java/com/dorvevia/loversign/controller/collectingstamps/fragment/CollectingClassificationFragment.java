/*
 * Fetches the same stamp list as the flat grid, but groups it into classification rows shown in a
 * vertical list, each row drawn by CollectingClassificationAdapter. It reuses the flat grid's
 * layout, registers with EventManager in init and unregisters in onDestroy. Data comes either from
 * loadData or from a caller through setData.
 */
package com.dorvevia.loversign.controller.collectingstamps.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.controller.collectingstamps.adapter.CollectingClassificationAdapter;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.CollectingStampsData;
import com.dorvevia.loversign.service.entity.CollectingStampsEntity;

import java.util.List;

import mrpig.qinglvqian.catandroid.R;

public class CollectingClassificationFragment extends BaseFragment {

    private RecyclerView recycler_view;
    private CollectingClassificationAdapter mStampsAdapter;
    private int number = 0;

    public int getNumber() {
        return number;
    }

    @Override
    protected int getLayoutId() {
        return com.dorvevia.loversign.R.layout.collecting_all_fragment_layout;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.unRegister(this);
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        EventManager.register(this);
        recycler_view = view.findViewById(R.id.recyclerView);
        // The list is vertical because each row already lays out its own grid.
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        mStampsAdapter = new CollectingClassificationAdapter();
        recycler_view.setAdapter(mStampsAdapter);
        // The list starts with no rows until loadData or setData fills it.
        mStampsAdapter.setNewData(null);
    }

    /**
     * This must run after init, because the callback uses mStampsAdapter without a null check.
     */
    public void loadData() {
        new LoverLoad<CollectingStampsData>()
                .setInterface("/postsoffice/getMineStamp")
                .setListener(CollectingStampsData.class, new LoverLoad.IListener<CollectingStampsData>() {
                    @Override
                    public void onCallBack(XModel<CollectingStampsData> aT) {
                        if(aT.isSuccess() && aT.getData() != null) {
                            // Raw stamps pass through Utils.classificationCollecting, which yields
                            // the group entities this adapter binds. No click callback is set
                            // here, because each row's nested adapter installs its own.
                            mStampsAdapter.setNewData(Utils.classificationCollecting(aT.getData().getDATAS()));
                        } else {
                            // On failure or an empty payload, the server's description is toasted
                            // and the current rows stay.
                            XToast.confusing(aT.getDesc());
                        }
                    }
                }).get(false);
    }

    public void setData(List<CollectingStampsEntity> datas) {
        if(mStampsAdapter != null){
            // Applies the same grouping as loadData to data pushed in by a caller; the data is
            // dropped if init has not run yet.
            mStampsAdapter.setNewData(Utils.classificationCollecting(datas));
        }
    }
}
