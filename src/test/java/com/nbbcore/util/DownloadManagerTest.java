package com.nbbcore.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalberex.stubserver.ContentServer;
import com.nbbcore.streamdownload.InputParameter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The download manager against the stub content server: progress, parent folders, failures. */
public class DownloadManagerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;

    @Before public void setUp() throws Exception {
        server = ContentServer.start(new File(ContentServer.DEFAULT_CONTENT_DIR), 0);
    }

    @After public void tearDown() {
        server.stop();
    }

    private static class Recorder implements DownloadListener {
        final List<Float> progress = new ArrayList<>();
        File completed;
        String failure;

        @Override public void onCompleteFile(File file) { completed = file; }
        @Override public void onCompleteBytes(byte[] data) { }
        @Override public void onProgress(float fraction, long transferred, long length) { progress.add(fraction); }
        @Override public void onFailed(String reason) { failure = reason; }
    }

    @Test public void downloadsIntoNewFoldersWithRisingProgress() throws Exception {
        File target = new File(tmp.getRoot(), "arrow/themes/t0003.mp4");
        Recorder recorder = new Recorder();
        File file = DownloadManager.downloadFileByWorkerThread(new InputParameter.Builder(
                server.getBaseUrl(), server.getBaseUrl() + "arrow/themes/t0003.mp4", target.getPath()).build(), recorder);

        assertEquals(target, file);
        assertEquals(target, recorder.completed);
        assertNull(recorder.failure);
        assertArrayEquals(Files.readAllBytes(new File(ContentServer.DEFAULT_CONTENT_DIR, "arrow/themes/t0003.mp4").toPath()),
                Files.readAllBytes(target.toPath()));
        assertEquals(1f, recorder.progress.get(recorder.progress.size() - 1), 0f);
        for (int i = 1; i < recorder.progress.size(); i++) {
            assertTrue(recorder.progress.get(i) > recorder.progress.get(i - 1));
        }
    }

    @Test public void missingFileFailsAndLeavesNoFile() {
        File target = new File(tmp.getRoot(), "arrow/themes/none.mp4");
        Recorder recorder = new Recorder();
        File file = DownloadManager.downloadFileByWorkerThread(new InputParameter.Builder(
                server.getBaseUrl(), "arrow/themes/none.mp4", target.getPath()).build(), recorder);

        assertNull(file);
        assertNull(recorder.completed);
        assertTrue(recorder.failure.contains("404"));
        assertFalse(target.exists());
    }
}
