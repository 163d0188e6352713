/*
 * A holder for VideoHandleInfo, the edit model the editor fills in and the exporter reads. Its
 * lists are created empty and handed out by reference, so callers add and remove items through the
 * getters; only the effect list can be swapped whole. createExportInfo takes a snapshot free of
 * preview objects, which the export can change without touching the preview.
 */
package com.dalberex.colorphone.nbbmedia.utils;

import android.content.Context;

import com.dalberex.colorphone.nbbmedia.bean.BgMusicInfo;
import com.dalberex.colorphone.nbbmedia.bean.EffectInfo;
import com.dalberex.colorphone.nbbmedia.bean.StickerInfo;
import com.luoye.bzmedia.BZMedia;
import com.luoye.bzmedia.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the edit model shared by the editor's preview and the export.
 */
public class BaseHelper {

    /**
     * The clips played back to back, with their filters, the effects, music and stickers over the
     * timeline, and the export's size, bitrate, output path and listener.
     */
    public static class VideoHandleInfo {
        /**
         * The application context is stored, so a long-lived model never keeps an activity alive.
         */
        private final Context context;
        private final List<VideoItem> videoItemList = new ArrayList<>();
        private final List<BgMusicInfo> bgMusicList = new ArrayList<>();
        private final List<StickerInfo> stickerList = new ArrayList<>();
        /**
         * Unlike the other lists, this one can be replaced, even by null through setEffectList.
         * createExportInfo checks for null, but getEffectList returns it as it is.
         */
        private List<EffectInfo> effectList = new ArrayList<>();
        /**
         * Zero until set. The size, path and bitrate setters return this so they can be chained,
         * e.g. info.setVideoWidth(w).setVideoHeight(h).setOutputPath(p).
         */
        private int videoWidth;
        private int videoHeight;
        private String outputPath;
        private long videoBitrate;
        /**
         * createExportInfo does not copy this field. It must be set on the copy for
         * ThemeVideoExporter to report anything; with none, the export runs silently.
         */
        private BZMedia.OnActionListener onActionListener;

        public VideoHandleInfo(Context context) {
            this.context = context.getApplicationContext();
        }

        public Context getContext() {
            return context;
        }

        public List<VideoItem> getVideoItemList() {
            return videoItemList;
        }

        public List<BgMusicInfo> getBgMusicList() {
            return bgMusicList;
        }

        public List<StickerInfo> getStickerList() {
            return stickerList;
        }

        public List<EffectInfo> getEffectList() {
            return effectList;
        }

        public void setEffectList(List<EffectInfo> effectList) {
            this.effectList = effectList;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public VideoHandleInfo setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public VideoHandleInfo setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public String getOutputPath() {
            return outputPath;
        }

        public VideoHandleInfo setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public long getVideoBitrate() {
            return videoBitrate;
        }

        public VideoHandleInfo setVideoBitrate(long videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public BZMedia.OnActionListener getOnActionListener() {
            return onActionListener;
        }

        public void setOnActionListener(BZMedia.OnActionListener onActionListener) {
            this.onActionListener = onActionListener;
        }

        /**
         * A copy the export can change and keep: the items with their filters, the effects without
         * their live GL filters, the music without players and the stickers without views.
         */
        public VideoHandleInfo createExportInfo(Context context) {
            VideoHandleInfo copy = new VideoHandleInfo(context);
            for (VideoItem e : videoItemList) {
                // Items are rebuilt from path, start and end and given the same filter info, so
                // trimming the copy's items does not move the preview's clips.
                VideoItem item = new VideoItem(e.getVideoPath(), e.getStartTime(), e.getEndTime());
                item.setFilterInfo(e.getFilterInfo());
                copy.videoItemList.add(item);
            }
            // A null effect list leaves the copy's list empty, not null.
            if (effectList != null) {
                for (EffectInfo e : effectList) {
                    copy.effectList.add(new EffectInfo(e.getType(), e.getStartTime(), e.getEndTime()));
                }
            }
            // Music and stickers are rebuilt from their path and times only, so the copy's players
            // and views are null.
            for (BgMusicInfo e : bgMusicList) {
                copy.bgMusicList.add(new BgMusicInfo(e.getAudioPath(), e.getVideoStartTime(), e.getClipStart(), e.getClipEnd()));
            }
            for (StickerInfo e : stickerList) {
                copy.stickerList.add(new StickerInfo(null, e.getStartTime(), e.getEndTime()));
            }
            copy.videoWidth = videoWidth;
            copy.videoHeight = videoHeight;
            copy.outputPath = outputPath;
            copy.videoBitrate = videoBitrate;
            return copy;
        }
    }
}
