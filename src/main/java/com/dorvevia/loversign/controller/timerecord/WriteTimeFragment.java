/*
 * Fills the form from the record set before the view is built, or from defaults for a new record,
 * and lets the user pick a day and pictures before sending everything to /match/saveTimeRecord.
 * Picked pictures are uploaded through TencentCosManager first, and the returned addresses are
 * collected in mImages, which is turned into JSON on save. The record, the date string and the
 * picture list are fields shared by init, onActivityResult and the save handler, so setEntity must
 * run before the fragment is added.
 */
package com.dorvevia.loversign.controller.timerecord;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevia.loversign.R;
import com.dorvevia.loversign.XApplication;
import com.dorvevia.loversign.core.base.controller.fragment.BaseFragment;
import com.dorvevia.loversign.core.config.tencentcos.TencentCosManager;
import com.dorvevia.loversign.core.manager.event.EventManager;
import com.dorvevia.loversign.core.utils.tool.Utils;
import com.dorvevia.loversign.core.view.snackbar.XToast;
import com.dorvevia.loversign.service.core.network.impl.LoverLoad;
import com.dorvevia.loversign.service.entity.TimeRecordEntity;
import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;

import org.xinkb.blackboard.android.utils.pdf.PdfManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The form of a time record: title, the day, text and pictures; a new record opens to be read once
 * saved, an edited one has its reader reload (event 85). saveText writes a record to a PDF file.
 */
public class WriteTimeFragment extends BaseFragment {
    /**
     * The request code that ties the gallery result in onActivityResult to the picker opened here.
     */
    private static final int PICK_IMAGES = 130;
    private TimeRecordEntity mEntity;
    /**
     * The record's existing picture addresses plus new uploads. This class only ever appends to
     * it.
     */
    private final List<String> mImages = new ArrayList<>();
    /**
     * Today, in Utils.currentDate's format, until a record or the picker replaces it.
     */
    private String mDate = Utils.currentDate(new Date());
    private TextView mImagesTextView;

    /** The record to edit; none for a new one. */
    public void setEntity(TimeRecordEntity aEntity) {
        mEntity = aEntity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.write_time_fragment_layout;
    }

    @Override
    protected void init(View view, Bundle savedInstanceState) {
        EditText title = view.findViewById(R.id.titleEditText);
        EditText desc = view.findViewById(R.id.descEditText);
        TextView date = view.findViewById(R.id.dateTextView);
        mImagesTextView = view.findViewById(R.id.imagesTextView);
        if (mEntity != null) {
            title.setText(mEntity.getTITLE());
            desc.setText(mEntity.getDESC());
            // The record's own date replaces today, so an edit keeps its original day.
            mDate = mEntity.getTIME_RECORD_DATE();
            // A record without pictures leaves the list empty instead of failing on null.
            if (mEntity.getIMAGES() != null) mImages.addAll(mEntity.getIMAGES());
        }
        date.setText(mDate);
        showImageCount();
        date.setOnClickListener(v -> {
            // The picker opens on today, even when the record has a different date.
            Calendar today = Calendar.getInstance();
            new DatePickerDialog(getContext(), (picker, year, month, day) -> {
                // DatePickerDialog months start at 0, so one is added. Year Y, month 2 and day 5
                // give the string Y-03-05.
                mDate = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
                date.setText(mDate);
            }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
        });
        // Opens the system gallery for several images. The result comes back to onActivityResult
        // under PICK_IMAGES.
        mImagesTextView.setOnClickListener(v -> PictureSelector.create(this).openSystemGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.MULTIPLE).forSystemResultActivity(PICK_IMAGES));
        view.findViewById(R.id.saveTextView).setOnClickListener(v -> {
            String titleText = title.getText().toString().trim();
            // The title is required; the description may be empty.
            if (TextUtils.isEmpty(titleText)) {
                XToast.show("请输入时光记录的标题");
                return;
            }
            Map<String, String> params = new HashMap<>();
            // Only an edit sends ID; a new record goes without one.
            if (mEntity != null) params.put("ID", mEntity.getID());
            params.put("TITLE", titleText);
            params.put("DESC", desc.getText().toString().trim());
            params.put("TIME_RECORD_DATE", mDate);
            // The list is sent as one JSON array string, for example ["a.jpg","b.jpg"].
            params.put("IMAGES", new Gson().toJson(mImages));
            new LoverLoad<TimeRecordEntity>().setInterface("/match/saveTimeRecord").setListener(TimeRecordEntity.class, model -> {
                XToast.show(model.getDesc());
                if (!model.isSuccess()) return;
                // A new record opens its reader with the ID taken from the response; an edit posts
                // event 85 instead.
                if (mEntity == null) ReadTimeRecordActivity.launch(getContext(), model.getData().getID());
                else EventManager.post(85);
                // Closes the host activity in both cases.
                getActivity().finish();
            }).post(params, true);
        });
    }

    private void showImageCount() {
        mImagesTextView.setText(mImages.isEmpty() ? "添加图片" : "已添加" + mImages.size() + "张图片");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and a cancelled pick.
        if (requestCode != PICK_IMAGES || resultCode != Activity.RESULT_OK) return;
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : PictureSelector.obtainSelectorList(data)) paths.add(media.getRealPath());
        // An empty pick starts no upload.
        if (paths.isEmpty()) return;
        TencentCosManager.getInstance(getContext()).upload(paths, new TencentCosManager.IOnCallBack() {
            @Override
            public void onSuccess(List<String> aList) {
                // New addresses are added after those already present, so repeated picks
                // accumulate; the count shown is then refreshed.
                mImages.addAll(aList);
                showImageCount();
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // On failure nothing is added, so mImages keeps its earlier content.
                XToast.show("图片上传失败");
            }
        });
    }

    /**
     * Writes the record (title, day, place, author and text) to a PDF file in the app's files, and
     * reports its path or the failure.
     */
    public static void saveText(TimeRecordEntity aData, PdfManager.OnPdfITextListener aListener) {
        // The place is given a leading space only when it exists. A record without a location
        // yields "date nickname" with a single space between them.
        String place = aData.getLOCATION() == null ? "" : " " + aData.getLOCATION().getTitle();
        // Named by the record's ID, so saving the same record again targets the same file.
        File file = new File(Utils.getFileRoot(XApplication.getApplication()), "时光记录-" + aData.getID() + ".pdf");
        // String.valueOf turns a null title or text into the word "null" rather than failing.
        PdfManager.createPdf(file.getAbsolutePath(), String.valueOf(aData.getTITLE()),
                List.of(aData.getTIME_RECORD_DATE() + place + " " + aData.getNICKNAME(), String.valueOf(aData.getDESC())), aListener);
    }
}
