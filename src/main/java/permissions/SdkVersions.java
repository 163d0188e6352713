/*
 * Android version check used by the permission code.
 */
package permissions;

import android.os.Build;

public class SdkVersions {

    public static boolean isAtLeastAndroid11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
