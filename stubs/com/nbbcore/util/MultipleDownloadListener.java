// Stand-in for the maker's core library (com.nbbcore, not served): the callbacks of a download of
// several files in a row.
package com.nbbcore.util;

import java.io.File;
import java.util.List;

public interface MultipleDownloadListener {
    void onCompleteFileList(List<File> files);

    void onCompleteBytesList(List<byte[]> totalBytesList);

    void onFailed(String reason);

    /** index: the file being downloaded; fraction: 0..1 of that file; bytes of that file. */
    void onProgress(int index, float fraction, long totalDownloaded, long fileSize);
}
