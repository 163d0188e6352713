/*
 * Exercises NbbRingtoneRepository against the local stub content server, through its public
 * LiveData and, where no public hook exists, its private fields read by reflection. Each test
 * first lets the repository load the catalogue and then checks one behaviour. A failed index fetch
 * is fetched again on the next load, and the per-category cap still holds. Downloads land at a
 * fixed path with rising progress and leave nothing behind when they fail. The recent list stays
 * bounded at a hundred entries, with a repeated id moved to the end.
 */
package com.dalberex.colorphone.ui.ringtones;

import static com.dalberex.colorphone.testutil.CoreTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalberex.colorphone.nbbringtone.db.RecentRingtoneDatabase;
import com.dalberex.colorphone.remoteconfig.NbbRingtoneConfig;
import com.dalberex.stubserver.ContentServer;
import com.nbbcore.util.DownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import model.RecentRingtone;
import model.RingtoneItem;
import prefs.DownloadRecordStore;

/** The repository against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NbbRingtoneRepositoryTest {
    private ContentServer server;
    private Application app;
    private NbbRingtoneRepository repository;
    private LinkedHashMap<String, RingtoneItem[]> categories;

    /**
     * The server is started first because starting it also resets the repository singleton, so the
     * instance fetched here reads the stub server's base URL; the forever observer keeps
     * categories holding the latest published map.
     */
    @Before public void setUp() throws Exception {
        server = RingtoneTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        repository = NbbRingtoneRepository.getInstance(app);
        repository.getCategoryRingtonesLiveData().observeForever(map -> categories = map);
    }

    @After public void tearDown() {
        RingtoneTestSupport.stopServer(server);
    }

    private void loadCatalogue() throws Exception {
        repository.startLoad();
        // Category "u" holding exactly one ringtone is the sign that the stub catalogue has been
        // fully applied, not just a partial or empty map.
        await(() -> categories != null && categories.get("u").length == 1);
    }

    @Test public void failedIndexIsFetchedAgainAndCategoriesKeepTheirCap() throws Exception {
        // Reads the repository's private config object by reflection; changing its fields alters
        // what the next startLoad fetches.
        NbbRingtoneConfig config = RingtoneTestSupport.field(repository, "nbbRingtoneConfig");
        String baseUrl = config.baseUrl;
        // Nothing serves port 1 on loopback, so the index request fails quickly; the cap of one is
        // set now so it must still hold on the later, successful load.
        config.baseUrl = "http://127.0.0.1:1/";
        config.max_cate_count = 1;
        repository.startLoad();
        // Waits on the private loading flag, the only signal that the failed attempt has finished.
        await(() -> !RingtoneTestSupport.<Boolean>field(repository, "loading"));
        // The failed index is not recorded as downloaded, which is what lets the second load fetch
        // it again.
        assertFalse(DownloadRecordStore.getInstance(app).isDownloaded(config.index_filename));

        config.baseUrl = baseUrl;
        loadCatalogue();
        // Category "0" lists 01 and 02; the cap keeps whichever the day's order puts first.
        List<String> order = new ArrayList<>(repository.getRingtoneMapLiveData().getValue().keySet());
        assertEquals(1, categories.get("0").length);
        // The expected survivor comes from the day's order: if "01" precedes "02" among the
        // ringtone map's keys, "01" is kept, otherwise "02".
        assertEquals(order.indexOf("01") < order.indexOf("02") ? "01" : "02", categories.get("0")[0].id);
    }

    /**
     * Records every callback so a test can wait on completion or failure and check the sequence of
     * progress fractions; byte completions are ignored.
     */
    private static class Recorder implements DownloadListener {
        final List<Float> progress = new ArrayList<>();
        File completed;
        String failure;

        @Override public void onCompleteFile(File file) { completed = file; }
        @Override public void onCompleteBytes(byte[] data) { }
        @Override public void onProgress(float fraction, long transferred, long length) { progress.add(fraction); }
        @Override public void onFailed(String reason) { failure = reason; }
    }

    @Test public void downloadPutsTheMp3AtItsPathAndAFailedOneLeavesNoFile() throws Exception {
        loadCatalogue();
        Recorder done = new Recorder();
        repository.download("01", done);
        await(() -> done.completed != null);
        File local = new File(app.getFilesDir(), "ringtones/01.mp3");
        assertEquals(local, done.completed);
        // The local file must match the server's copy byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(ContentServer.DEFAULT_CONTENT_DIR, "ringtones/01.mp3").toPath()),
                Files.readAllBytes(local.toPath()));
        // Progress ends at exactly 1, and its first report is already above 0.
        assertEquals(1f, done.progress.get(done.progress.size() - 1), 0f);
        assertTrue(done.progress.get(0) > 0f);

        // With the server stopped the second download fails, and no partial file may remain at its
        // path.
        server.stop();
        Recorder failed = new Recorder();
        repository.download("02", failed);
        await(() -> failed.failure != null);
        assertFalse(new File(app.getFilesDir(), "ringtones/02.mp3").exists());
    }

    @Test public void recentsAreNewestFirstMoveToTheEndAndKeepAHundred() throws Exception {
        loadCatalogue();
        // One-element arrays let the observer lambdas store results that the await conditions then
        // read.
        List<RingtoneItem>[] recents = new List[1];
        repository.getFilteredRingtonesLiveData().observeForever(list -> recents[0] = list);
        List<RecentRingtone>[] stored = new List[1];
        RecentRingtoneDatabase.getInstance(app).getAll().observeForever(list -> stored[0] = list);

        // Fills storage with exactly a hundred entries, oldest first: ninety-nine ids absent from
        // the catalogue and then "02", so the filtered list shows only "02".
        List<RecentRingtone> hundred = new ArrayList<>();
        for (int i = 0; i < 99; i++) hundred.add(new RecentRingtone("old" + i));
        hundred.add(new RecentRingtone("02"));
        RecentRingtoneDatabase.getInstance(app).saveAll(hundred);
        await(() -> recents[0] != null && ids(recents[0]).equals(Arrays.asList("02")));

        // Adding a new id to a full store drops the front entry: "old0" goes, the size stays 100
        // and "old1" becomes first, while the filtered list shows the newest, "01", first.
        repository.addRecentRingtone("01");
        await(() -> ids(recents[0]).equals(Arrays.asList("01", "02")));
        assertEquals(100, stored[0].size());
        assertEquals("old1", stored[0].get(0).ringtoneId);

        // Re-adding an existing id moves it to the end of storage rather than adding a duplicate,
        // so the filtered list flips to "02", "01".
        repository.addRecentRingtone("02");
        await(() -> ids(recents[0]).equals(Arrays.asList("02", "01")));
        assertEquals("02", stored[0].get(99).ringtoneId);
    }

    /**
     * Maps ringtone items to their ids in list order for comparison.
     */
    private static List<String> ids(List<RingtoneItem> items) {
        List<String> ids = new ArrayList<>();
        for (RingtoneItem item : items) ids.add(item.id);
        return ids;
    }
}
