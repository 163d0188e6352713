/*
 * Custom View picking an integer range in [0, floor(max)] with two thumbs. The max and start
 * setters fill pending fields, and apply() copies them into the live state, runs keepLimits and
 * notifies. During a touch, moveTo turns each x into a value, keepLimits pushes the other thumb to
 * hold the span limits, and onDraw maps values back through valueToX. setRangeLimits writes the
 * live limits, so they also hold at the next drag without apply().
 */
package seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-thumb bar choosing whole seconds of [0, max]; the span between the thumbs stays within the
 * range limits. Setters take effect on apply(), which also reports the range to the change
 * listener; a drag moves the nearer thumb, reports every change and the final range on release.
 */
public class RangeSeekbar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ten dp in pixels. It also insets the track at both ends, so 0 and max sit at thumb centres,
     * and half of it is the stroke width.
     */
    private final float thumbRadius;

    private float maxValue = 100f;
    private long selectedMin;
    /**
     * -1 until apply() runs, so a draw before then places the end thumb left of the track.
     */
    private long selectedMax = -1;
    /**
     * Span limits in seconds; keepLimits rounds minSpan up and maxSpan down, and caps both at the
     * maximum.
     */
    private float minSpan;
    private float maxSpan = Float.MAX_VALUE;
    private float pendingMax = maxValue;
    private float pendingMinStart;
    /**
     * Negative means unset: apply() then puts the end thumb at the floor of the maximum.
     */
    private float pendingMaxStart = -1;
    private boolean draggingMin;
    private RangeChangeListener changeListener;
    private RangeFinalValueListener finalValueListener;

    public RangeSeekbar(Context context) {
        this(context, null);
    }

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFF9E9E9E);
        trackPaint.setStrokeWidth(thumbRadius / 2);
        rangePaint.setColor(0xFFFFC107);
        rangePaint.setStrokeWidth(thumbRadius / 2);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Only stored; a negative maximum becomes 0 when apply() runs.
     */
    public RangeSeekbar setMaxValue(float maxValue) {
        pendingMax = maxValue;
        return this;
    }

    public RangeSeekbar setMinStartValue(float value) {
        pendingMinStart = value;
        return this;
    }

    public RangeSeekbar setMaxStartValue(float value) {
        pendingMaxStart = value;
        return this;
    }

    public RangeSeekbar setRangeLimits(float minSpan, float maxSpan) {
        this.minSpan = minSpan;
        this.maxSpan = maxSpan;
        return this;
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    public void setOnRangeSeekbarChangeListener(RangeChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(RangeFinalValueListener listener) {
        finalValueListener = listener;
    }

    /** Commits the settings and reports the range; an unset end thumb sits at the maximum. */
    public void apply() {
        maxValue = Math.max(0f, pendingMax);
        selectedMin = Math.round(pendingMinStart);
        // Example: max 30.7 with no end start set gives selectedMax 30; a start of 12.5 gives 13,
        // since Math.round rounds halves up.
        selectedMax = pendingMaxStart < 0 ? (long) Math.floor(maxValue) : Math.round(pendingMaxStart);
        // The start thumb is held and the end thumb moves to fit the limits, unless the end would
        // pass the maximum.
        keepLimits(true);
        invalidate();
        notifyChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Ties go to the start thumb, for example when both thumbs share a position.
                draggingMin = Math.abs(event.getX() - valueToX(selectedMin)) <= Math.abs(event.getX() - valueToX(selectedMax));
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(event.getX());
            // ACTION_UP falls through, so both it and ACTION_CANCEL report the final range; a
            // cancel reports without moving a thumb.
            case MotionEvent.ACTION_CANCEL:
                if (finalValueListener != null) finalValueListener.onFinalRange(selectedMin, selectedMax);
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, trackPaint);
        canvas.drawLine(valueToX(selectedMin), y, valueToX(selectedMax), y, rangePaint);
        canvas.drawCircle(valueToX(selectedMin), y, thumbRadius, thumbPaint);
        canvas.drawCircle(valueToX(selectedMax), y, thumbRadius, thumbPaint);
    }

    /** Moves the dragged thumb to the nearest whole second; the other one follows the limits. */
    private void moveTo(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // Example: thumbRadius 20 and view width 240 give a width of 200; x 120 with max 60 gives
        // (100 / 200) * 60 = 30. An x off the track gives a value that keepLimits clamps, and a
        // zero-width view gives 0.
        long value = Math.round(width <= 0 ? 0f : (x - thumbRadius) / width * maxValue);
        long oldMin = selectedMin;
        long oldMax = selectedMax;
        if (draggingMin) {
            selectedMin = value;
        } else {
            selectedMax = value;
        }
        keepLimits(draggingMin);
        // Moves of less than a second round to the same value, so they neither redraw nor report.
        if (oldMin != selectedMin || oldMax != selectedMax) {
            invalidate();
            notifyChanged();
        }
    }

    /** Keeps both thumbs in [0, max] and their span in the limits, moving the other thumb than fixed. */
    private void keepLimits(boolean minFixed) {
        long max = (long) Math.floor(maxValue);
        selectedMin = Math.max(0, Math.min(max, selectedMin));
        selectedMax = Math.max(0, Math.min(max, selectedMax));
        // Example: max 60, minSpan 2.5 and maxSpan 10.9 give lowSpan 3 and highSpan 10; the
        // default maxSpan leaves highSpan at 60.
        long lowSpan = Math.min(max, (long) Math.ceil(minSpan));
        long highSpan = (long) Math.floor(Math.min(maxSpan, max));
        if (minFixed) {
            // Example: max 60, lowSpan 10, start 55, end 57. The end becomes 65, which is over the
            // maximum, so it is set to 60 and the start drops to 50.
            selectedMax = Math.max(selectedMin + lowSpan, Math.min(selectedMin + highSpan, selectedMax));
            if (selectedMax > max) {
                selectedMax = max;
                selectedMin = Math.max(0, Math.min(selectedMin, max - lowSpan));
            }
        } else {
            // This mirrors the branch above. With lowSpan 10, end 5 and start 3, the start becomes
            // -5, so it is set to 0 and the end rises to 10.
            selectedMin = Math.min(selectedMax - lowSpan, Math.max(selectedMax - highSpan, selectedMin));
            if (selectedMin < 0) {
                selectedMin = 0;
                selectedMax = Math.min(max, Math.max(selectedMax, lowSpan));
            }
        }
    }

    private void notifyChanged() {
        if (changeListener != null) changeListener.onRangeChanged(selectedMin, selectedMax);
    }

    private float valueToX(float value) {
        // A zero maximum puts every value at the left end instead of dividing by zero.
        return thumbRadius + (maxValue <= 0 ? 0 : value / maxValue) * (getWidth() - 2 * thumbRadius);
    }
}
