/*
 * Turns touches into an ordered list of grid dots and paints the grid, the path and the dots from
 * that list. onTouchEvent starts a gesture on ACTION_DOWN. Each touch point then goes through
 * dotAt, which maps it to a cell and accepts it only near the cell's centre, and addDotAt appends
 * dots not yet in mPattern and tells the listeners. ACTION_UP hands the listeners a copy of the
 * finished list, and onDraw reads the same list, plus the view mode and stealth flag, on each
 * redraw. setDotCount and the aspect-ratio setters request a layout; the size, width, colour, mode
 * and stealth setters invalidate.
 */
package com.dorvevia.loversign.core.view.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.dorvevia.loversign.core.view.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of dotCount × dotCount dots on which a pattern is drawn by touch: the dots passed over,
 * in order, joined by a path. Listeners hear the start, each dot added, the finished pattern and
 * a clear.
 */
public class PatternLockView extends View {

    /** How the view's height follows its width when the aspect ratio is enabled. */
    public static final class AspectRatio {
        /**
         * Read by onMeasure only while mAspectRatioEnabled is set; SQUARE, the default value 0,
         * takes the smaller measured side.
         */
        public static final int ASPECT_RATIO_SQUARE = 0;
        public static final int ASPECT_RATIO_WIDTH_BIAS = 1;
        public static final int ASPECT_RATIO_HEIGHT_BIAS = 2;
    }

    /** The colour the drawn pattern shows in. */
    public static final class PatternViewMode {
        public static final int CORRECT = 0;
        public static final int AUTO_DRAW = 1;
        public static final int WRONG = 2;
    }

    /** One dot of the grid. */
    public static final class Dot {
        /**
         * Dots are compared by row and column, not by identity, because dotAt makes a new Dot for
         * every touch point.
         */
        private final int mRow;
        private final int mColumn;

        Dot(int aRow, int aColumn) {
            mRow = aRow;
            mColumn = aColumn;
        }

        public int getRow() {
            return mRow;
        }

        public int getColumn() {
            return mColumn;
        }
    }

    private final List<PatternLockViewListener> mListeners = new ArrayList<>();
    private final List<Dot> mPattern = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sizes and path width are used directly as pixels, and a dot is drawn with half its size as
     * radius, so 20 gives a 10 px radius.
     */
    private int mDotCount = 3;
    private int mDotNormalSize = 20;
    private int mDotSelectedSize = 30;
    private int mPathWidth = 8;
    private boolean mAspectRatioEnabled;
    private int mAspectRatio;
    private int mViewMode = PatternViewMode.CORRECT;
    private int mDotAnimationDuration;
    private int mPathEndAnimationDuration;
    private int mNormalStateColor = Color.GRAY;
    private int mCorrectStateColor = Color.WHITE;
    private int mWrongStateColor = Color.RED;
    private boolean mInStealthMode;
    private boolean mTactileFeedbackEnabled = true;
    private boolean mInputEnabled = true;
    /**
     * True from ACTION_DOWN to ACTION_UP; while false, move events add no dots and an up event
     * reports nothing.
     */
    private boolean mDrawing;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mAspectRatioEnabled) return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // WIDTH_BIAS takes the width; HEIGHT_BIAS takes the smaller side but uses the width when
        // the measured height is 0; any other value takes the smaller side, so width 600 and
        // height 0 gives 600 for HEIGHT_BIAS and 0 for SQUARE.
        int side = mAspectRatio == AspectRatio.ASPECT_RATIO_WIDTH_BIAS ? width
                : mAspectRatio == AspectRatio.ASPECT_RATIO_HEIGHT_BIAS ? Math.min(width, height == 0 ? width : height) : Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private float cellWidth() {
        // Padding is shared out evenly: a 330 px view with 15 px padding on each side and 3 dots
        // gives 100 px cells, and centerX(1) = 15 + 100 × 1.5 = 165.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) mDotCount;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mDotCount;
    }

    private float centerX(int aColumn) {
        return getPaddingLeft() + cellWidth() * (aColumn + 0.5f);
    }

    private float centerY(int aRow) {
        return getPaddingTop() + cellHeight() * (aRow + 0.5f);
    }

    /** The dot whose cell holds the point, when the point is near its centre; else null. */
    private Dot dotAt(float aX, float aY) {
        // A view that is not laid out has cells of 0 px or less, so no dot can be found.
        if (cellWidth() <= 0 || cellHeight() <= 0) return null;
        // The cast truncates towards zero, so a point up to one cell left of or above the padding
        // still maps to index 0; the reach check below rejects it, because it lies far from that
        // cell's centre.
        int column = (int) ((aX - getPaddingLeft()) / cellWidth());
        int row = (int) ((aY - getPaddingTop()) / cellHeight());
        if (row < 0 || column < 0 || row >= mDotCount || column >= mDotCount) return null;
        // Only the middle 80% of a cell counts: with 100 px cells the reach is 40, so x = 200 (35
        // from the centre at 165) hits column 1 and x = 210 (45 away) hits nothing, which lets a
        // path pass between neighbouring dots without picking them up.
        float reach = Math.min(cellWidth(), cellHeight()) * 0.4f;
        if (Math.abs(aX - centerX(column)) > reach || Math.abs(aY - centerY(row)) > reach) return null;
        return new Dot(row, column);
    }

    private boolean inPattern(Dot aDot) {
        for (Dot d : mPattern) if (d.mRow == aDot.mRow && d.mColumn == aDot.mColumn) return true;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInputEnabled || !isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture begins from an empty pattern, and the mode goes back to CORRECT so
                // that an earlier WRONG colour does not carry into the new drawing.
                clearPattern();
                mViewMode = PatternViewMode.CORRECT;
                mDrawing = true;
                for (PatternLockViewListener l : mListeners) l.onStarted();
                addDotAt(event.getX(), event.getY());
                // Returning true on ACTION_DOWN is what makes the view receive the move and up
                // events of the same gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dots are added only where a sampled move point lands near a centre, so a quick
                // stroke that skips over a dot between two samples leaves that dot out.
                if (mDrawing) addDotAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDrawing) return true;
                mDrawing = false;
                addDotAt(event.getX(), event.getY());
                // Listeners get a copy, so a list they keep is not changed by the clear at the
                // next ACTION_DOWN or by setDotCount.
                List<Dot> pattern = new ArrayList<>(mPattern);
                for (PatternLockViewListener l : mListeners) l.onComplete(pattern);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addDotAt(float aX, float aY) {
        Dot dot = dotAt(aX, aY);
        // A repeated dot is ignored, so each dot appears at most once and the list never holds
        // more than dotCount × dotCount entries.
        if (dot == null || inPattern(dot)) return;
        mPattern.add(dot);
        if (mTactileFeedbackEnabled) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        List<Dot> progress = new ArrayList<>(mPattern);
        for (PatternLockViewListener l : mListeners) l.onProgress(progress);
        invalidate();
    }

    /** Clears the drawn pattern. */
    public void clearPattern() {
        // An empty pattern returns early, so listeners hear onCleared only when something was
        // removed.
        if (mPattern.isEmpty()) return;
        mPattern.clear();
        for (PatternLockViewListener l : mListeners) l.onCleared();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only WRONG selects the wrong colour; CORRECT, AUTO_DRAW and any other value draw in the
        // correct colour.
        int color = mViewMode == PatternViewMode.WRONG ? mWrongStateColor : mCorrectStateColor;
        boolean show = !mInStealthMode;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mPathWidth);
        mPaint.setColor(color);
        // Stealth mode skips the path and draws every dot in its normal colour and size, hiding
        // the pattern while it is still recorded.
        for (int i = 1; show && i < mPattern.size(); i++) {
            Dot a = mPattern.get(i - 1);
            Dot b = mPattern.get(i);
            canvas.drawLine(centerX(a.mColumn), centerY(a.mRow), centerX(b.mColumn), centerY(b.mRow), mPaint);
        }
        // The dots are drawn after the path, so their fill covers the path's ends at each centre.
        mPaint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < mDotCount; row++) {
            for (int column = 0; column < mDotCount; column++) {
                boolean selected = show && inPattern(new Dot(row, column));
                mPaint.setColor(selected ? color : mNormalStateColor);
                canvas.drawCircle(centerX(column), centerY(row), (selected ? mDotSelectedSize : mDotNormalSize) / 2f, mPaint);
            }
        }
    }

    public void addPatternLockListener(PatternLockViewListener aListener) {
        mListeners.add(aListener);
    }

    /**
     * No range check is made; the value matters only through the colour choice in onDraw.
     */
    public void setViewMode(int aMode) {
        mViewMode = aMode;
        invalidate();
    }

    public void setInputEnabled(boolean aEnabled) {
        // While false, onTouchEvent returns false at once, so touches are not consumed and no
        // listener is called.
        mInputEnabled = aEnabled;
    }

    public int getDotCount() {
        return mDotCount;
    }

    public void setDotCount(int aDotCount) {
        // The old dots may not exist in the new grid, so the pattern is emptied here directly,
        // without onCleared, and a layout is requested.
        mDotCount = aDotCount;
        mPattern.clear();
        requestLayout();
    }

    public int getDotNormalSize() {
        return mDotNormalSize;
    }

    public void setDotNormalSize(int aSize) {
        mDotNormalSize = aSize;
        invalidate();
    }

    public int getDotSelectedSize() {
        return mDotSelectedSize;
    }

    public void setDotSelectedSize(int aSize) {
        mDotSelectedSize = aSize;
        invalidate();
    }

    public int getPathWidth() {
        return mPathWidth;
    }

    public void setPathWidth(int aWidth) {
        mPathWidth = aWidth;
        invalidate();
    }

    public boolean isAspectRatioEnabled() {
        return mAspectRatioEnabled;
    }

    public void setAspectRatioEnabled(boolean aEnabled) {
        mAspectRatioEnabled = aEnabled;
        requestLayout();
    }

    public int getAspectRatio() {
        return mAspectRatio;
    }

    public void setAspectRatio(int aAspectRatio) {
        mAspectRatio = aAspectRatio;
        requestLayout();
    }

    public int getDotAnimationDuration() {
        return mDotAnimationDuration;
    }

    public void setDotAnimationDuration(int aDuration) {
        mDotAnimationDuration = aDuration;
    }

    public int getPathEndAnimationDuration() {
        return mPathEndAnimationDuration;
    }

    public void setPathEndAnimationDuration(int aDuration) {
        mPathEndAnimationDuration = aDuration;
    }

    public int getCorrectStateColor() {
        return mCorrectStateColor;
    }

    public void setCorrectStateColor(int aColor) {
        mCorrectStateColor = aColor;
        invalidate();
    }

    public int getWrongStateColor() {
        return mWrongStateColor;
    }

    public void setWrongStateColor(int aColor) {
        mWrongStateColor = aColor;
        invalidate();
    }

    public boolean isInStealthMode() {
        return mInStealthMode;
    }

    public void setInStealthMode(boolean aInStealthMode) {
        mInStealthMode = aInStealthMode;
        invalidate();
    }

    public boolean isTactileFeedbackEnabled() {
        return mTactileFeedbackEnabled;
    }

    public void setTactileFeedbackEnabled(boolean aEnabled) {
        mTactileFeedbackEnabled = aEnabled;
    }
}
