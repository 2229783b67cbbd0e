/*
 * Read-only bottom sheet that shows one post office entity: its text in a NoteTextView and any
 * attached images in a three-column grid. setEntity must be called before showing.
 */
package com.dorvevia.loversign.controller.writemail.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.writemail.adapter.PhotoAdapter;
import com.dorvevia.loversign.core.base.dialog.BaseBottomSheetFragmentDialog;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.custom.NoteTextView;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.entity.PostsOfficeEntity;

public class ShowPostOfficeDialog extends BaseBottomSheetFragmentDialog {

    private PostsOfficeEntity mEntity;

    public PostsOfficeEntity getEntity() {
        return mEntity;
    }

    public void setEntity(PostsOfficeEntity aEntity) {
        mEntity = aEntity;
    }

    @Override
    public void initView(View aView, Bundle aSavedInstanceState) {
        // Without an entity there is nothing to show, so the sheet closes with a message and
        // returns before any view lookup.
        if(mEntity==null){
            dismiss();
            XToast.confusing("数据出现异常");
            return;
        }
        NoteTextView noteTextView=aView.findViewById(R.id.noteTextView);
        noteTextView.setText(mEntity.getCONTENT());
        // Keeps the note area at least 200dp tall, converted to pixels, even for short content.
        noteTextView.setMinHeight(Utils.dp2px(getContext(),200.0F));
        RecyclerView recyclerView=aView.findViewById(R.id.recycler_view);
        // A null or empty image list hides the grid entirely, so no empty space is left.
        if(mEntity.getIMAGES()==null || mEntity.getIMAGES().size()<=0){
            recyclerView.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
            PhotoAdapter adapter=new PhotoAdapter();
            adapter.setNewData(mEntity.getIMAGES());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.show_post_office_dialog_layout;
    }
}
