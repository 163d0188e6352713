/*
 * Immutable pair read from ProfileStore; either field may be null.
 */
package profiles;

import android.net.Uri;

/**
 * The fake caller shown with a custom theme: the name and the photo the call screen shows.
 */
public class ProfileInfo {
    public final String name;
    public final Uri photoUrl;

    public ProfileInfo(String name, Uri photoUrl) {
        this.name = name;
        this.photoUrl = photoUrl;
    }
}
