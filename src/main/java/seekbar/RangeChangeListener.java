/*
 * Callback RangeSeekbar invokes from apply() and from every drag step that changes a thumb.
 */
package seekbar;

/** Reports a range bar's thumbs while they move (whole seconds, as Long). */
public interface RangeChangeListener {
    void onRangeChanged(Number minValue, Number maxValue);
}
