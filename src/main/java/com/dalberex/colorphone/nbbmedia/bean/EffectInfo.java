/*
 * A mutable time range for one effect type. The type is fixed at construction, while the bounds
 * and the filter can be replaced. The filter starts null and is attached only through
 * setEffectFilter, so the copies createExportInfo builds from the type and times carry none.
 */
package com.dalberex.colorphone.nbbmedia.bean;

import com.nbb.effect.opengl.EffectEngine;

import effects.EffectFilter;

/**
 * An effect active over [startTime, endTime] ms of the video timeline. The filter is the live GL
 * object the renderer makes for it on its GL thread.
 */
public class EffectInfo {
    private final EffectEngine.EffectType type;
    private long startTime;
    private long endTime;
    /**
     * Null until setEffectFilter runs.
     */
    private EffectFilter effectFilter;

    public EffectInfo(EffectEngine.EffectType type, long startTime, long endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public EffectEngine.EffectType getType() {
        return type;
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

    public EffectFilter getEffectFilter() {
        return effectFilter;
    }

    public void setEffectFilter(EffectFilter effectFilter) {
        this.effectFilter = effectFilter;
    }
}
