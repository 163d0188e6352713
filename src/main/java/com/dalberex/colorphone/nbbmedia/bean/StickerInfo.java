/*
 * A sticker's time window with its view. The view is fixed at construction, so export copies are
 * built with a null view and the same start and end. Only the times can change later.
 */
package com.dalberex.colorphone.nbbmedia.bean;

import android.view.View;

/**
 * An overlay shown over [startTime, endTime] ms of the video timeline; a length of 0 or less means
 * from startTime to the end. The view is the preview's, absent from export copies.
 */
public class StickerInfo {
    private final View view;
    private long startTime;
    private long endTime;

    public StickerInfo(View view, long startTime, long endTime) {
        this.view = view;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public View getView() {
        return view;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
