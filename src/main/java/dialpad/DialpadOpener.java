package dialpad;

/**
 * Implemented by a host activity that has the in-app dialpad. Fragments with a dialpad button call
 * it when their activity is one, and leave the button idle otherwise.
 */
public interface DialpadOpener {
    /**
     * Opens the dialpad with the given digits already typed ("" for an empty dialpad).
     */
    void openDialpad(String initialDigits);
}
