/*
 * Bottom sheet for choosing a stamp from the user's own collection, loaded from
 * /postsoffice/getMineStamp into a three-column grid. The top preview shows the current choice or
 * the default stamp with an 8-hour label. Picking a grid item updates the preview, closes the
 * sheet and calls onSelect. The clear button calls clear and resets to the default. Callers set
 * the listener and any earlier choice with setCollectingStampsEntity before showing, because
 * initView reads both.
 */
package com.dorvevia.loversign.controller.writemail.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.collectingstamps.adapter.CollectingStampsAdapter;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.core.network.model.XModel;
import com.dorvevia.loversign.service.entity.CollectingStampsData;
import com.dorvevia.loversign.service.entity.CollectingStampsEntity;

public class PasteStampsDialog extends BaseBottomSheetFragmentDialog {

    private RecyclerView recyclerView;
    private CollectingStampsAdapter mStampsAdapter;
    private FrameLayout clear;
    /**
     * Optional; every callback is null-checked, so the sheet works without one.
     */
    private ISelectStampsListener mListener;

    public ISelectStampsListener getListener() {
        return mListener;
    }

    public void setListener(ISelectStampsListener aListener) {
        mListener = aListener;
    }

    public CollectingStampsEntity getCollectingStampsEntity() {
        return mCollectingStampsEntity;
    }

    public void setCollectingStampsEntity(CollectingStampsEntity aCollectingStampsEntity) {
        mCollectingStampsEntity = aCollectingStampsEntity;
    }

    /**
     * Stamp currently chosen; null means the default stamp. It decides the initial preview in
     * initView.
     */
    private CollectingStampsEntity mCollectingStampsEntity;
    @Override
    public void initView(View aView, Bundle aSavedInstanceState) {
        ImageView aImageView=aView.findViewById(R.id.image);
        TextView howtimeTextView=aView.findViewById(R.id.howtimeTextView);
        Utils.typefaceOtf(howtimeTextView);
        clear=aView.findViewById(R.id.clear);
        // Notifies the listener first, then drops the choice and restores the default preview and
        // label.
        clear.setOnClickListener(v -> {
            if(mListener!=null){
                mListener.clear();
            }
            mCollectingStampsEntity=null;
            clear.setVisibility(View.GONE);
            aImageView.setImageResource(R.drawable.commonality_stamp_icon);
            howtimeTextView.setText("默认邮票 - 8小时达");
        });
        recyclerView=aView.findViewById(mrpig.qinglvqian.catandroid.R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        mStampsAdapter=new CollectingStampsAdapter();
        // Selection handler: the preview is updated before dismiss, and the listener gets the
        // picked entity after it.
        mStampsAdapter.setIOnClick(new CollectingStampsAdapter.IOnClick() {
            @Override
            public void onClick(CollectingStampsEntity aCollectingStampsEntity) {
                mCollectingStampsEntity=aCollectingStampsEntity;
                clear.setVisibility(View.VISIBLE);
                ImageLoad.loadShowImageAnimation(getContext(),mCollectingStampsEntity.getIMAGEURL(),aImageView);
                // Label is title, dash, hours: a stamp titled "Rose" with HOWTIME 12 reads "Rose -
                // 12小时达".
                howtimeTextView.setText(mCollectingStampsEntity.getTITLE()+" - "+mCollectingStampsEntity.getHOWTIME()+"小时达");
                dismiss();
                if(mListener!=null){
                    mListener.onSelect(aCollectingStampsEntity);
                }
            }
        });
        // Initial preview mirrors the clear and select handlers, so a stamp chosen earlier shows
        // when the sheet reopens.
        if(mCollectingStampsEntity==null){
            clear.setVisibility(View.GONE);
            aImageView.setImageResource(R.drawable.commonality_stamp_icon);
            howtimeTextView.setText("默认邮票 - 8小时达");
        }else{
            clear.setVisibility(View.VISIBLE);
            ImageLoad.loadShowImageAnimation(getContext(),mCollectingStampsEntity.getIMAGEURL(),aImageView);
            howtimeTextView.setText(mCollectingStampsEntity.getTITLE()+" - "+mCollectingStampsEntity.getHOWTIME()+"小时达");
        }
        // Fetched every time the view is initialised, so the grid reflects the user's current
        // stamps.
        loadData();
    }
    private void loadData(){
        new LoverLoad<CollectingStampsData>()
                .setInterface("/postsoffice/getMineStamp")
                .setListener(CollectingStampsData.class, new LoverLoad.IListener<CollectingStampsData>() {
                    @Override
                    public void onCallBack(XModel<CollectingStampsData> aT) {
                        // The adapter is attached only once data arrives; on failure or with no
                        // data the server description is shown and the grid stays empty.
                        if(aT.isSuccess() && aT.getData()!=null){
                            mStampsAdapter.setNewData(aT.getData().getDATAS());
                            recyclerView.setAdapter(mStampsAdapter);
                        }else{
                            XToast.confusing(aT.getDesc());
                        }
                    }
                }).get(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.poste_stamps_dialog_layout;
    }

    /**
     * Callback to the host: clear when the user reverts to the default stamp, onSelect with the
     * chosen stamp.
     */
    public interface ISelectStampsListener{
        void clear();
        void onSelect(CollectingStampsEntity entity);
    }
}
