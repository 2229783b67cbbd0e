/*
 * Week-row counterpart of the month cell renderer for the same CalendarView library, whose draw
 * callbacks here receive only the cell's x because a week view is a single row. Selected days get
 * no highlight of their own. Days with schemes get the same centred row of colored dots computed
 * by getCircleX. Text is lifted by a sixth of the cell height, and its paint depends on whether
 * the day is today, has schemes and lies in the current month.
 */
package com.dorvevia.loversign.controller.punchcard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.utils.tool.Utils;

import java.util.ArrayList;
import java.util.List;

public class PunchCardWeekView extends WeekView {
    
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * Field initializers run after the super constructor, so getResources and getContext are
     * usable here; the image is scaled to 10dp square once per instance.
     */
    Bitmap aixinBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.qiandaochenggong),Utils.dp2px(getContext(), 10), Utils.dp2px(getContext(), 10),true);
    private int mPadding;
    private int mH;
    private int mW;

    public PunchCardWeekView(Context context) {
        super(context);
     
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setColor(0xFF333333);
        mSchemeBasicPaint.setFakeBoldText(true);

       
        // Padding and the sizes here come from dipToPx, while the dot radius and gap below use
        // Utils.dp2px.
        mPadding = dipToPx(getContext(), 4);
        mH = dipToPx(getContext(), 2);
        mW = dipToPx(getContext(), 8);
    }

    /**
     * No preparation is needed before each draw.
     */
    @Override
    protected void onPreviewHook() {

    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Nothing is drawn for the selection; returning true lets the library go on to call
        // onDrawScheme, so the selected day keeps its dots.
        mSelectedPaint.setStyle(Paint.Style.FILL);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());
        List<Float> circleX = getCircleX(calendar.getSchemes().size(), x, Utils.dp2px(getContext(), 2), Utils.dp2px(getContext(), 2));
        for (int i = 0; i < circleX.size(); i++) {
            Paint paint = new Paint();
            // The scheme string must be a color Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            paint.setColor(Color.parseColor(calendar.getSchemes().get(i).getScheme()));
            // With no y offset, the dot centre is mItemHeight - mPadding - 4dp; with mPadding at
            // 4dp, the dot's lower edge lands about 6dp above the bottom.
            canvas.drawCircle(circleX.get(i), mItemHeight - mPadding - Utils.dp2px(getContext(), 2)*2, Utils.dp2px(getContext(), 2), paint);
        }
    }

    /**
     * 数据展示的位置
     */
    private List<Float> getCircleX(int size, int x, int r, int k){
        // Gives min(size, 5) centres spaced k + 2r apart around the cell centre; e.g. x=200, width
        // 100, r=k=4px gives 238, 250, 262 for three dots, and no positions for size below 1.
        List<Float> list = new ArrayList<>();
        if (size >= 5){
            list.add((float) (x+mItemWidth / 2 - k - 2*r - k - 2*r));
            list.add((float) (x+mItemWidth / 2 - k - 2*r));
            list.add((float) (x+mItemWidth / 2));
            list.add((float) (x+mItemWidth / 2 + k + 2*r));
            list.add((float) (x+mItemWidth / 2 + k + 2*r + k + 2*r));
        }else if (size == 4){
            list.add((float) (x+mItemWidth / 2 - k/2 - r - k - 2*r));
            list.add((float) (x+mItemWidth / 2 - k/2 - r));
            list.add((float) (x+mItemWidth / 2 + k/2 + r));
            list.add((float) (x+mItemWidth / 2 + k/2 + r + k + 2*r));
        }else if (size == 3){
            list.add((float) (x+mItemWidth / 2 - k - 2*r));
            list.add((float) (x+mItemWidth / 2));
            list.add((float) (x+mItemWidth / 2 + k + 2*r));
        }else if (size == 2){
            list.add((float) (x+mItemWidth / 2 - k/2 - r));
            list.add((float) (x+mItemWidth / 2 + k/2 + r));
        }else if (size == 1){
            list.add((float) (x+mItemWidth / 2));
        }
        return list;
    }


    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // The negative offset lifts the baseline by a sixth of the cell height to leave room for
        // the dots; e.g. mItemHeight 120px moves the text up 20px.
        int top = -mItemHeight / 6;
        String text = "";
        // Today's cell shows a fixed label instead of its day number.
        if (calendar.isCurrentDay()){
            text = "今";
        }else {
            text= String.valueOf(calendar.getDay());
        }
        // Today always uses mCurDayTextPaint; with schemes, current-month days use
        // mSchemeTextPaint and others mCurMonthTextPaint, and without schemes every other day uses
        // mCurMonthTextPaint.
        if (hasScheme) {
            canvas.drawText(text, cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mCurMonthTextPaint);
        } else {
            canvas.drawText(text, cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);
        }
    }

    private static int dipToPx(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 4dp at density 1.5 gives
        // 6.5, which becomes 6, and at 2.625 gives 11.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
