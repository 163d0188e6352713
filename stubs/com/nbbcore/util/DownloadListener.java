// Stand-in for the maker's core library (com.nbbcore, not served): the callbacks of one download.
package com.nbbcore.util;

import java.io.File;

public interface DownloadListener {
    void onCompleteFile(File file);

    void onCompleteBytes(byte[] data);

    /** fraction: 0..1 of length; transferred and length in bytes. */
    void onProgress(float fraction, long transferred, long length);

    void onFailed(String reason);
}
