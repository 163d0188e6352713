/*
 * Draws a playlist as a strip of slots, each as wide as its share of the total length.
 * setVideoItems snapshots the items and computes the lengths at once, so the slots show as grey
 * boxes straight away. A worker thread then fetches each item's first frame through BZMedia and
 * posts it to the main thread. release stops the worker and recycles the frames. A result that
 * arrives for a list already replaced is recycled instead of shown.
 */
package com.dalberex.colorphone.nbbmedia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.luoye.bzmedia.BZMedia;
import com.luoye.bzmedia.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of the playlist: each item gets a width by its length, filled with its first frame, and a
 * marker shows the progress. Frames are taken on a worker thread.
 */
public class VideoFrameListView extends View {
    private static final int FRAME_WIDTH = 160;

    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint();
    private final Rect src = new Rect();
    private final RectF dst = new RectF();

    /**
     * Slot lengths in ms; durations and frames are always replaced together with equal lengths, so
     * onDraw can index both with one counter.
     */
    private long[] durations = new long[0];
    private Bitmap[] frames = new Bitmap[0];
    private float progress;
    private Thread loader;

    public VideoFrameListView(Context context) {
        this(context, null);
    }

    public VideoFrameListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setColor(0xFFFFFFFF);
        markerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        emptyPaint.setColor(0xFF424242);
    }

    public void setVideoItems(List<VideoItem> items) {
        release();
        // Snapshot, so later changes to the caller's list don't reach the worker.
        List<VideoItem> copy = new ArrayList<>(items);
        long[] lengths = new long[copy.size()];
        for (int i = 0; i < lengths.length; i++) {
            VideoItem item = copy.get(i);
            lengths[i] = Math.max(0, item.getEndTime() - Math.max(0, item.getStartTime()));
        }
        Bitmap[] bitmaps = new Bitmap[copy.size()];
        durations = lengths;
        frames = bitmaps;
        invalidate();
        loader = new Thread(() -> {
            // The interrupt is only seen between items; a fetch already running completes, and its
            // result is dropped by the identity check below.
            for (int i = 0; i < copy.size() && !Thread.currentThread().isInterrupted(); i++) {
                VideoItem item = copy.get(i);
                Bitmap frame = BZMedia.getVideoFrameAtTime(item.getVideoPath(), Math.max(0, item.getStartTime()), FRAME_WIDTH);
                int index = i;
                post(() -> {
                    // Identity check: once a later setVideoItems or release has replaced frames,
                    // this frame belongs to nothing shown and is recycled.
                    if (frames == bitmaps) {
                        bitmaps[index] = frame;
                        invalidate();
                    } else if (frame != null) {
                        frame.recycle();
                    }
                });
            }
        }, "VideoFrameList");
        loader.start();
    }

    /** progress: 0..1 of the whole playlist. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /** Stops the frame loading and frees the frames. */
    public void release() {
        if (loader != null) {
            loader.interrupt();
            loader = null;
        }
        for (Bitmap frame : frames) {
            if (frame != null) frame.recycle();
        }
        frames = new Bitmap[0];
        durations = new long[0];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long total = 0;
        for (long d : durations) total += d;
        // An empty list or all-zero lengths draws nothing, not even the marker.
        if (total <= 0) return;
        float x = 0;
        for (int i = 0; i < durations.length; i++) {
            // Width by share of the total: items of 4000 and 1000 ms in a 500 px view get 400 and
            // 100 px.
            float w = getWidth() * durations[i] / (float) total;
            dst.set(x, 0, x + w, getHeight());
            Bitmap frame = frames[i];
            if (frame != null && !frame.isRecycled()) {
                // Centre-crop the frame into its slot.
                float scale = Math.max(w / frame.getWidth(), getHeight() / (float) frame.getHeight());
                // A 160x90 frame in a 100x80 slot gets scale max(0.625, 0.889) = 0.889, so a
                // 112x90 source area starting at left 24 is drawn.
                int cw = (int) (w / scale);
                int ch = (int) (getHeight() / scale);
                int left = (frame.getWidth() - cw) / 2;
                int top = (frame.getHeight() - ch) / 2;
                src.set(left, top, left + cw, top + ch);
                canvas.drawBitmap(frame, src, dst, framePaint);
            } else {
                canvas.drawRect(dst, emptyPaint);
            }
            x += w;
        }
        // progress is not clamped, so a value outside 0..1 puts the marker outside the view.
        float mx = getWidth() * progress;
        canvas.drawLine(mx, 0, mx, getHeight(), markerPaint);
    }
}
