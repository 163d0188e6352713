// A plain stand-in for the BZMedia library's VideoItem bean: one clip of a playlist, [startTime, endTime] ms of a file.
package com.luoye.bzmedia.bean;

public class VideoItem {
    private String videoPath;
    private long startTime;
    private long endTime;
    private FilterInfo filterInfo;

    public VideoItem(String videoPath, long startTime, long endTime) {
        this.videoPath = videoPath;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getVideoPath() {
        return videoPath;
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

    public FilterInfo getFilterInfo() {
        return filterInfo;
    }

    public void setFilterInfo(FilterInfo filterInfo) {
        this.filterInfo = filterInfo;
    }
}
