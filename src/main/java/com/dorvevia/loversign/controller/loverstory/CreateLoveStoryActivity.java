/*
 * Collects the first half of a new love story (a required title, an optional subtitle, a cover
 * picture and a story paper) and hands them as one entity to CreateLoveStory2Activity. Tapping the
 * cover opens the picture picker. The picked file is uploaded to Tencent COS in onActivityResult,
 * and only a successful upload sets mCoverUrl, which the next button requires. The paper list is
 * filled from CreateLoveStory2Activity.wallpapers(), and its adapter remembers the tapped paper's
 * tag. The screen finishes itself when event 110 arrives.
 */
package com.dorvevia.loversign.controller.loverstory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.controller.loverstory.adapter.SelectStoryPaperAdapter;
import com.dorvevia.loversign.core.base.controller.activity.BaseActivity;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.event.EventType;
import com.dorvevia.loversign.core.manager.mapping.layoutmapping.LayoutMapping;
import com.dorvevia.loversign.core.utils.tool.ImageLoad;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.entity.CreateLoveStoryEntity;
import com.dorvevia.loversign.service.entity.StoryWallpaperEntity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Step 1 of 2 in story creation: the title, subtitle, cover and paper; step 2 sets who sees it.
 * Closes when the story is made (event 110).
 */
@LayoutMapping(mapping = R.layout.activity_create_love_story, statusBarColor = R.color.white, autoFullScreen = true)
public class CreateLoveStoryActivity extends BaseActivity {
    /**
     * Request code that ties the picker opened from the cover to the check in onActivityResult;
     * results with any other code are ignored there.
     */
    private static final int PICK_COVER = 120;
    private EditText mTitle;
    private EditText mSubTitle;
    private ImageView mCover;
    /**
     * Remote URL of the uploaded cover. It stays null until an upload succeeds, and a later
     * successful upload replaces it.
     */
    private String mCoverUrl;
    private SelectStoryPaperAdapter mPaperAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar((Toolbar) findViewById(mrpig.qinglvqian.catandroid.R.id.toolbar), "创建故事(1/2)");
        mTitle = findViewById(R.id.titleEditText);
        mSubTitle = findViewById(R.id.subTitleEditText);
        mCover = findViewById(R.id.coverImageView);
        mCover.setOnClickListener(v -> Utils.selectPicture(this, 1, PICK_COVER));
        List<StoryWallpaperEntity> papers = CreateLoveStory2Activity.wallpapers();
        RecyclerView paperList = findViewById(R.id.paperRecyclerView);
        paperList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mPaperAdapter = new SelectStoryPaperAdapter();
        // Tapping a paper only records its tag as current. The next button reads that tag, so
        // whatever the adapter holds as current at that moment is what step 2 receives.
        mPaperAdapter.setiClick(item -> mPaperAdapter.setCurrentTag(item.getTag()));
        paperList.setAdapter(mPaperAdapter);
        mPaperAdapter.setNewData(papers);
        findViewById(R.id.nextTextView).setOnClickListener(v -> {
            String title = mTitle.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                XToast.show("请输入故事标题");
                return;
            }
            // The cover is checked by its uploaded URL, not by the image shown, so a pick whose
            // upload failed or has not yet answered blocks the next step.
            if (mCoverUrl == null) {
                XToast.show("请选择故事封面");
                return;
            }
            // The subtitle is trimmed but may be empty; only the title and the cover are required.
            CreateLoveStory2Activity.launch(this, new CreateLoveStoryEntity(title, mSubTitle.getText().toString().trim(), mCoverUrl, mPaperAdapter.getCurrentTag()));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other requests leave the cover as it was.
        if (requestCode != PICK_COVER || resultCode != RESULT_OK) return;
        ArrayList<LocalMedia> picked = PictureSelector.obtainSelectorList(data);
        if (picked.isEmpty()) return;
        // Only the first picked item is uploaded, from its real path on the device.
        TencentCosManager.getInstance(this).upload(picked.get(0).getRealPath(), new TencentCosManager.IOnCallBack() {
            @Override
            public void onSuccess(List<String> aList) {
                // The first returned URL is kept, and the same URL is loaded into the cover view
                // with rounded corners.
                mCoverUrl = aList.get(0);
                ImageLoad.loadImageForRounded(CreateLoveStoryActivity.this, mCoverUrl, mCover, 8);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                XToast.show("封面上传失败");
            }
        });
    }

    /**
     * Event 110 marks the story as created, so this first step closes and is not returned to.
     */
    @EventType(type = 110)
    public void created() {
        finish();
    }
}
