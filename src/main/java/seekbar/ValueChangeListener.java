/*
 * Callback with one seek position, passed as a Number the implementer unboxes.
 */
package seekbar;

/** Reports a seek bar's position while it moves (seconds, as Float). */
public interface ValueChangeListener {
    void onValueChanged(Number value);
}
