/*
 * Downloads the index file into app storage, parses it with Gson into NbbRingtone objects and
 * numbers the valid ones in order. Any failure on the way returns an empty list instead of
 * throwing.
 */
package model;

import android.content.Context;

import com.dalberex.colorphone.nbbringtone.NbbRingtone;
import com.dalberex.colorphone.remoteconfig.NbbRingtoneConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nbbcore.log.NbbLog;
import com.nbbcore.streamdownload.InputParameter;
import com.nbbcore.util.DownloadManager;
import com.nbbcore.util.NbbFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the ringtone index (baseUrl + index_dir + index_filename, saved under the app's top dir
 * at index_dir + index_filename) and reads it. The index is
 * {"ringtones":[{"id":"01","title":"Morning Bell","category":"0","duration":1},...]}.
 */
public class RingtoneIndexLoader {
    /**
     * Mirrors the JSON top level; the field name must stay "ringtones" for Gson to fill it.
     */
    private static class RingtoneIndex {
        List<NbbRingtone> ringtones;
    }

    /**
     * Blocking: call it on a worker thread. The ringtones in index order, each with its position;
     * an empty list when the index cannot be downloaded or read.
     */
    public static List<NbbRingtone> load(Context context, NbbRingtoneConfig config) {
        List<NbbRingtone> result = new ArrayList<>();
        // Plain concatenation: the config values must carry their own slashes.
        String url = config.baseUrl + config.index_dir + config.index_filename;
        File indexFile = new File(NbbFileUtils.getAppSpecificTopDir(context),
                config.index_dir + config.index_filename);
        InputParameter input = new InputParameter.Builder(config.baseUrl, url,
                indexFile.getAbsolutePath()).build();
        // A null result means the download failed.
        if (DownloadManager.downloadFileByWorkerThread(input, null) == null) {
            NbbLog.i("RingtoneIndexLoader", "index download failed: " + url);
            return result;
        }

        RingtoneIndex index;
        try (Reader reader = new InputStreamReader(new FileInputStream(indexFile), StandardCharsets.UTF_8)) {
            index = new Gson().fromJson(reader, RingtoneIndex.class);
        } catch (IOException | JsonParseException e) {
            NbbLog.i("RingtoneIndexLoader", "index unreadable: " + e.getMessage());
            return result;
        }
        // Gson returns null for an empty file; a missing key leaves the list null.
        if (index == null || index.ringtones == null) {
            return result;
        }
        for (NbbRingtone ringtone : index.ringtones) {
            // Entries without an id are skipped; position comes from result.size(), so numbering
            // has no gaps: [A, null, B] gives A 0 and B 1.
            if (ringtone == null || ringtone.id == null) continue;
            ringtone.position = result.size();
            result.add(ringtone);
        }
        return result;
    }
}
