/*
 * Maps each permission group the app asks for to the manifest permission names that fit the
 * running Android version, so callers pass getPermissions() to a request without version checks of
 * their own.
 */
package constants;

import android.Manifest;
import android.os.Build;

/**
 * The runtime permission groups the app asks for. PHOTO_VIDEO reads the user's pictures and videos
 * for custom themes; RINGTONE is the storage access needed to store ringtones and theme audio.
 */
public enum PermissionType {
    PHOTO_VIDEO,
    RINGTONE;

    /**
     * The manifest permissions of this group on the running Android version.
     */
    public String[] getPermissions() {
        // Each call builds a new array.
        if (this == PHOTO_VIDEO) {
            // From Android 13 media reads are split by type, so pictures and videos need two
            // permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
            }
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
        }
        // From Android 10 only the read permission is asked; below it, writing to shared storage
        // also needs WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
