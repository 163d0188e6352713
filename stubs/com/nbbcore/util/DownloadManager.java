// Stand-in for the maker's core library (com.nbbcore, not served): a small replacement of its
// download manager. Real HTTP downloads through HttpURLConnection into the given file (parent
// folders made); progress as a 0..1 fraction; a partial file is removed when a download fails.
package com.nbbcore.util;

import com.nbbcore.streamdownload.InputParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class DownloadManager {
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static DownloadManager instance;

    /** Progress of one file: fraction 0..1, bytes so far, bytes in all (-1 when unknown). */
    private interface Progress {
        void onProgress(float fraction, long transferred, long length);
    }

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) instance = new DownloadManager();
        return instance;
    }

    /**
     * Downloads on the calling thread (call it from a worker thread). Returns the file, or null
     * when the download failed (the listener, if any, is told why).
     */
    public static File downloadFileByWorkerThread(InputParameter param, DownloadListener listener) {
        File file = new File(param.localFilePath);
        try {
            download(param, file, listener == null ? null : listener::onProgress);
        } catch (IOException e) {
            if (listener != null) listener.onFailed(String.valueOf(e.getMessage()));
            return null;
        }
        if (listener != null) listener.onCompleteFile(file);
        return file;
    }

    /**
     * Downloads the files one after another on a new thread. onCompleteFileList gets them all;
     * the first failure stops the rest and calls onFailed.
     */
    public void downloadMultipleFiles(MultipleDownloadListener listener, InputParameter... params) {
        new Thread(() -> {
            List<File> files = new ArrayList<>();
            for (int i = 0; i < params.length; i++) {
                final int index = i;
                File file = new File(params[i].localFilePath);
                try {
                    download(params[i], file, (fraction, transferred, length) ->
                            listener.onProgress(index, fraction, transferred, length));
                } catch (IOException e) {
                    listener.onFailed(String.valueOf(e.getMessage()));
                    return;
                }
                files.add(file);
            }
            listener.onCompleteFileList(files);
        }).start();
    }

    private static void download(InputParameter param, File file, Progress progress) throws IOException {
        HttpURLConnection connection = null;
        boolean writing = false;
        boolean done = false;
        try {
            URL url = param.baseUrl == null ? new URL(param.url) : new URL(new URL(param.baseUrl), param.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long length = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot make " + parent);
            }
            writing = true;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long transferred = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    transferred += n;
                    if (length > 0 && progress != null) {
                        int percent = (int) (transferred * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress.onProgress((float) transferred / length, transferred, length);
                        }
                    }
                }
                if (length > 0 && transferred != length) {
                    throw new IOException("Incomplete download: " + transferred + " of " + length);
                }
                if (length <= 0 && progress != null) {
                    progress.onProgress(1f, transferred, transferred);
                }
            }
            done = true;
        } finally {
            if (connection != null) connection.disconnect();
            if (writing && !done) file.delete();
        }
    }
}
