/*
 * A mutable record of where one music clip sits. Only the audio path is fixed; the video start,
 * the clip bounds and the player can change after creation.
 * BaseHelper.VideoHandleInfo.createExportInfo copies the path and the three times through the
 * constructor, so the copy's player stays null.
 */
package com.dalberex.colorphone.nbbmedia.bean;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * One background music clip: [clipStart, clipEnd] ms of the audio file, starting at videoStartTime
 * ms of the video timeline. The player is the preview's, absent from export copies.
 */
public class BgMusicInfo {
    private final String audioPath;
    private long videoStartTime;
    private long clipStart;
    private long clipEnd;
    /**
     * Null until setPlayer is called; this class never releases it.
     */
    private SimpleExoPlayer player;

    public BgMusicInfo(String audioPath, long videoStartTime, long clipStart, long clipEnd) {
        this.audioPath = audioPath;
        this.videoStartTime = videoStartTime;
        this.clipStart = clipStart;
        this.clipEnd = clipEnd;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public long getClipStart() {
        return clipStart;
    }

    public void setClipStart(long clipStart) {
        this.clipStart = clipStart;
    }

    public long getClipEnd() {
        return clipEnd;
    }

    public void setClipEnd(long clipEnd) {
        this.clipEnd = clipEnd;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}
