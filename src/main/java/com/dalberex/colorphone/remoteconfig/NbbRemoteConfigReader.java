/*
 * Reads the asset settings text once, when the single instance is built, and parses it with Gson
 * again on every getter call, so each caller gets new objects. The two catalogue getters then set
 * the nested config's baseUrl from the system property or the top-level baseUrl. When the asset
 * cannot be read, every getter returns null or 0.
 */
package com.dalberex.colorphone.remoteconfig;

import android.content.Context;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's remote configuration, read from the settings file shipped in the assets
 * (remote_config.json). Its baseUrl is the content server of both catalogues; the system property
 * {@value #BASE_URL_PROPERTY} replaces it, so a server on another port can be used.
 * Every getter gives a new object, so callers may keep or change what they get.
 */
public class NbbRemoteConfigReader {
    public static final String BASE_URL_PROPERTY = "colorphone.baseUrl";
    private static final String SETTINGS_FILE = "remote_config.json";

    /**
     * Guarded by the synchronized getInstance.
     */
    private static NbbRemoteConfigReader instance;

    private final Gson gson = new Gson();
    /**
     * Null when the asset could not be read; readSettings then returns null.
     */
    private final String settingsJson;

    private static class Settings {
        String baseUrl;
        CallThemesConfig arrow_themes_index;
        NbbRingtoneConfig nbb_ringtone;
        /**
         * Gson leaves this at 0 when the key is missing.
         */
        long interstitial_ads_interval;
    }

    private NbbRemoteConfigReader(Context appContext) {
        settingsJson = readAsset(appContext, SETTINGS_FILE);
    }

    public static synchronized NbbRemoteConfigReader getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the static instance from holding an activity.
            instance = new NbbRemoteConfigReader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Null when the settings hold no theme index config.
     */
    public CallThemesConfig getArrowThemesIndexConfig() {
        Settings settings = readSettings();
        if (settings == null || settings.arrow_themes_index == null) return null;
        // Any baseUrl inside the nested object is replaced, so both catalogues use the same
        // server.
        settings.arrow_themes_index.baseUrl = baseUrl(settings);
        return settings.arrow_themes_index;
    }

    /**
     * Null when the settings hold no ringtone config.
     */
    public NbbRingtoneConfig getNbbRingtoneConfig() {
        Settings settings = readSettings();
        if (settings == null || settings.nbb_ringtone == null) return null;
        settings.nbb_ringtone.baseUrl = baseUrl(settings);
        return settings.nbb_ringtone;
    }

    /**
     * Least time between two interstitial ads, in milliseconds.
     */
    public long getInterstitialAdsInterval() {
        Settings settings = readSettings();
        return settings == null ? 0 : settings.interstitial_ads_interval;
    }

    private Settings readSettings() {
        if (settingsJson == null) return null;
        return gson.fromJson(settingsJson, Settings.class);
    }

    private static String baseUrl(Settings settings) {
        // The property wins whenever it is set. When it is unset, the settings' baseUrl is used,
        // and that may be null.
        return System.getProperty(BASE_URL_PROPERTY, settings.baseUrl);
    }

    private static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // With a 4096-byte buffer, read blocks for at least one byte and never returns 0, so
            // the loop ends only at -1, the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any read failure, a missing asset included, becomes null, which the getters report
            // as no config.
            return null;
        }
    }
}
