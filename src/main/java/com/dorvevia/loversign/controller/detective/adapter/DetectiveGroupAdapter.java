/*
 * convert builds one row per DetectiveGroupEntity. The header is the group's date plus, when set,
 * the watched user's nickname. The body joins each record's hour and minute with describe()
 * output, one record per line. describe is public and static, so a single record can be rendered
 * the same way elsewhere.
 */
package com.dorvevia.loversign.controller.detective.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.base.adapter.XSingleAdapter;
import com.dorvevia.loversign.service.entity.DetectiveRecordEntity;
import com.dorvevia.loversign.service.entity.UserEntity;

/**
 * The detective's records, a day a row: the day, then each record's time and what was seen (the
 * app opened, or the battery, charging and Wi-Fi), under the watched user's name.
 */
public class DetectiveGroupAdapter extends XSingleAdapter<DetectiveRecordEntity.DetectiveGroupEntity> {
    /**
     * Optional; when null the header drops the nickname part.
     */
    private UserEntity mUserEntity;

    public DetectiveGroupAdapter() {
        super(R.layout.location_record_group_item_layout);
    }

    public void setUserEntity(UserEntity aUserEntity) {
        mUserEntity = aUserEntity;
    }

    @Override
    protected void convert(BaseViewHolder helper, DetectiveRecordEntity.DetectiveGroupEntity item) {
        helper.setText(R.id.addressTextView, item.getDate() + (mUserEntity == null ? "" : " · " + mUserEntity.getNICKNAME()));
        StringBuilder lines = new StringBuilder();
        for (DetectiveRecordEntity.DetectiveEntity record : item.getRecords()) {
            // A newline goes only between records, never before the first or after the last.
            if (lines.length() > 0) lines.append('\n');
            // Characters 11 to 16 of CREATETIME give the time, so "yyyy-MM-dd HH:mm:ss" yields
            // HH:mm. A null value, or one shorter than 16 characters, gives an empty time.
            String time = record.getCREATETIME() == null || record.getCREATETIME().length() < 16 ? "" : record.getCREATETIME().substring(11, 16);
            lines.append(time).append("  ").append(describe(record));
        }
        helper.setText(R.id.timeTextView, lines);
        // The shared layout's "new" badge is always hidden here.
        helper.getView(R.id.newTextView).setVisibility(android.view.View.GONE);
    }

    /** What the record says. */
    public static String describe(DetectiveRecordEntity.DetectiveEntity aRecord) {
        // TYPE "2" is a status record; any other type, including null, shows CONTENT.
        if ("2".equals(aRecord.getTYPE())) {
            // ELECTRICITY 80 with an empty or null WIFI gives "电量80% ", then the CHARGING text,
            // then " 未连接Wi-Fi".
            return "电量" + aRecord.getELECTRICITY() + "% " + aRecord.getCHARGING()
                    + (aRecord.getWIFI() == null || aRecord.getWIFI().isEmpty() ? " 未连接Wi-Fi" : " Wi-Fi " + aRecord.getWIFI());
        }
        return aRecord.getCONTENT();
    }
}
