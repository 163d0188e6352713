// Stand-in for the maker's core library (com.nbbcore, not served): a small replacement of its file
// utilities. Only the members the app calls.
package com.nbbcore.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class NbbFileUtils {
    private NbbFileUtils() {
    }

    /** The app's own storage root (its private files dir). */
    public static File getAppSpecificTopDir(Context context) {
        return context.getFilesDir();
    }

    /** The extension of the last path segment with its leading dot (".mp4"), or "" when it has none. */
    public static String getExtension(String path) {
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash) return "";
        return path.substring(dot);
    }

    /** Makes the parent folders of a file path. */
    public static boolean mkDirsFromPath(String filePath) {
        File parent = new File(filePath).getParentFile();
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }

    /** Copies src to destPath (its folders made); false on failure. */
    public static boolean nbbCopyFile(Context context, File src, String destPath) {
        mkDirsFromPath(destPath);
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            new File(destPath).delete();
            return false;
        }
    }
}
