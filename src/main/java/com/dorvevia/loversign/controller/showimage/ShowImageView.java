package com.dorvevia.loversign.controller.showimage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dorvevia.loversign.core.utils.tool.ImageLoad;

/**
 * A picture viewer: show(thumbnail, url) opens the picture full screen over the current screen; a
 * tap closes it. Not yet complete: zooming, dragging and the open/close animation from the
 * thumbnail belong to the picture-viewer area.
 */
public class ShowImageView extends AppCompatImageView {

    public ShowImageView(Context aContext) {
        super(aContext);
    }

    public ShowImageView(Context aContext, AttributeSet aAttributeSet) {
        super(aContext, aAttributeSet);
    }

    /**
     * Shows the picture at aUrl full screen; aImageView is the thumbnail it was tapped on. An empty
     * url shows nothing.
     */
    public static void show(ImageView aImageView, String aUrl) {
        if (aImageView == null || TextUtils.isEmpty(aUrl)) return;
        Context context = aImageView.getContext();
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ShowImageView imageView = new ShowImageView(context);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoad.load(context, aUrl, imageView);
        dialog.show();
    }
}
