/*
 * Reads the name and photo stored for one integer key and joins them into a ProfileInfo.
 */
package profiles;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Fake caller profiles of the custom themes, kept in preferences under the key each caller gives
 * (the hash code of the theme id): "name_<key>" and "photo_<key>" (a uri as text).
 */
public class ProfileStore {
    private static ProfileStore instance;

    private final SharedPreferences prefs;

    private ProfileStore(Context appContext) {
        prefs = appContext.getSharedPreferences("fake_caller_profiles", Context.MODE_PRIVATE);
    }

    public static synchronized ProfileStore getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The profile stored under the key, or null when neither a name nor a photo is stored.
     */
    public ProfileInfo getProfile(int key) {
        // Key 42 reads "name_42" and "photo_42".
        String name = prefs.getString("name_" + key, null);
        String photo = prefs.getString("photo_" + key, null);
        if (name == null && photo == null) {
            return null;
        }
        // Either part may be missing alone: a stored photo without a name gives a profile with a
        // null name.
        return new ProfileInfo(name, photo == null ? null : Uri.parse(photo));
    }
}
