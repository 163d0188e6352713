package com.dalberex.colorphone.arrowtheme;

public class ArrowThemeDownload extends ArrowTheme {
    public DownloadState downloadState = DownloadState.UNDEFINED;
    public String title = "";
    public String coverUrl = "";
    public String packageUrl = "";
    public String bgmUrl = "";

    /**
     * Copies only id and the two flags, so primaryKey stays 0.
     */
    public ArrowThemeDownload(ArrowTheme theme) {
        super(theme.id, theme.p, theme.m);
    }

    /**
     * A null title or bgm URL becomes "", and the flags are "0".
     */
    public ArrowThemeDownload(String id, String title, String bgmUrl) {
        super(id, "0", "0");
        this.title = title == null ? "" : title;
        this.bgmUrl = bgmUrl == null ? "" : bgmUrl;
    }
}
