/*
 * Processes each preview frame on the GL thread in two passes. drawFrame first runs the frame
 * through the current video item's lookup filter into a frame buffer the renderer owns. It then
 * passes the result through at most one effect whose window holds the frame time. The lookup
 * drawer and buffer belong to this renderer, while each effect's filter is cached on its
 * EffectInfo inside the shared model. release frees both kinds.
 */
package com.dalberex.colorphone.nbbmedia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalberex.colorphone.nbbmedia.bean.EffectInfo;
import com.luoye.bzmedia.bean.FilterInfo;
import com.luoye.bzmedia.bean.VideoItem;
import com.nbb.effect.opengl.EffectEngine;

import java.util.List;

import effects.EffectFilter;
import gl.FrameBuffer;
import gl.LookupFilterDrawer;

/**
 * Runs each preview frame through the current item's lookup filter and the effect whose time
 * window holds the frame. GL thread only.
 */
public class VideoFrameRenderer {
    /** Effects draw at the strength their thumbnails show. */
    private static final float EFFECT_STRENGTH = 0.5f;

    /**
     * Shared model: its items supply the lookup filters, and its effect list supplies both time
     * windows and cached filters.
     */
    private final BaseHelper.VideoHandleInfo videoHandleInfo;
    private LookupFilterDrawer lookupDrawer;
    /**
     * Path of the table now loaded in lookupDrawer; release sets it to null so the next frame
     * reloads the table.
     */
    private String lookupPath;
    /**
     * Target of the lookup pass, made again only when the frame size changes.
     */
    private FrameBuffer filterBuffer;

    public VideoFrameRenderer(BaseHelper.VideoHandleInfo videoHandleInfo) {
        this.videoHandleInfo = videoHandleInfo;
    }

    /**
     * Returns the texture holding the processed frame: srcTexture itself when neither a filter nor
     * an effect applies.
     */
    public int drawFrame(int srcTexture, int width, int height, int videoItemIndex, long timeMs) {
        int texture = srcTexture;
        List<VideoItem> items = videoHandleInfo.getVideoItemList();
        // An index outside the list, such as -1, means no filter for this frame.
        FilterInfo filterInfo = videoItemIndex >= 0 && videoItemIndex < items.size()
                ? items.get(videoItemIndex).getFilterInfo() : null;
        if (filterInfo != null && prepareLookup(filterInfo.getLutPath())) {
            if (filterBuffer == null || filterBuffer.getWidth() != width || filterBuffer.getHeight() != height) {
                if (filterBuffer != null) filterBuffer.release();
                filterBuffer = new FrameBuffer(width, height);
            }
            lookupDrawer.setIntensity(filterInfo.getIntensity());
            filterBuffer.bind();
            lookupDrawer.draw(texture);
            filterBuffer.unbind();
            texture = filterBuffer.getTexture();
        }

        List<EffectInfo> effects = videoHandleInfo.getEffectList();
        if (effects != null) {
            for (EffectInfo effect : effects) {
                // The window is inclusive at both ends, and the break means only the first
                // matching effect in list order is drawn.
                if (timeMs < effect.getStartTime() || timeMs > effect.getEndTime()) continue;
                EffectFilter filter = effect.getEffectFilter();
                // The filter is made lazily and again on a size change, and it is stored on the
                // EffectInfo so later frames reuse it.
                if (filter == null || filter.getWidth() != width || filter.getHeight() != height) {
                    if (filter != null) filter.release();
                    filter = EffectEngine.createEffect(effect.getType());
                    filter.init(videoHandleInfo.getContext(), false, width, height);
                    effect.setEffectFilter(filter);
                }
                texture = filter.draw(texture, EFFECT_STRENGTH);
                break;
            }
        }
        return texture;
    }

    /** Loads the lookup table when it changes; false when the file can't be decoded. */
    private boolean prepareLookup(String path) {
        // The same path means the table is already loaded. A failed decode keeps the old table and
        // path, so this frame skips the filter and the next frame tries the file again.
        if (path.equals(lookupPath)) return true;
        Bitmap lookup = BitmapFactory.decodeFile(path);
        if (lookup == null) return false;
        if (lookupDrawer == null) lookupDrawer = new LookupFilterDrawer(false);
        lookupDrawer.setLookupBitmap(lookup);
        // The bitmap is recycled right after it is handed over, so setLookupBitmap must have taken
        // what it needs by then.
        lookup.recycle();
        lookupPath = path;
        return true;
    }

    /** Frees the GL objects, the effects' filters too; a new renderer makes them again. */
    public void release() {
        if (lookupDrawer != null) {
            lookupDrawer.release();
            lookupDrawer = null;
            lookupPath = null;
        }
        if (filterBuffer != null) {
            filterBuffer.release();
            filterBuffer = null;
        }
        List<EffectInfo> effects = videoHandleInfo.getEffectList();
        if (effects != null) {
            for (EffectInfo effect : effects) {
                if (effect.getEffectFilter() != null) {
                    effect.getEffectFilter().release();
                    effect.setEffectFilter(null);
                }
            }
        }
    }
}
