/*
 * Stores a theme record: an id, two string flags p and m read by isPremium and hasBgm, and a
 * primaryKey that the database layer writes and reads.
 */
package com.dalberex.colorphone.arrowtheme;

public class ArrowTheme {
    public enum DownloadState {
        UNDEFINED,
        NOT_DOWNLOADED,
        DOWNLOADING,
        DOWNLOADED
    }

    public int primaryKey = 0;

    public String id;
    public String p; //1 or 0
    public String m; //1 or 0

    public ArrowTheme(){

    }

    public ArrowTheme(String id, String p, String m) {
        this.id = id;
        this.p = p;
        this.m = m;
    }

    public ArrowTheme(String id) {
        this.id = id;
        // p and m default to "0", so both isPremium and hasBgm return false.
        this.p = "0";
        this.m = "0";
    }

    public boolean hasBgm() {
        return m != null && m.equalsIgnoreCase("1");
    }

    public boolean isPremium(){
        return p != null && p.equalsIgnoreCase("1");
    }
}
