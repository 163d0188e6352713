/*
 * Copies a packaged asset into internal storage once and returns the copy's path, caching by
 * whether the file exists.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtils {

    /**
     * The absolute path of a copy of the asset under filesDir (same relative path), made on first
     * use; null when the asset can't be copied.
     */
    public static String getAssetFilePath(Context context, String assetPath) {
        File file = new File(context.getFilesDir(), assetPath);
        // A file at the final path is always complete, since it only appears there by rename.
        if (file.isFile()) return file.getAbsolutePath();
        file.getParentFile().mkdirs();
        // Writing to .part first keeps an interrupted copy from being taken as finished.
        File partial = new File(file.getPath() + ".part");
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            partial.delete();
            return null;
        }
        // A failed rename leaves the .part file and returns null; the next call copies again.
        return partial.renameTo(file) ? file.getAbsolutePath() : null;
    }
}
