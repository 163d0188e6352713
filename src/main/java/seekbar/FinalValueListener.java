/*
 * Called once a drag on PositionSeekbar ends.
 */
package seekbar;

/** Reports a seek bar's position when the finger lifts (seconds, as Float). */
public interface FinalValueListener {
    void onFinalValue(Number value);
}
