// A plain stand-in for the BZMedia library's FilterInfo bean: a lookup-table filter (LUT image path) at an intensity 0..1.
package com.luoye.bzmedia.bean;

public class FilterInfo {
    private final String lutPath;
    private final float intensity;

    public FilterInfo(String lutPath, float intensity) {
        this.lutPath = lutPath;
        this.intensity = intensity;
    }

    public String getLutPath() {
        return lutPath;
    }

    public float getIntensity() {
        return intensity;
    }
}
