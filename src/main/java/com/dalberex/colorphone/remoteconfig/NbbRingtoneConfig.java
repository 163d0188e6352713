/*
 * Plain holder that Gson fills from the nbb_ringtone object of the settings. NbbRemoteConfigReader
 * then sets baseUrl, and the index URL is built from it as described below.
 */
package com.dalberex.colorphone.remoteconfig;

/**
 * Where the ringtone catalogue lives and how it is listed. baseUrl ends with "/"; the dirs are
 * relative and end with "/". The index is at baseUrl + index_dir + index_filename.
 */
public class NbbRingtoneConfig {
    public String baseUrl;
    public String index_dir;
    public String index_filename;
    public String ringtone_dir;
    /** Shuffle the list with a seed that changes once a day. */
    public boolean daily_shuffle;
    /** Premium interval handed to each RingtoneItem. */
    public int p_interval;
    /** Most items kept per category; -1 keeps all. */
    public int max_cate_count;
}
