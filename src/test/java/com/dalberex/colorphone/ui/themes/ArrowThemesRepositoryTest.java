/*
 * Tests ArrowThemesRepository with the stub server serving a private copy of the arrow content,
 * and a hand-made lifecycle owner standing in for a screen. setUp resets the singletons, copies
 * the content, starts the server and points the config at it. It then moves the owner to RESUMED,
 * which starts the index sync, and every test begins once the "all" tab holds four entries. The
 * tests cover the tab contents, downloading and deleting a theme video, and a download whose file
 * is missing on the server. They also cover selecting a theme while clearing contact preferences,
 * and the billing check.
 */
package com.dalberex.colorphone.ui.themes;

import static com.dalberex.colorphone.testutil.CoreTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LiveData;

import com.dalberex.colorphone.arrowtheme.ArrowTheme.DownloadState;
import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeDatabase;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeRepository;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.testutil.CoreTestSupport;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDatabase;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemeManager;
import com.dalberex.stubserver.ContentServer;
import com.nbbcore.billing.NbbBilling;
import com.nbbcore.util.DownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicReference;

import defaults.DefaultTheme;
import prefs.DownloadRecordStore;
import prefs.ThemePreferences;

@RunWith(RobolectricTestRunner.class)
public class ArrowThemesRepositoryTest {
    private ContentServer server;
    private File content;
    private final Context context = RuntimeEnvironment.getApplication();
    private ArrowThemesRepository repository;
    private LinkedHashMap<String, ArrowThemeDownload[]> tabs;

    @Before
    public void setUp() throws Exception {
        // The reset list includes the custom theme manager, the contact preference stores and the
        // default theme, so tabs and preferences start fresh for each test.
        CoreTestSupport.resetSingletons(ArrowThemesRepository.class, CustomThemeManager.class,
                ArrowThemeRepository.class, ArrowThemeDatabase.class, DownloadRecordStore.class,
                ThemePreferences.class, CspDataSource.class, CspDatabase.class, DefaultTheme.class);
        // The server serves a copy of the stub content, so a test may take a file away.
        content = Files.createTempDirectory("content").toFile();
        Path arrow = new File(ContentServer.DEFAULT_CONTENT_DIR, "arrow").toPath();
        // Files.walk visits a directory before its contents, so each directory exists before files
        // are copied into it; try-with-resources closes the stream.
        try (java.util.stream.Stream<Path> files = Files.walk(arrow)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = content.toPath().resolve("arrow").resolve(arrow.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target); else Files.copy(p, target);
            }
        }
        server = ContentServer.start(content, 0);
        // Set after the server starts, since only then is its base URL known, and before
        // getInstance, so the repository fetches from it.
        System.setProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY, server.getBaseUrl());

        // A screen joins the repository through its lifecycle observer.
        repository = ArrowThemesRepository.getInstance(context);
        repository.getTabThemes().observeForever(map -> tabs = map);
        LifecycleOwner screen = new LifecycleOwner() {
            final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
            @Override public Lifecycle getLifecycle() { return lifecycle; }
        };
        // Adding the repository's observer and moving the owner to RESUMED is what triggers the
        // sync.
        screen.getLifecycle().addObserver(repository.lifecycleObserver);
        ((LifecycleRegistry) screen.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        // Four entries in "all" means the custom theme and the three indexed themes are all
        // present.
        await(() -> tabs != null && tabs.get("all").length == 4);
    }

    @After
    public void tearDown() {
        System.clearProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY);
        server.stop();
        // The premium flag lives in the billing singleton, which setUp does not reset, so it is
        // cleared here.
        NbbBilling.getInstance(context).setPremiumForTest(false);
    }

    /**
     * Linear search of the "all" tab; returns null when the id is absent.
     */
    private ArrowThemeDownload inAll(String id) {
        for (ArrowThemeDownload t : tabs.get("all")) if (t.id.equals(id)) return t;
        return null;
    }

    @Test
    public void indexSyncFillsTabs() {
        ArrowThemeDownload[] all = tabs.get("all");
        // The custom theme comes first, ahead of the indexed themes, which is why entry 0 is left
        // out of the download-state loop.
        assertEquals("custom_theme_0000000000000001", all[0].id);
        assertEquals("t0001", all[1].id);
        assertTrue(all[2].isPremium());
        assertTrue(all[3].hasBgm());
        for (int i = 1; i < 4; i++) assertEquals(DownloadState.NOT_DOWNLOADED, all[i].downloadState);
        assertEquals(0, tabs.get("downloaded").length);
    }

    @Test
    public void downloadThenDeleteAndMissingFile() throws Exception {
        AtomicReference<File> done = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        // Starts at -1 so that a final value of 1 shows onProgress was actually called.
        float[] progress = {-1};
        DownloadListener listener = new DownloadListener() {
            @Override public void onCompleteFile(File file) { done.set(file); }
            @Override public void onCompleteBytes(byte[] data) { }
            @Override public void onProgress(float p, long transferred, long length) { progress[0] = p; }
            @Override public void onFailed(String reason) { failed.set(reason); }
        };
        repository.startThemeDownload("t0001", listener);
        await(() -> done.get() != null && inAll("t0001").downloadState == DownloadState.DOWNLOADED);
        assertTrue(done.get().length() > 0);
        assertEquals(1f, progress[0], 0.001f);
        assertEquals("t0001", tabs.get("downloaded")[0].id);
        // The reported file is at the same path the repository gives for the theme's video.
        assertEquals(done.get().getAbsolutePath(), repository.getThemeVideoPath("t0001"));

        // Deleting removes the file and empties the downloaded tab.
        repository.deleteDownloadedTheme("t0001");
        await(() -> tabs.get("downloaded").length == 0);
        assertFalse(done.get().exists());

        // Removing the video from the served copy makes the next download fail on the server side.
        new File(content, "arrow/themes/t0002.mp4").delete();
        repository.startThemeDownload("t0002", listener);
        // A failed download returns the theme to NOT_DOWNLOADED and leaves neither a file nor a
        // download record.
        await(() -> failed.get() != null && inAll("t0002").downloadState == DownloadState.NOT_DOWNLOADED);
        assertFalse(new File(repository.getThemeVideoPath("t0002")).exists());
        assertFalse(repository.isThemeDownloaded("t0002"));
    }

    @Test
    public void requestThemeUnlockSelectsThemeAndClearsContactPrefs() throws Exception {
        Boolean[] saved = new Boolean[1];
        // Stores one contact preference, for contact 7 with theme t0003, and waits for the save to
        // report back, so the table holds one row before the unlock.
        CspDataSource.getInstance(context).save(Collections.singletonList(new ContactSpecificPref(7, "t0003", null)))
                .observeForever(b -> saved[0] = b);
        await(() -> saved[0] != null);
        assertEquals(1, prefRows());

        Boolean[] result = new Boolean[1];
        // Unlocking the default theme succeeds, selects it both in ThemePreferences and as the
        // current theme, and deletes every contact row.
        LiveData<Boolean> unlock = repository.requestThemeUnlock(DefaultTheme.ID);
        unlock.observeForever(b -> result[0] = b);
        await(() -> result[0] != null && prefRows() == 0);
        assertTrue(result[0]);
        assertEquals(DefaultTheme.ID, ThemePreferences.getInstance(context).getSelectedThemeId());
        assertEquals(DefaultTheme.ID, repository.getCurrentTheme().id);

        // A theme whose video is not on the device cannot be applied.
        Boolean[] notThere = new Boolean[1];
        // t0001 was never downloaded in this test, so its unlock reports false.
        repository.requestThemeUnlock("t0001").observeForever(b -> notThere[0] = b);
        await(() -> notThere[0] != null);
        assertFalse(notThere[0]);
    }

    private int prefRows() {
        // Counts rows directly in the table; the cursor closes with the try block.
        try (Cursor c = CspDatabase.getInstance(context).query("SELECT COUNT(*) FROM ContactSpecificPrefTable", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void canUseThemeMeansLockedUnderUnpaidBilling() {
        ArrowThemeDownload free = inAll("t0001"), premium = inAll("t0002");
        ArrowThemeDownload custom = tabs.get("all")[0];
        ArrowThemeDownload def = DefaultTheme.getInstance(context).theme;
        // Unpaid, canUseTheme returns false for the default and free themes and true for the
        // premium and custom ones.
        boolean[] unpaid = {ArrowThemesRepository.canUseTheme(context, def), ArrowThemesRepository.canUseTheme(context, free),
                ArrowThemesRepository.canUseTheme(context, premium), ArrowThemesRepository.canUseTheme(context, custom)};
        assertArrayEquals(new boolean[]{false, false, true, true}, unpaid);

        // With premium set, it returns false for both the premium and the custom theme.
        NbbBilling.getInstance(context).setPremiumForTest(true);
        assertFalse(ArrowThemesRepository.canUseTheme(context, premium));
        assertFalse(ArrowThemesRepository.canUseTheme(context, custom));
    }
}
