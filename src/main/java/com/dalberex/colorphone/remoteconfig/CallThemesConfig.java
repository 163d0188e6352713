/*
 * Plain holder that Gson fills from the arrow_themes_index object of the settings, after which
 * NbbRemoteConfigReader overwrites baseUrl.
 */
package com.dalberex.colorphone.remoteconfig;

/**
 * Where the theme catalogue lives. baseUrl ends with "/"; the dirs are relative, end with "/" and
 * serve both as URL parts and as folders under the app's top dir.
 */
public class CallThemesConfig {
    public String baseUrl;
    public String index_dir;
    public String index_filename;
    public String themes_dir;
    public String thumbnails_dir;
}
