/*
 * Draws a grey track and a white round thumb. apply() moves the pending max and position to the
 * live values; touches move the thumb directly. Both paths clamp, redraw and notify the change
 * listener.
 */
package seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A one-thumb bar over [0, max] seconds. Setters take effect on apply(), which also reports the
 * position to the change listener; a drag reports every move and the final position on release.
 */
public class PositionSeekbar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 8 dp; the track is inset by it at both ends, so the thumb stays fully visible.
     */
    private final float thumbRadius;

    private float maxValue = 100f;
    private float position;
    /**
     * Pending values hold setter input until apply() commits it.
     */
    private float pendingMax = maxValue;
    private float pendingPosition;
    private ValueChangeListener changeListener;
    private FinalValueListener finalValueListener;

    public PositionSeekbar(Context context) {
        this(context, null);
    }

    public PositionSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFF9E9E9E);
        trackPaint.setStrokeWidth(thumbRadius / 2);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    public PositionSeekbar setMaxValue(float maxValue) {
        pendingMax = maxValue;
        return this;
    }

    public PositionSeekbar setPosition(float position) {
        pendingPosition = position;
        return this;
    }

    public float getPosition() {
        return position;
    }

    public void setOnSeekbarChangeListener(ValueChangeListener listener) {
        changeListener = listener;
    }

    public void setOnSeekbarFinalValueListener(FinalValueListener listener) {
        finalValueListener = listener;
    }

    /** Commits the settings and reports the position. */
    public void apply() {
        // A negative max becomes 0, which pins every position to 0.
        maxValue = Math.max(0f, pendingMax);
        // maxValue is committed first because clamp uses it.
        position = clamp(pendingPosition);
        pendingPosition = position;
        invalidate();
        if (changeListener != null) changeListener.onValueChanged(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents taking the drag; no break, so a press also moves the
                // thumb like a move.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(event.getX());
                // Release moves to the lift point before reporting the final value.
                if (finalValueListener != null) finalValueListener.onFinalValue(position);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel reports the last position without moving the thumb.
                if (finalValueListener != null) finalValueListener.onFinalValue(position);
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, trackPaint);
        canvas.drawCircle(valueToX(position), y, thumbRadius, thumbPaint);
    }

    private void moveTo(float x) {
        float width = getWidth() - 2 * thumbRadius;
        // The track runs between the insets. With a radius of 24 px and a width of 300, the track
        // is 252; x 150 gives 126 / 252 x 100 = 50 at max 100, and x left of the inset clamps to
        // 0.
        position = clamp(width <= 0 ? 0f : (x - thumbRadius) / width * maxValue);
        pendingPosition = position;
        invalidate();
        if (changeListener != null) changeListener.onValueChanged(position);
    }

    private float valueToX(float value) {
        // Inverse of moveTo; a max of 0 keeps the thumb at the left end.
        return thumbRadius + (maxValue <= 0 ? 0 : value / maxValue) * (getWidth() - 2 * thumbRadius);
    }

    private float clamp(float value) {
        return Math.max(0f, Math.min(maxValue, value));
    }
}
