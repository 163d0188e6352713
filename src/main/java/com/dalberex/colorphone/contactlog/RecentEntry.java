/*
 * An immutable value for one call-log row as RecentManager reads it. Every field is final and set
 * only in the constructor, so a later change to the call log needs a fresh query and new entries.
 */
package com.dalberex.colorphone.contactlog;

/**
 * One call of the phone's call log.
 */
public class RecentEntry {
    private final String number;
    private final String name;
    private final long time;
    private final long duration;
    private final int type;

    /**
     * number may be null (a private number); name is "" when the call log knows none; time in
     * milliseconds, duration in seconds; type is one of CallLog.Calls' *_TYPE values.
     */
    public RecentEntry(String number, String name, long time, long duration, int type) {
        this.number = number;
        this.name = name;
        this.time = time;
        this.duration = duration;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public long getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }
}
