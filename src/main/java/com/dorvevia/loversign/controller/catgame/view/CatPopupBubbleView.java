/*
 * Builds a white vertical list of text rows from the strings set before showing, and reports a
 * tapped row's index and text to the listener. The setters return this so they chain, and they
 * must be called before onCreate, since the rows are built only then.
 */
package com.dorvevia.loversign.controller.catgame.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevia.loversign.core.manager.xpopup.view.XPopupView;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bubble of choices over the cat scenes; a tap picks one and closes the bubble.
 */
public class CatPopupBubbleView extends BasePopupView {
    /**
     * Starts empty so a bubble shown without setStringList builds no rows; setStringList keeps the
     * caller's list itself.
     */
    private List<String> mData = new ArrayList<>();
    private XPopupView.IPopupListener mListener;

    public CatPopupBubbleView(Context context) {
        super(context);
    }

    public CatPopupBubbleView setStringList(List<String> aData) {
        mData = aData;
        return this;
    }

    public CatPopupBubbleView setPopupListener(XPopupView.IPopupListener aListener) {
        mListener = aListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        int padding = Utils.dp2px(getContext(), 10);
        for (int i = 0; i < mData.size(); i++) {
            // Copied to an effectively final local so each row's lambda keeps its own index; the
            // third row reports 2.
            int position = i;
            TextView item = new TextView(getContext());
            item.setText(mData.get(i));
            item.setTextColor(0xFF333333);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                // Without a listener a tap still closes the bubble; the text is read from mData at
                // tap time.
                if (mListener != null) mListener.onClick(position, mData.get(position));
                dismiss();
            });
            list.addView(item);
        }
        addView(list);
    }
}
