/*
 * Cuts an edit model down to one window of its playlist timeline, changing the items, effects,
 * music and stickers of the shared VideoHandleInfo in place. Video items are laid end to end to
 * find where each one falls. Effects and stickers are already timed on that timeline, and music is
 * placed by its video start time. Whatever still overlaps the window is rebased so the window's
 * start becomes 0. Everything else is removed through its iterator.
 */
package com.dalberex.colorphone.nbbmedia.utils;

import com.dalberex.colorphone.nbbmedia.bean.BgMusicInfo;
import com.dalberex.colorphone.nbbmedia.bean.EffectInfo;
import com.dalberex.colorphone.nbbmedia.bean.StickerInfo;
import com.luoye.bzmedia.bean.VideoItem;

import java.util.Iterator;

/**
 * Trims an edit model to a range of its timeline.
 */
public class VideoClipUtils {

    /**
     * Keeps [startMs, endMs) of the timeline the items make back to back. Items outside it are
     * dropped and the others cut to it; effects, music and stickers move by -startMs and are cut to
     * the new length. For example, items of 4 s and 3 s cut to [3000, 5000) leave 3000..4000 of the
     * first and 0..1000 of the second.
     */
    public static void applyClipRange(BaseHelper.VideoHandleInfo info, long startMs, long endMs) {
        // New timeline length, used to clamp effects, music and stickers to 0..length; [3000,
        // 5000) gives 2000.
        long length = endMs - startMs;
        long itemStartOnTimeline = 0;
        Iterator<VideoItem> items = info.getVideoItemList().iterator();
        while (items.hasNext()) {
            VideoItem item = items.next();
            // Negative start times count as 0, and an item whose end is before its start gets
            // length 0, so it is always removed.
            long itemStart = Math.max(0, item.getStartTime());
            long itemLength = Math.max(0, item.getEndTime() - itemStart);
            long itemEndOnTimeline = itemStartOnTimeline + itemLength;
            // Overlap of this item with the window in timeline time; an empty or inverted range
            // means no overlap.
            long keepFrom = Math.max(startMs, itemStartOnTimeline);
            long keepTo = Math.min(endMs, itemEndOnTimeline);
            if (keepTo <= keepFrom) {
                items.remove();
            } else {
                // Maps the overlap back into the item's own source time: an item of source
                // 1000..5000 sitting at timeline 4000..8000, cut to [3000, 6000), keeps timeline
                // 4000..6000, so source 1000..3000.
                item.setStartTime(itemStart + keepFrom - itemStartOnTimeline);
                item.setEndTime(itemStart + keepTo - itemStartOnTimeline);
            }
            // Advances by the original length even for a removed item, so the items after it keep
            // their timeline places.
            itemStartOnTimeline = itemEndOnTimeline;
        }

        if (info.getEffectList() != null) {
            Iterator<EffectInfo> effects = info.getEffectList().iterator();
            while (effects.hasNext()) {
                EffectInfo effect = effects.next();
                long from = Math.max(0, effect.getStartTime() - startMs);
                long to = Math.min(length, effect.getEndTime() - startMs);
                if (to <= from) {
                    effects.remove();
                } else {
                    effect.setStartTime(from);
                    effect.setEndTime(to);
                }
            }
        }

        Iterator<BgMusicInfo> music = info.getBgMusicList().iterator();
        while (music.hasNext()) {
            BgMusicInfo bgm = music.next();
            long videoStart = bgm.getVideoStartTime() - startMs;
            long clipStart = bgm.getClipStart();
            // Music that began before the window loses the cut-off part from the front of its
            // clip: video start 1000 with window start 3000 and clip 0..10000 becomes video start
            // 0 and clip 2000..10000.
            if (videoStart < 0) {
                clipStart -= videoStart;
                videoStart = 0;
            }
            // Also stops the clip at the new length; a video start past the length puts clipEnd
            // below clipStart, and the track is removed.
            long clipEnd = Math.min(bgm.getClipEnd(), clipStart + length - videoStart);
            if (clipEnd <= clipStart) {
                music.remove();
            } else {
                bgm.setVideoStartTime(videoStart);
                bgm.setClipStart(clipStart);
                bgm.setClipEnd(clipEnd);
            }
        }

        Iterator<StickerInfo> stickers = info.getStickerList().iterator();
        while (stickers.hasNext()) {
            StickerInfo sticker = stickers.next();
            // An end at or before the start means the sticker runs to the end; it keeps that form
            // below by getting an end equal to its new start.
            boolean toTheEnd = sticker.getEndTime() - sticker.getStartTime() <= 0;
            long from = Math.max(0, sticker.getStartTime() - startMs);
            long to = toTheEnd ? length : Math.min(length, sticker.getEndTime() - startMs);
            if (to <= from) {
                stickers.remove();
            } else {
                sticker.setStartTime(from);
                sticker.setEndTime(toTheEnd ? from : to);
            }
        }
    }
}
