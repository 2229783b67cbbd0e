package com.dorvevia.loversign.controller.detective.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.detective.adapter.DetectiveGroupAdapter;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.DetectiveRecordEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The detective's tab of app records (TYPE 1): whose records (the partner's unless setShowMine), a
 * page at a time, of one day once setDATE picked it.
 */
public class DetectiveRecordFragment extends Fragment {
    private final DetectiveGroupAdapter adapter = new DetectiveGroupAdapter();
    private String key;
    private String DATE;
    private boolean showMine;
    private int PAGE = 0;

    /** The tab's name in its screen. */
    public void setKey(String aKey) {
        key = aKey;
    }

    public void setShowMine(boolean aShowMine) {
        showMine = aShowMine;
    }

    /** Shows only that day (yyyy-MM-dd), from the first page. */
    public void setDATE(String aDate) {
        DATE = aDate;
        PAGE = 0;
        if (isAdded()) load();
    }

    /** The kind of record this tab shows. */
    protected String type() {
        return "1";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.detective_record_fragment_layout, container, false);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            PAGE++;
            load();
        }, list);
        load();
        return view;
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("PAGE", String.valueOf(PAGE));
        params.put("TYPE", type());
        params.put("IS_MINE", showMine ? "Y" : "N");
        if (DATE != null) params.put("DATE", DATE);
        new LoverLoad<DetectiveRecordEntity>().setInterface("/detective/getDetectiveRecord")
                .setListener(DetectiveRecordEntity.class, aT -> {
                    if (!aT.isSuccess()) {
                        aT.showDesc();
                        if (PAGE > 0) {
                            PAGE--;
                            adapter.loadMoreFail();
                        }
                        return;
                    }
                    adapter.setUserEntity(aT.getData().getTAINFO());
                    if (PAGE == 0) {
                        adapter.setNewData(Utils.switchDetectiveGroup(aT.getData().getDATAS()), getView() == null ? null : getView().findViewById(R.id.emptyTextView));
                    } else {
                        adapter.addData(Utils.switchDetectiveGroup(aT.getData().getDATAS()));
                    }
                    if (aT.getData().getDATAS() == null || aT.getData().getDATAS().isEmpty()) adapter.loadMoreEnd();
                }).get(params, false);
    }
}
