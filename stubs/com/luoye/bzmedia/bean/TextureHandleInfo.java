// A plain stand-in for the BZMedia library's TextureHandleInfo bean (texture processing settings); nothing reads it here.
package com.luoye.bzmedia.bean;

public class TextureHandleInfo {
}
