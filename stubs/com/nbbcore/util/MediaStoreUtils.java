// Stand-in for the maker's core library (com.nbbcore, not served): a small replacement of its
// MediaStore helpers (media durations, the picked photo/video item, audio copied into the shared
// ringtones and set as the phone's or contacts' ringtone).
package com.nbbcore.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MediaStoreUtils {
    private MediaStoreUtils() {
    }

    /** A photo or video picked from the phone's media. */
    public static class PhotoVideoItem implements Parcelable {
        public String filePath;
        public boolean isPhoto;

        public PhotoVideoItem(String filePath, boolean isPhoto) {
            this.filePath = filePath;
            this.isPhoto = isPhoto;
        }

        protected PhotoVideoItem(Parcel in) {
            filePath = in.readString();
            isPhoto = in.readByte() != 0;
        }

        public static final Creator<PhotoVideoItem> CREATOR = new Creator<PhotoVideoItem>() {
            @Override
            public PhotoVideoItem createFromParcel(Parcel in) {
                return new PhotoVideoItem(in);
            }

            @Override
            public PhotoVideoItem[] newArray(int size) {
                return new PhotoVideoItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(filePath);
            dest.writeByte((byte) (isPhoto ? 1 : 0));
        }
    }

    /** The duration of an audio or video file in ms, 0 when it cannot be read. */
    public static long getDurationInMilliSecs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /**
     * Copies the mp3 src into the shared audio (Ringtones/folderName/displayName, marked as
     * ringtone, notification or alarm by ringtoneType, a RingtoneManager TYPE_*) and sets it as
     * the custom ringtone of each contact in contactIds, or, when contactIds is null, as the
     * phone's default of that type. An item already there under displayName is reused unless
     * overwrite. Returns the item's uri, or null when the copy failed.
     */
    public static Uri copyAudioFileToMediaStoreAndSetAsRingtone(Context context, File src, String folderName,
                                                                String displayName, boolean overwrite,
                                                                int ringtoneType, long[] contactIds) {
        ContentResolver resolver = context.getContentResolver();
        Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String relativePath = Environment.DIRECTORY_RINGTONES + "/" + folderName + "/";

        Uri uri = findByName(resolver, collection, displayName);
        if (uri != null && overwrite) {
            resolver.delete(uri, null, null);
            uri = null;
        }
        if (uri == null) {
            uri = insertAndCopy(resolver, collection, src, relativePath, displayName, ringtoneType);
            if (uri == null) return null;
        }

        if (contactIds == null) {
            RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, uri);
        } else {
            for (long contactId : contactIds) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
                resolver.update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                        values, null, null);
            }
        }
        return uri;
    }

    private static Uri findByName(ContentResolver resolver, Uri collection, String displayName) {
        String[] projection = {MediaStore.Audio.Media._ID};
        try (Cursor cursor = resolver.query(collection, projection,
                MediaStore.Audio.Media.DISPLAY_NAME + "=?", new String[]{displayName}, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            return ContentUris.withAppendedId(collection, cursor.getLong(0));
        }
    }

    private static Uri insertAndCopy(ContentResolver resolver, Uri collection, File src, String relativePath,
                                     String displayName, int ringtoneType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Audio.Media.TITLE, displayName.replaceFirst("\\.[^.]*$", ""));
        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtoneType == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, ringtoneType == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.Media.IS_ALARM, ringtoneType == RingtoneManager.TYPE_ALARM);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, relativePath);
            values.put(MediaStore.Audio.Media.IS_PENDING, 1);
        } else {
            File target = new File(Environment.getExternalStorageDirectory(), relativePath + displayName);
            NbbFileUtils.mkDirsFromPath(target.getAbsolutePath());
            values.put(MediaStore.Audio.Media.DATA, target.getAbsolutePath());
        }

        Uri uri = resolver.insert(collection, values);
        if (uri == null) return null;
        try (InputStream in = new FileInputStream(src);
             OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) throw new IOException("No output stream for " + uri);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues done = new ContentValues();
            done.put(MediaStore.Audio.Media.IS_PENDING, 0);
            resolver.update(uri, done, null, null);
        }
        return uri;
    }
}
