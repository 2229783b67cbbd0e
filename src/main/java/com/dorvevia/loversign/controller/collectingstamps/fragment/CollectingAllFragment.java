/*
 * Shows every stamp the user owns in a flat three-column grid. init builds the adapter and
 * registers with EventManager, and onDestroy undoes that registration. Data then arrives either
 * from loadData, which fetches the stamps from the server, or from setData, which a caller pushes
 * in directly. Tapping a stamp opens CollectingStampsDialog for that entity.
 */
package com.dorvevia.loversign.controller.collectingstamps.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.controller.collectingstamps.adapter.CollectingStampsAdapter;
import com.dorvevia.loversign.controller.collectingstamps.dialog.CollectingStampsDialog;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.CollectingStampsData;
import com.dorvevia.loversign.service.entity.CollectingStampsEntity;

import java.util.List;

import mrpig.qinglvqian.catandroid.R;

public class CollectingAllFragment extends BaseFragment {

    private RecyclerView recycler_view;
    /**
     * Created in init; it stays null until then.
     */
    private CollectingStampsAdapter mStampsAdapter;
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
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(),3));
        mStampsAdapter = new CollectingStampsAdapter();
        mStampsAdapter.setIOnClick(new CollectingStampsAdapter.IOnClick() {
            @Override
            public void onClick(CollectingStampsEntity aCollectingStampsEntity) {
                    CollectingStampsDialog dialog = new CollectingStampsDialog();
                    dialog.setEntity(aCollectingStampsEntity);
                    dialog.show(getActivity().getSupportFragmentManager(),"CollectingStampsDialog");
            }
        });
        recycler_view.setAdapter(mStampsAdapter);
        // The grid starts empty until loadData or setData supplies a list.
        mStampsAdapter.setNewData(null);
    }

    /**
     * This must run after init, because the callback writes to mStampsAdapter without a null
     * check.
     */
    public void loadData() {
        new LoverLoad<CollectingStampsData>()
                .setInterface("/postsoffice/getMineStamp")
                .setListener(CollectingStampsData.class,aT -> {
                    // The grid is replaced only when the request succeeded and carried a payload;
                    // otherwise the server's description is toasted and the current list stays.
                    if(aT.isSuccess() && aT.getData() != null) {
                        mStampsAdapter.setNewData(aT.getData().getDATAS());
                    } else {
                        XToast.confusing(aT.getDesc());
                    }
                }).get(false);
    }

    public void setData(List<CollectingStampsEntity> datas) {
        // This guard lets callers push data before init has built the adapter; such data is
        // dropped, not queued.
        if(mStampsAdapter != null){
            mStampsAdapter.setNewData(datas);
        }
    }

}
