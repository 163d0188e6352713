// A plain stand-in for the BZMedia library's ViewPort bean: a GL viewport rectangle in pixels.
package com.luoye.bzmedia.bean;

public class ViewPort {
    public int x;
    public int y;
    public int width;
    public int height;

    public ViewPort(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
