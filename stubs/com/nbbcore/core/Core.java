// Stand-in for the maker's core library (com.nbbcore, not served): its entry class, kept to the
// members the app calls (init and the CRC-64 shared with NbbCRC).
package com.nbbcore.core;

import android.app.Application;

import com.nbbcore.util.NbbCRC;

public final class Core {
    private Core() {
    }

    /** The library's start-up; this replacement has nothing to set up. */
    public static void init(Application app, boolean debug) {
    }

    public static long CRC64(byte[] data) {
        return NbbCRC.CRC64(data);
    }
}
