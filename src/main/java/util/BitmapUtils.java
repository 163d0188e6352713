/*
 * Decodes in two passes: bounds only, then pixels at a power-of-two sample size.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /** Images are decoded at most this long on their longer side. */
    private static final int MAX_SIDE = 1280;

    /** Decodes an image file, sampled down by powers of two to fit MAX_SIDE; null when it can't be read. */
    public static Bitmap decodeFile(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 2600 px side gives 1300 at sample 2, still over 1280, so the sample is 4 (650
        // px). An unreadable file leaves outWidth at -1, so the sample stays 1 and the second
        // decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
