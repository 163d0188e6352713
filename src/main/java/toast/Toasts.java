package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's Toast wrapper. Every method only builds the Toast; the caller shows it.
 * The String forms go by several names in the callers (make, makeToast, fromString, makeMessage).
 */
public class Toasts {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast make(Context context, String text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast makeToast(Context context, String text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast fromString(Context context, String text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast makeMessage(Context context, String text, int duration) {
        return makeText(context, text, duration);
    }
}
