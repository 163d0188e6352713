/*
 * Extends a theme with a download state, local video and bgm paths and remote URLs, all starting
 * out empty or UNDEFINED.
 */
package com.dalberex.colorphone.arrowtheme;

public class ArrowThemeDownload extends ArrowTheme {
    public DownloadState downloadState = DownloadState.UNDEFINED;
    public String videoPath = "";
    public String videoUrl = "";
    public String thumbnailUrl = "";
    public String bgmPath = "";

    public ArrowThemeDownload(ArrowTheme theme) {
        // Copies id, p and m only; primaryKey stays 0 and the download fields keep their defaults.
        super(theme.id, theme.p, theme.m);
    }

    /**
     * A null video path or bgm path becomes "", and the flags are "0".
     */
    public ArrowThemeDownload(String id, String videoPath, String bgmPath) {
        super(id, "0", "0");
        this.videoPath = videoPath == null ? "" : videoPath;
        this.bgmPath = bgmPath == null ? "" : bgmPath;
    }
}
