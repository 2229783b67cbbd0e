/*
 * Reads a list of image URLs and a start position from the launching intent and shows them in a
 * horizontal RecyclerView that snaps one page at a time. An "n/total" counter follows the
 * scrolling. The nested Companion builds the intents with the extras IMAGES, POSITION and PRIVACY,
 * which onCreate reads back. In privacy mode, two extra actions act on the picture at the start
 * position only by posting EventManager events.
 */
package com.dorvevia.loversign.controller.showimage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows pictures full screen, one a page from the one at the given position, with "n/total"; a
 * picture zooms with two fingers and a tap closes the screen. Callers reach launch through
 * Companion, as Kotlin callers would. A private album's photo (launchPrivacy) can be tagged (event
 * 64: the tag, the URL) or deleted (event 12: the URL), which the album carries out.
 */
@LayoutMapping(mapping = R.layout.activity_show_image, statusBarColor = R.color.black)
public class ShowImageActivity extends BaseActivity {
    /**
     * A single shared instance, so callers write ShowImageActivity.Companion.launch(...).
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void launch(Context aContext, String aUrl) {
            // Wraps the one URL in a mutable ArrayList, because putStringArrayListExtra takes an
            // ArrayList, and starts at position 0.
            launch(aContext, new ArrayList<>(Collections.singletonList(aUrl)), 0);
        }

        public void launchPrivacy(Context aContext, String aUrl) {
            // Sets no POSITION, so onCreate falls back to 0, which is the only image.
            aContext.startActivity(new Intent(aContext, ShowImageActivity.class)
                    .putStringArrayListExtra("IMAGES", new ArrayList<>(Collections.singletonList(aUrl))).putExtra("PRIVACY", true));
        }

        public void launch(Context aContext, ArrayList<String> aUrls, int aPosition) {
            aContext.startActivity(new Intent(aContext, ShowImageActivity.class)
                    .putStringArrayListExtra("IMAGES", aUrls).putExtra("POSITION", aPosition));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra("IMAGES");
        // A missing extra becomes an empty list, so total is 0 instead of failing on null below.
        if (images == null) images = new ArrayList<>();
        int total = images.size();
        TextView index = findViewById(R.id.indexTextView);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        // Snaps each fling to a single page, so one picture fills the screen.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        XSingleAdapter<String> adapter = new XSingleAdapter<String>(R.layout.show_image_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageLoad.load(mContext, item, helper.getView(R.id.imageView));
                // A tap on any picture closes the whole screen.
                helper.itemView.setOnClickListener(v -> finish());
            }
        };
        adapter.setNewData(images);
        recyclerView.setAdapter(adapter);
        // Clamps the requested position into the list. With 3 images, 5 becomes 2 and -1 becomes
        // 0. With none, total - 1 is -1, min gives -1, and max lifts it to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("POSITION", 0), total - 1));
        recyclerView.scrollToPosition(position);
        index.setText((position + 1) + "/" + total);
        if (getIntent().getBooleanExtra("PRIVACY", false)) {
            // Fixed when the screen opens. launchPrivacy passes a single image, so this is that
            // image.
            String url = images.get(position);
            findViewById(R.id.privacyLinearLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.tagTextView).setOnClickListener(v -> {
                EditText input = new EditText(this);
                // Confirm posts event 64 with the trimmed tag first and the URL second. An empty
                // tag is posted as it is.
                new AlertDialog.Builder(this).setTitle("添加标签").setView(input)
                        .setPositiveButton("确定", (d, w) -> EventManager.post(64, input.getText().toString().trim(), url))
                        .setNegativeButton("取消", null).show();
            });
            findViewById(R.id.deleteTextView).setOnClickListener(v -> new AlertDialog.Builder(this).setMessage("确定删除这张照片吗？")
                    .setPositiveButton("删除", (d, w) -> {
                        // The URL is posted first, and then the viewer closes, since the shown
                        // photo is being deleted.
                        EventManager.post(12, url);
                        finish();
                    })
                    .setNegativeButton("取消", null).show());
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView aRecyclerView, int aNewState) {
                // Runs when the scroll state changes, including when it settles. While a snap is
                // still moving, no picture may be fully shown, so -1 is skipped and the counter
                // keeps its last value.
                int shown = manager.findFirstCompletelyVisibleItemPosition();
                if (shown >= 0) index.setText((shown + 1) + "/" + total);
            }
        });
    }
}
