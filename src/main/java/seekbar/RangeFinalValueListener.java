/*
 * Callback RangeSeekbar invokes once per gesture, on ACTION_UP after the last move or on
 * ACTION_CANCEL.
 */
package seekbar;

/** Reports a range bar's thumbs when the finger lifts (whole seconds, as Long). */
public interface RangeFinalValueListener {
    void onFinalRange(Number minValue, Number maxValue);
}
