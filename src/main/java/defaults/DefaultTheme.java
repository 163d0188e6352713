/*
 * Lazily creates one process-wide DefaultTheme that holds an ArrowThemeDownload for the built-in
 * theme, marked DOWNLOADED, whose video path points into the app's files directory. The first
 * getInstance copies the asset there when the file is absent; the copy is written to a .part file
 * and renamed only on success, so a failure midway never leaves a truncated video under the final
 * name.
 */
package defaults;

import android.content.Context;

import com.dalberex.colorphone.arrowtheme.ArrowTheme;
import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The built-in theme. Its video ships in the app's assets and is copied once to the app's files,
 * so that players and previews get a plain local path in theme.videoPath like every other theme.
 */
public class DefaultTheme {
    public static final String ID = "default_theme";
    private static final String ASSET_NAME = "default_theme.mp4";

    private static DefaultTheme instance;

    public final ArrowThemeDownload theme;

    /**
     * Runs on the caller's thread and may copy the whole asset, so the first getInstance can
     * block. If the copy fails, the theme still points at the absent file, and the copy is tried
     * again only when a new instance is made in a later process.
     */
    private DefaultTheme(Context appContext) {
        File videoFile = new File(new File(appContext.getFilesDir(), "default_theme"), ASSET_NAME);
        if (!videoFile.isFile()) {
            copyAsset(appContext, videoFile);
        }
        theme = new ArrowThemeDownload(ID, videoFile.getAbsolutePath(), "");
        theme.downloadState = ArrowTheme.DownloadState.DOWNLOADED;
    }

    public static synchronized DefaultTheme getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultTheme(context.getApplicationContext());
        }
        return instance;
    }

    public static boolean isDefault(String themeId) {
        return ID.equals(themeId);
    }

    private static void copyAsset(Context context, File target) {
        target.getParentFile().mkdirs();
        File partFile = new File(target.getPath() + ".part");
        try (InputStream in = context.getAssets().open(ASSET_NAME);
             OutputStream out = new FileOutputStream(partFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // The partial file is removed so the next attempt starts from nothing.
            partFile.delete();
            return;
        }
        partFile.renameTo(target);
    }
}
