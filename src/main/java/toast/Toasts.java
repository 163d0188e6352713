package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's Toast wrapper. Every method only builds the Toast; the caller shows it.
 */
public class Toasts {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
