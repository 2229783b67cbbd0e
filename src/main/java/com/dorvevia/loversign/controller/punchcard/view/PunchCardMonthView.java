/*
 * Custom month-grid cell renderer for the CalendarView library, which calls onDrawSelected,
 * onDrawScheme and onDrawText for each day cell with the cell's top-left x and y. A selected day
 * gets a filled disc, and days carrying schemes get a row of colored dots along the cell bottom.
 * The day number, or a fixed label for today, is drawn on top. Both dot paths share getCircleX to
 * centre up to five dots, and each scheme's string is used as a color for Color.parseColor. Paints
 * and pixel sizes are prepared once in the constructor, and colors come from app resources.
 */
package com.dorvevia.loversign.controller.punchcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.dorvevia.loversign.R;
import com.dorvevia.loversign.core.utils.tool.Utils;

import java.util.ArrayList;
import java.util.List;

public class PunchCardMonthView extends MonthView {
    private Paint mSchemeBasicPaint = new Paint();
    private Paint strokePaint = new Paint();
    Paint selectPaint = new Paint();
    Paint selectTextPaint = new Paint();
    private int mPadding;
    private int mH;
    private int mW;

    public PunchCardMonthView(Context context) {
        super(context);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setColor(ContextCompat.getColor(context, R.color.ovualte_color));
        mSchemeBasicPaint.setFakeBoldText(true);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.parseColor("#878787"));
        mPadding = Utils.dp2px(getContext(), 2);
        mH = Utils.dp2px(getContext(), 3);
        mW = Utils.dp2px(getContext(), 6);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // mSelectedPaint belongs to the library base class; forcing FILL makes the selection a
        // solid disc rather than an outline.
        mSelectedPaint.setStyle(Paint.Style.FILL);
        selectPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_nl3ue));
        mSelectedPaint.setColor(ContextCompat.getColor(getContext(), R.color.a123));
        // The radius simplifies to (mItemHeight - 2*mPadding)/2 in integer math, so the disc keeps
        // mPadding clear at top and bottom; e.g. height 100px and padding 4px give radius 46
        // centred at (x + width/2, y + 50).
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2 + y, (y + mItemHeight - mPadding - y - mPadding) / 2, mSelectedPaint);
        if (hasScheme) {
            // Dots are 2dp in radius with a 2dp gap, drawn after the disc so they stay visible on
            // top of it.
            List<Float> circleX = getCircleX(calendar.getSchemes().size(), x, Utils.dp2px(getContext(), 2), Utils.dp2px(getContext(), 2));
            for (int i = 0; i < circleX.size(); i++) {
                Paint paint = new Paint();
                // Each scheme string is parsed as a color, so Color.parseColor throws
                // IllegalArgumentException for anything else; only the first five schemes get a
                // dot because getCircleX returns at most five positions.
                paint.setColor(Color.parseColor(calendar.getSchemes().get(i).getScheme()));
                // The centre sits one diameter (4dp) above the padded cell bottom, so the dot's
                // lower edge is one radius above it.
                canvas.drawCircle(circleX.get(i), mItemHeight + y - mPadding - Utils.dp2px(getContext(), 2)*2, Utils.dp2px(getContext(), 2), paint);
            }
        }
        // Returning false makes the library skip onDrawScheme for the selected day, so its dots
        // are the ones drawn above, over the circle.
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        mSchemeBasicPaint.setColor(ContextCompat.getColor(getContext(), R.color.yuce_color));
        // Unselected days with schemes use the same dot layout and height as the selected-day
        // branch.
        List<Float> circle = getCircleX(calendar.getSchemes().size(), x, Utils.dp2px(getContext(), 2), Utils.dp2px(getContext(), 2));
        for (int i = 0; i < circle.size(); i++) {
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(calendar.getSchemes().get(i).getScheme()));
            Paint circlePaint = new Paint();
            circlePaint.setColor(Color.parseColor("#000000"));
            canvas.drawCircle(circle.get(i), mItemHeight + y - mPadding - Utils.dp2px(getContext(), 2)*2, Utils.dp2px(getContext(), 2), paint);
        }
    }

    /**
     * 数据展示的位置
     */
    private List<Float> getCircleX(int size, int x, int r, int k){
        // Returns centre x values for min(size, 5) dots of radius r with gap k, symmetric about
        // the cell centre, with a step of k + 2r between centres; with x=0, width 100 and r=k=4,
        // three dots give 38, 50, 62 and two give 44, 56. A size below 1 yields an empty list, so
        // nothing is drawn.
        List<Float> list = new ArrayList<>();
        if (size >= 5){
            list.add((float) (x+mItemWidth / 2 - k - 2*r - k - 2*r));
            list.add((float) (x+mItemWidth / 2 - k - 2*r));
            list.add((float) (x+mItemWidth / 2));
            list.add((float) (x+mItemWidth / 2 + k + 2*r));
            list.add((float) (x+mItemWidth / 2 + k + 2*r + k + 2*r));
        }else if (size == 4){
            // With even counts, the inner dots sit half a step (k/2 + r) either side of centre;
            // k/2 is integer division, so an odd k rounds down.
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
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The text is centred at cx, and mTextBaseLine is shifted by y so it lands in the row
        // being drawn.
        int cx = x + mItemWidth / 2;
        String text = "";
        // Today shows a fixed label in place of its number, always with mCurDayTextPaint.
        if (calendar.isCurrentDay()){
            text = "今";
            canvas.drawText(text, cx, mTextBaseLine + y, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }else {
            // Other days use the current-month paint inside the shown month and the other-month
            // paint for days spilling in from adjacent months.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y, calendar.isCurrentDay() ? mCurDayTextPaint :
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
