/*
 * Checks that CustomThemeManager, on each screen resume, rescans the folder where new custom
 * themes are written. It must publish only the non-empty custom_theme_*.mp4 files, newest first,
 * keyed by name without extension. The folder is taken from newThemeFilePath and filled with files
 * whose sizes, names and modification times decide what is kept and in which order. deleteTheme
 * must then remove both the file and its entry.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import static com.dalberex.colorphone.testutil.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;
import com.dalberex.colorphone.testutil.CoreTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class CustomThemeManagerTest {
    private LinkedHashMap<String, ArrowThemeDownload> themes;

    /**
     * Writes a file of the given number of zero bytes and sets its modification time, which
     * decides the listing order.
     */
    private static void write(File dir, String name, int bytes, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        f.setLastModified(modified);
    }

    @Test
    public void listsCustomThemeFilesNewestFirst() throws Exception {
        // Resetting first gives a manager with no themes left over from another test.
        CoreTestSupport.resetSingletons(CustomThemeManager.class);
        Context context = RuntimeEnvironment.getApplication();
        CustomThemeManager manager = CustomThemeManager.getInstance(context);
        // The themes folder is the parent of a freshly generated path, and it may not exist yet.
        File dir = new File(new File(manager.newThemeFilePath()).getParent());
        dir.mkdirs();
        long now = System.currentTimeMillis();
        write(dir, "custom_theme_111.mp4", 10, now - 30_000);
        write(dir, "custom_theme_222.mp4", 10, now - 10_000);
        write(dir, "custom_theme_333.mp4", 0, now);          // empty: skipped
        write(dir, "holiday.mp4", 10, now);                  // not a custom theme: skipped
        new File(dir, "custom_theme_444").mkdirs();          // folder: skipped

        // Every resume of a screen rescans the folder.
        LifecycleOwner screen = new LifecycleOwner() {
            final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
            @Override public Lifecycle getLifecycle() { return lifecycle; }
        };
        screen.getLifecycle().addObserver(manager.lifecycleObserver);
        manager.getThemes().observeForever(map -> themes = map);
        ((LifecycleRegistry) screen.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        await(() -> themes != null);

        // 222 is twenty seconds newer than 111, so it comes first; the empty file, the other name
        // and the folder are absent.
        assertEquals(Arrays.asList("custom_theme_222", "custom_theme_111"), new ArrayList<>(themes.keySet()));
        assertEquals(new File(dir, "custom_theme_222.mp4").getAbsolutePath(), themes.get("custom_theme_222").videoPath);
        String newPath = manager.newThemeFilePath();
        // New paths follow the custom_theme_ digits .mp4 shape, the same as the files that were
        // listed.
        assertTrue(new File(newPath).getName().matches("custom_theme_\\d+\\.mp4"));

        // Deleting removes the file, and the published map drops to one entry.
        manager.deleteTheme("custom_theme_111");
        await(() -> themes.size() == 1);
        assertFalse(new File(dir, "custom_theme_111.mp4").exists());
    }
}
