// A plain stand-in for the BZMedia library's AdjustEffectConfig bean (colour adjustment settings); nothing reads it here.
package com.luoye.bzmedia.bean;

public class AdjustEffectConfig {
}
