/*
 * Works in two passes. The first opens every file to size one shared sample buffer, sum the target
 * duration for progress, and take the output formats from the first files that have video and
 * audio. The second reopens each file and copies samples into one MediaMuxer, shifting timestamps
 * by offsetUs, the running end of what has been written, so the clips follow one another. cancel()
 * only sets a flag that the worker checks between samples.
 */
package com.dalberex.colorphone.nbbmedia.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.luoye.bzmedia.BZMedia;
import com.luoye.bzmedia.bean.VideoItem;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Writes an edit model's clips back to back into one mp4 at its output path, on a worker thread.
 * The encoded samples of each item's [start, end] range are copied (cut at the key frame before
 * the start), the video track and, where the clips have one, the audio track. Nothing is
 * re-encoded, so the size, bitrate, filters and effects of the model are not burnt in.
 * The model's listener hears progress (0..1), then success(), or fail() when the files can't be
 * read or written. After cancel() the partial file is removed and the listener hears success()
 * with no output, which its dialog takes as cancelled.
 */
public class ThemeVideoExporter {
    /** The gap after an item's last frame, one frame at 30 fps. */
    private static final long FRAME_US = 33_333L;

    private final BaseHelper.VideoHandleInfo videoInfo;
    /**
     * Volatile, so the worker sees a cancel made on another thread without locking. It is never
     * reset, so a cancelled exporter stays cancelled.
     */
    private volatile boolean cancelled;

    public ThemeVideoExporter(BaseHelper.VideoHandleInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void start() {
        // The listener is called back on this worker thread, not on the caller's.
        new Thread(this::export, "ThemeVideoExporter").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void export() {
        BZMedia.OnActionListener listener = videoInfo.getOnActionListener();
        File output = new File(videoInfo.getOutputPath());
        boolean ok;
        try {
            ok = copyItems(listener);
        } catch (IOException | RuntimeException e) {
            ok = false;
        }
        // The output is removed on cancel and on failure, so no half-written mp4 stays. The result
        // of delete is ignored, so a file that was never created is no error.
        if (cancelled || !ok) {
            output.delete();
        }
        if (listener == null) return;
        // Cancel wins over failure: a cancelled run reports success even if copying threw.
        if (cancelled || ok) {
            listener.success();
        } else {
            listener.fail();
        }
    }

    private boolean copyItems(BZMedia.OnActionListener listener) throws IOException {
        List<VideoItem> items = videoInfo.getVideoItemList();
        MediaFormat videoFormat = null;
        MediaFormat audioFormat = null;
        long totalUs = 0;
        int bufferSize = 0;
        for (VideoItem item : items) {
            // The range counts from a start clamped to 0, and an end before the start adds
            // nothing. For example, start 1000 and end 4000 ms add 3,000,000 us.
            totalUs += Math.max(0, item.getEndTime() - Math.max(0, item.getStartTime())) * 1000L;
            MediaExtractor extractor = open(item.getVideoPath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                // The buffer must hold the largest sample of any track in any file. It takes the
                // largest KEY_MAX_INPUT_SIZE, or 1 MiB for a track that gives none.
                bufferSize = Math.max(bufferSize, maxInputSize(extractor.getTrackFormat(i)));
            }
            // Only the first file with video and the first with audio decide the output formats.
            // Samples from every later file are written into these same two tracks.
            if (videoFormat == null) videoFormat = format(extractor, "video/");
            if (audioFormat == null) audioFormat = format(extractor, "audio/");
            extractor.release();
        }
        // With no video track in any file there is nothing to write, so the export fails before a
        // muxer or file is made.
        if (videoFormat == null) return false;

        MediaMuxer muxer = new MediaMuxer(videoInfo.getOutputPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            int videoTrack = muxer.addTrack(videoFormat);
            int audioTrack = audioFormat == null ? -1 : muxer.addTrack(audioFormat);
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (VideoItem item : items) {
                if (cancelled) return false;
                long startUs = Math.max(0, item.getStartTime()) * 1000L;
                long endUs = item.getEndTime() * 1000L;
                MediaExtractor extractor = open(item.getVideoPath());
                try {
                    int track = trackIndex(extractor, "video/");
                    if (track < 0) continue;
                    extractor.selectTrack(track);
                    // SEEK_TO_PREVIOUS_SYNC starts at the key frame at or before the start, so the
                    // first written sample can be decoded. The item may therefore begin somewhat
                    // before startUs.
                    extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    long firstUs = -1;
                    long lastUs = 0;
                    int size;
                    buffer.clear();
                    while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                        if (cancelled) return false;
                        long sampleUs = extractor.getSampleTime();
                        // The first sample is always written, even past endUs, so every item with
                        // video gives at least one frame. After that, the loop stops at the first
                        // sample at or after endUs.
                        if (firstUs >= 0 && sampleUs >= endUs) break;
                        if (firstUs < 0) firstUs = sampleUs;
                        // Timestamps are rebased so the item's first sample lands at offsetUs.
                        // lastUs keeps the largest rebased time, because samples come in decode
                        // order and may be out of presentation order.
                        lastUs = Math.max(lastUs, sampleUs - firstUs);
                        info.set(0, size, offsetUs + sampleUs - firstUs, syncFlag(extractor));
                        muxer.writeSampleData(videoTrack, buffer, info);
                        if (listener != null && totalUs > 0) {
                            // Progress is time written over the summed ranges. It is capped at 1
                            // because the key-frame cut can make an item longer than its range.
                            // For example, 1.5 s written of 6 s gives 0.25.
                            listener.progress(Math.min(1f, (offsetUs + lastUs) / (float) totalUs));
                        }
                        extractor.advance();
                        buffer.clear();
                    }
                    // When no sample was read there is nothing to offset by, so the item is
                    // skipped without its FRAME_US gap.
                    if (firstUs < 0) continue;
                    int itemAudio = audioTrack < 0 ? -1 : trackIndex(extractor, "audio/");
                    if (itemAudio >= 0) {
                        extractor.unselectTrack(track);
                        extractor.selectTrack(itemAudio);
                        // Audio is cut to the window the video covers, [firstUs, firstUs +
                        // lastUs], with the same rebasing, so sound and picture stay aligned.
                        // Samples before firstUs that the seek lands on are skipped.
                        extractor.seekTo(firstUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                            if (cancelled) return false;
                            long sampleUs = extractor.getSampleTime();
                            if (sampleUs > firstUs + lastUs) break;
                            if (sampleUs >= firstUs) {
                                info.set(0, size, offsetUs + sampleUs - firstUs, syncFlag(extractor));
                                muxer.writeSampleData(audioTrack, buffer, info);
                            }
                            extractor.advance();
                            buffer.clear();
                        }
                    }
                    // The next item starts one frame after this item's last frame. For example, a
                    // last frame at 2,966,667 us puts the next item at 3,000,000 us.
                    offsetUs += lastUs + FRAME_US;
                } finally {
                    extractor.release();
                }
            }
            muxer.stop();
        } finally {
            muxer.release();
        }
        if (listener != null) listener.progress(1f);
        // A cancel that comes after the last sample still makes the result false.
        return !cancelled;
    }

    private static MediaExtractor open(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(path);
        return extractor;
    }

    private static int trackIndex(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) return i;
        }
        return -1;
    }

    private static MediaFormat format(MediaExtractor extractor, String mimePrefix) {
        int track = trackIndex(extractor, mimePrefix);
        return track < 0 ? null : extractor.getTrackFormat(track);
    }

    private static int maxInputSize(MediaFormat format) {
        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            return format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        }
        return 1024 * 1024;
    }

    private static int syncFlag(MediaExtractor extractor) {
        // The extractor's sync flag is carried over as the muxer's key-frame flag, so key frames
        // stay marked in the output.
        return (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
    }
}
